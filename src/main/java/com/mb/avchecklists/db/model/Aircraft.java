/*
 * Model of one aircraft, holding a database id and a name, and serializable so dialogs can keep it
 * in their saved state. Two aircraft are equal when their names match, whatever their ids.
 */
package com.mb.avchecklists.db.model;

import java.io.Serializable;

public class Aircraft implements Serializable {

    private long id;
    private String name;

    public Aircraft() {
    }

    public Aircraft(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equality uses the name only, as the database finds aircraft by name.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Aircraft) {
            Aircraft a = (Aircraft) o;
            return getName() != null && getName().equals(a.getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the name alone to match equals, so hash-based collections and contains lookups
        // agree.
        return getName() == null ? 0 : getName().hashCode();
    }

}
