/*
 * Robolectric tests of the aircraft screen: the first-run install of the default Cessna 152,
 * adding and removing aircraft by menu, context item and long press, the install-default menu
 * entry, help, and about. Each test runs in a fresh Robolectric application and checks both the
 * buttons shown and what the data factory has stored.
 */
package com.mb.avchecklists;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.mb.avchecklists.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Section;
import com.mb.avchecklists.ui.AircraftActivity;
import com.mb.avchecklists.ui.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AircraftActivityTest {

	private static final int LIST = R.id.aircraft_button_list;

	private static int buttonCount(AircraftActivity activity) {
		return ((ViewGroup) activity.findViewById(LIST)).getChildCount();
	}

	@Test
	public void firstStartInstallsDefaultAircraftAndLaterStartsDoNot() throws Exception {
		AircraftActivity first = startAircraft();
		// The install runs behind a progress dialog, which must be closed by the time the screen
		// is ready.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(button(first, LIST, "Cessna 152"));
		DataFactory data = data();
		Aircraft cessna = data.getAircraft(new Aircraft("Cessna 152"));
		assertEquals(7, data.getSections(cessna).size());
		assertEquals(1, data.getMetadata().size());
		assertEquals("Cessna 152.txt", data.getMetadata().get(0).getMetadata());

		// The metadata row outlives the aircraft, and a later start is expected to add no button,
		// so the default is not installed a second time.
		data.removeAircraft(cessna);
		AircraftActivity later = Robolectric.buildActivity(AircraftActivity.class).setup().get();
		// Leaves time for any background work to post its results before the button count is read.
		Thread.sleep(300);
		idle(0);
		assertEquals(0, buttonCount(later));
		assertEquals(1, data.getMetadata().size());
	}

	@Test
	public void addAircraftAddsItsButtonOnceAndBlankNameAddsNothing() throws Exception {
		AircraftActivity activity = startAircraft();
		clickMenu(activity, R.id.add_aircraft);
		// The name is padded with spaces, yet the button is expected to read Piper Cub.
		type(R.id.new_name, "  Piper Cub ");
		press(BUTTON_POSITIVE);
		assertNotNull(button(activity, LIST, "Piper Cub"));

		clickMenu(activity, R.id.add_aircraft);
		type(R.id.new_name, "Piper Cub");
		press(BUTTON_POSITIVE);
		// The context menu opens the same add dialog, here fed a blank name.
		activity.onContextItemSelected(new RoboMenuItem(R.id.add_aircraft_context_item));
		idle(0);
		type(R.id.new_name, "   ");
		press(BUTTON_POSITIVE);
		// Cessna 152 plus one Piper Cub: the repeat and the blank name added nothing, either to
		// the database or to the screen.
		assertEquals(2, data().getAircraft().size());
		assertEquals(2, buttonCount(activity));
	}

	@Test
	public void removeAircraftFromMenuRemovesItsSectionsItemsAndMenuEntries() throws Exception {
		AircraftActivity activity = startAircraft();
		DataFactory data = data();
		Aircraft cessna = data.getAircraft(new Aircraft("Cessna 152"));
		// Kept from before the removal so the checks below can show that its sections and items
		// went with it.
		Section section = data.getSections(cessna).get(0);

		clickMenu(activity, R.id.remove_aircraft);
		pick("Cessna 152");
		press(BUTTON_POSITIVE);
		assertNull(button(activity, LIST, "Cessna 152"));
		assertTrue(data.getAircraft().isEmpty());
		assertTrue(data.getSections(cessna).isEmpty());
		assertTrue(data.getItems(section).isEmpty());
		// With no aircraft left, the remove and export entries are hidden.
		Menu menu = optionsMenu(activity);
		assertFalse(menu.findItem(R.id.remove_aircraft).isVisible());
		assertFalse(menu.findItem(R.id.export_checklist).isVisible());
	}

	@Test
	public void longPressOnAircraftButtonRemovesItOnlyAfterYes() throws Exception {
		AircraftActivity activity = startAircraft();
		button(activity, LIST, "Cessna 152").performLongClick();
		idle(0);
		// Saying no must leave the button in place.
		press(BUTTON_NEGATIVE);
		assertNotNull(button(activity, LIST, "Cessna 152"));

		button(activity, LIST, "Cessna 152").performLongClick();
		idle(0);
		press(BUTTON_POSITIVE);
		assertEquals(0, buttonCount(activity));
		assertTrue(data().getAircraft().isEmpty());
	}

	@Test
	public void installDefaultAircraftIsOfferedOnlyWhileItIsMissing() throws Exception {
		AircraftActivity activity = startAircraft();
		// Hidden while Cessna 152 exists, shown once it is removed, and hidden again after
		// reinstalling.
		assertFalse(optionsMenu(activity).findItem(R.id.install_default_aircraft).isVisible());
		button(activity, LIST, "Cessna 152").performLongClick();
		idle(0);
		press(BUTTON_POSITIVE);
		assertTrue(optionsMenu(activity).findItem(R.id.install_default_aircraft).isVisible());

		clickMenu(activity, R.id.install_default_aircraft);
		waitForButton(activity, "Cessna 152");
		assertNotNull(button(activity, LIST, "Cessna 152"));
		assertFalse(optionsMenu(activity).findItem(R.id.install_default_aircraft).isVisible());
	}

	@Test
	public void failedInstallStillClosesItsProgressDialog() throws Exception {
		AircraftActivity activity = startAircraft();
		// Dropping the metadata table makes the install fail, to check that its progress dialog
		// still closes.
		data().getWritableDatabase().execSQL("drop table metadata");
		clickMenu(activity, R.id.install_default_aircraft);
		// Polls up to 100 times at 50 ms, about 5 seconds in all, for the dialog to close.
		for (int wait = 0; wait < 100 && ShadowDialog.getLatestDialog().isShowing(); wait++) {
			Thread.sleep(50);
			idle(0);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void helpShowsHelpFileAndClosesByBackItemContextItemOrSwipe() throws Exception {
		AircraftActivity activity = startAircraft();
		clickMenu(activity, R.id.help);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		String text = ((TextView) help.findViewById(R.id.helpElement)).getText().toString();
		// The help text for this screen begins with its heading line.
		assertTrue(text.startsWith("Aircraft screen\n"));
		help.onOptionsItemSelected(new RoboMenuItem(R.id.back));
		assertTrue(help.isFinishing());

		// A new help activity is built from the same intent for each way of closing, since the
		// last one is already finishing.
		help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		help.onContextItemSelected(new RoboMenuItem(R.id.back_context_item));
		assertTrue(help.isFinishing());

		help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		swipeRight((View) help.findViewById(R.id.help_activity));
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutToastShowsAppNameAuthorVersionAndYear() {
		AircraftActivity activity = Robolectric.buildActivity(AircraftActivity.class).setup().get();
		clickMenu(activity, R.id.about);
		View toast = ShadowToast.getLatestToast().getView();
		// The toast's custom view carries two lines: the app name, then author, version and year.
		assertEquals("AV Checklists", ((TextView) toast.findViewById(R.id.toastLine1)).getText().toString());
		assertEquals("by MB, version 1.0, 2026", ((TextView) toast.findViewById(R.id.toastLine2)).getText().toString());
	}
}
