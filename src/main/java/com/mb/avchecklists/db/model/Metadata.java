/*
 * Model of one metadata row: a database id and a single text value, with plain getters and
 * setters.
 */
package com.mb.avchecklists.db.model;

public class Metadata {

    private long id;
    private String metadata;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getMetadata() {
        return metadata;
    }
    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

}
