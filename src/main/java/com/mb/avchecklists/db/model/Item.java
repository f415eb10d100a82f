/*
 * Model of one checklist line: its id, the id of its section, a name and an action, serializable
 * for dialog saved state. Equality and hashing rest on section id plus name, so two rows with
 * different ids can still be equal.
 */
package com.mb.avchecklists.db.model;

import java.io.Serializable;

public class Item implements Serializable {

    private long id;
    private long section_id;
    private String name;
    private String action;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getSectionId() {
        return section_id;
    }
    public void setSectionId(long sectionId) {
        section_id = sectionId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * An item with no action (the import stores a single space) is a subsection header.
     */
    public boolean isSubsection() {
        // Null, empty and whitespace-only actions all count here; for example " " trims to an
        // empty string.
        return action == null || action.trim().length() == 0;
    }

    /**
     * Equality uses section id and name, not id, like Section.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Item) {
            Item i = (Item) o;
            return getSectionId() == i.getSectionId() && getName().equals(i.getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Builds "sectionId_name" and hashes that string; for example section 3 with name Fuel
        // gives "3_Fuel".
        return new StringBuilder(String.valueOf(getSectionId())).append("_").append(getName()).toString().hashCode();
    }

}
