/*
 * Robolectric tests of checklist import and export through the file picker. Files are written to
 * external storage and picked in FileDialog as a user would, and the picker's result is handed
 * back to the aircraft screen. The stored sections and items are then flattened to text and
 * compared. Export is checked both by its file's first lines and by reading that file back in.
 */
package com.mb.avchecklists;

import static com.mb.avchecklists.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrabex.FileDialog;
import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Section;
import com.mb.avchecklists.ui.AircraftActivity;
import com.mb.avchecklists.util.ImportExport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

	private static File write(String name, String text) throws Exception {
		// Written to the external storage root, where the picker is expected to list it.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
		return file;
	}

	/** Menu "import checklist", then the file is tapped in the picker, whose result comes back. */
	private static void importFromMenu(AircraftActivity activity, String fileName) {
		clickMenu(activity, R.id.import_checklist);
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 1 marks the import; the export test expects a different code.
		assertEquals(1, request.requestCode);
		FileDialog picker = Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
		pick((ListView) picker.findViewById(R.id.file_list), fileName);
		assertTrue(picker.isFinishing());
		// Hands the picker's own result code and intent back to the activity, as the system would
		// on return.
		shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Every section with its items, as one line each. */
	private static String contents(DataFactory data, Aircraft aircraft) {
		StringBuilder text = new StringBuilder();
		for (Section section : data.getSections(aircraft)) {
			// For example, a section Before Start with item Fuel and action On gives "Before Start
			// = Fuel/On".
			text.append(section.getName()).append(" =");
			for (Item item : data.getItems(section))
				text.append(' ').append(item.getName()).append('/').append(item.getAction());
			text.append('\n');
		}
		return text.toString();
	}

	@Test
	public void importPicksFileOnExternalStorageAndStoresItsAircraft() throws Exception {
		// Exercises parsing: the blank line is expected to be skipped, spaces around the colon
		// dropped, and only the first colon to split, so "Off block: 12:30 UTC" keeps 12:30 UTC as
		// its action.
		write("piper.txt", "Aircraft: Piper Cub\n\nSection: Before Start\nFuel: On\n Magnetos : Both \nOff block: 12:30 UTC\n"
				+ "Section: Emergency Landing\nAirspeed: 55 KIAS\n");
		AircraftActivity activity = startAircraft();
		importFromMenu(activity, "piper.txt");

		assertNotNull(button(activity, R.id.aircraft_button_list, "Piper Cub"));
		assertEquals("Success importing checklist", ShadowToast.getTextOfLatestToast());
		DataFactory data = data();
		assertEquals("Before Start = Fuel/On Magnetos/Both Off block/12:30 UTC\nEmergency Landing = Airspeed/55 KIAS\n",
				contents(data, data.getAircraft(new Aircraft("Piper Cub"))));
	}

	@Test
	public void importOfItemBeforeAnySectionSaysError() throws Exception {
		// An item line before any Section: line must fail the whole import.
		write("broken.txt", "Aircraft: Broken\nFuel: On\n");
		AircraftActivity activity = startAircraft();
		importFromMenu(activity, "broken.txt");
		assertEquals("Error importing checklist", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportWritesChosenAircraftInImportFormat() throws Exception {
		AircraftActivity activity = startAircraft();
		clickMenu(activity, R.id.export_checklist);
		pick("Cessna 152");
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertNotEquals(1, request.requestCode);
		FileDialog picker = Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
		// Saving with an empty name only shows a toast and keeps the picker open.
		picker.findViewById(R.id.save_button).performClick();
		assertEquals("Type a file name first", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		((EditText) picker.findViewById(R.id.file_name)).setText("c152.txt");
		picker.findViewById(R.id.save_button).performClick();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("Success exporting checklist", ShadowToast.getTextOfLatestToast());

		File file = new File(Environment.getExternalStorageDirectory(), "c152.txt");
		String text = new String(Files.readAllBytes(file.toPath()));
		// Export writes no space after each colon, for example Aircraft:Cessna 152.
		assertTrue(text.startsWith("Aircraft:Cessna 152\nSection:Speeds Reference\nRotation:50 KIAS\n"));
		DataFactory data = data();
		String before = contents(data, data.getAircraft(new Aircraft("Cessna 152")));
		// Reading the exported file back must replace, not duplicate, the aircraft and leave its
		// contents unchanged.
		ImportExport.importChecklist(data, file.getPath());
		assertEquals(1, data.getAircraft().size());
		assertEquals(before, contents(data, data.getAircraft(new Aircraft("Cessna 152"))));
	}

	@Test
	public void importReplacesTheAircraftOfTheSameNameWithItsSectionsAndItems() throws Exception {
		Aircraft old = importText("Aircraft: Trainer\nSection: Old\nBelts: On\n");
		DataFactory data = data();
		Section oldSection = data.getSections(old).get(0);
		// A line without a colon, Cabin, becomes an item whose action is a single space, the
		// subsection form that Item.isSubsection accepts.
		importText("Aircraft: Trainer\nSection: New\nCabin\n");
		assertEquals(1, data.getAircraft().size());
		// The old section's items are gone, not only the section itself.
		assertTrue(data.getItems(oldSection).isEmpty());
		assertEquals("New = Cabin/ \n", contents(data, data.getAircraft().get(0)));
	}
}
