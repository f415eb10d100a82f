package com.mb.avchecklists.util;

import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Section;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ImportExport {

	// Delimiters
	public static final String AIRCRAFT_NAME = "Aircraft:";
	public static final String SECTION_NAME = "Section:";

	public static void importChecklist(DataFactory df, InputStream is) throws IOException {

		// Open the InputStream
		InputStreamReader in = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(in);

		try {
			importChecklist(df, br);
		} finally {
			in.close();
		}
	}

	public static void importChecklist(DataFactory df, String filePath) throws IOException {

		// Open the FileReader
		FileReader fr = new FileReader(new File(filePath));
		BufferedReader br = new BufferedReader(fr);

		try {
			importChecklist(df, br);
		} finally {
			fr.close();
		}
	}	
	
	/**
	 * Expected format is "Aircraft: name", then "Section: name", then "name:action" lines; blank
	 * lines are skipped. A Section line must follow an Aircraft line, and an item line a Section
	 * line. Closes br.
	 */
	private static void importChecklist(DataFactory df, BufferedReader br) throws IOException {
		
		// Import process:
		// Go line-by-line
		// Discard if composed only by whitespace
		// Is this Aircraft:? -> create aircraft, update current aircraft!
		// Is this Section:? -> create section, update current section!
		// Else just distribute the info into its current aircraft / section

		String line = null;
		Aircraft currAircraft = null;
		Section currSection = null;

		while ((line = br.readLine()) != null) {

			// Trim, in order to know what's in the line
			line = line.trim();
			if (line.length() == 0)
				continue;

			if (line.startsWith(AIRCRAFT_NAME)) {
				String aircraftName = line.replaceFirst(AIRCRAFT_NAME, "").trim();
				currAircraft = new Aircraft();
				currAircraft.setName(aircraftName);
				try {
					// Lookup is by name; an existing aircraft with id above 0 is removed first so
					// the import replaces it. An exception is taken to mean none exists.
					Aircraft oldAircraft = df.getAircraft(currAircraft);
					if (oldAircraft.getId() > 0)
						df.removeAircraft(oldAircraft);
				} catch (Exception e) {
					// No old aircraft to replace
				}
				currAircraft = df.addAircraft(currAircraft);
				
			} else if (line.startsWith(SECTION_NAME)) {
				String sectionName = line.replaceFirst(SECTION_NAME, "").trim();
				currSection = new Section();
				currSection.setAircraftId(currAircraft.getId());
				currSection.setName(sectionName);
				try {
					// Same replace rule, looked up with the current aircraft id and the section
					// name.
					Section oldSection = df.getSection(currSection);
					if (oldSection.getId() > 0)
						df.removeSection(oldSection);
				} catch (Exception e) {
					// No old section to replace
				}
				currSection = df.addSection(currSection);
				
			} else {
				// This line is an item

				// If there isn't an Action, just place a single space there
				String[] itemDetails = line.split(":", 2);
				if (itemDetails == null)
					continue;
				String itemName = itemDetails[0].trim();
				String itemAction;
				// A missing action becomes a single space. Export then writes "Flaps: ", which
				// trims back to "Flaps:" and re-imports as " ".
				if (itemDetails.length > 1 && itemDetails[1].trim().length() > 0)
					itemAction = itemDetails[1].trim();
				else
					itemAction = " ";

				Item currItem = new Item();
				currItem.setSectionId(currSection.getId());
				currItem.setName(itemName);
				currItem.setAction(itemAction);
				df.addItem(currItem);
				
			}

		}

		br.close();
	}

	/**
	 * Writes the format importChecklist reads, with no space after each delimiter; import trims
	 * names and actions, so no padding is needed.
	 */
	public static void exportChecklist(DataFactory df, String filePath, long aircraftId) throws IOException {

		// Create a string builder for the whole checklist
		StringBuilder checklistString = new StringBuilder();

		// Add the Aircraft line
		checklistString.append(AIRCRAFT_NAME);

		// Get the Aircraft
		Aircraft aircraft = new Aircraft();
		aircraft.setId(aircraftId);
		aircraft = df.getAircraft(aircraft);

		// Append the Aircraft name
		checklistString.append(aircraft.getName());
		checklistString.append('\n');

		// For each Section in this Aircraft
		ArrayList<Section> sections = df.getSections(aircraft);
		for (Section currSection : sections) {
			// Add the Section line
			checklistString.append(SECTION_NAME);

			// Append the Section name. Add a \n to be human-readable
			checklistString.append(currSection.getName());
			checklistString.append('\n');

			// For each Item on this Section
			ArrayList<Item> items = df.getItems(currSection);
			for (Item currItem : items) {
				// Add the Item to the file, as a human-readable item:action pair
				checklistString.append(currItem.getName());
				checklistString.append(":");
				checklistString.append(currItem.getAction());
				checklistString.append('\n');
			}

		}

		// Open the FileWriter
		FileWriter fw = new FileWriter(new File(filePath));
		BufferedWriter bw = new BufferedWriter(fw);

		// Write the checklist
		bw.write(checklistString.toString());

		// Close the writers
		bw.close();
		fw.close();
	}

}
