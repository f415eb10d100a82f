/*
 * Shared string keys for passing an aircraft id, a section id and a help file name, plus a default
 * aircraft name.
 */
package com.mb.avchecklists.common;

public class Constants {
    public static final String AIRCRAFT_ID_KEY = "aicraft_id";
    public static final String SECTION_ID_KEY = "section_id";
    public static final String DEFAULT_AIRCRAFT_NAME = "Cessna 152";
    public static final String HELP_FILE_KEY = "help_file_name";
}
