/*
 * Holds one checklist section: its row id, the id of its aircraft, and its name. Keyword tests on
 * the name sort sections into kinds. Equality and hashing use the aircraft id and name and ignore
 * the row id.
 */
package com.mb.avchecklists.db.model;

import java.io.Serializable;

public class Section implements Serializable {

    private long id;
    private long aircraft_id;
    private String name;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getAircraftId() {
        return aircraft_id;
    }
    public void setAircraftId(long aircraftId) {
        aircraft_id = aircraftId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Case-insensitive substring test; for example, "Engine Info" and "Quick Reference" both
     * return true.
     */
    public boolean isInfoSection() {
        return (name.toLowerCase().contains("info") || name.toLowerCase().contains("reference"));
    }
    public boolean isEmergencySection() {
        return (name.toLowerCase().contains("emergency"));
    }
    
    /**
     * Ignores the row id, so a section built before insert equals the one read back from the
     * database.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Section) {
            Section s = (Section) o;
            return getAircraftId() == s.getAircraftId() && getName().equals(s.getName());
        }
        return false;
    }
    
    /**
     * Hashes a string of the form aircraftId_name, for example "3_Takeoff" for aircraft 3 and name
     * "Takeoff". Equal sections therefore get equal hashes.
     */
    @Override
    public int hashCode() {
        return new StringBuilder(String.valueOf(getAircraftId())).append("_").append(getName()).toString().hashCode();
    }
    
}
