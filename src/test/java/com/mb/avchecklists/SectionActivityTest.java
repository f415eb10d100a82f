/*
 * Robolectric tests for the sections screen. They open it from the aircraft list for the bundled
 * Cessna 152 or directly for a small imported aircraft. They cover colour-coded section buttons,
 * long-press and swipe on the background, and adding or removing sections through menus and button
 * long presses. Results are checked both in the button list and in the stored sections and items.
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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Section;
import com.mb.avchecklists.ui.AircraftActivity;
import com.mb.avchecklists.ui.ItemActivity;
import com.mb.avchecklists.ui.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

	private static final int LIST = R.id.section_button_list;

	private Aircraft aircraft;

	/** The sections screen as an aircraft button opens it, for a two-section aircraft. */
	private SectionActivity openSections() throws Exception {
		// Two sections with one item each, so removal and menu visibility can be traced from 2 to
		// 1 to 0.
		aircraft = importText("Aircraft: Trainer\nSection: Before Start\nFuel: On\nSection: Landing\nFlaps: Full\n");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class).putExtra(Constants.AIRCRAFT_ID_KEY, aircraft.getId());
		return Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
	}

	private static int buttonCount(SectionActivity activity) {
		return ((ViewGroup) activity.findViewById(LIST)).getChildCount();
	}

	@Test
	public void aircraftButtonOpensColouredSectionButtonsThatOpenTheirItems() throws Exception {
		// startAircraft waits for the default aircraft's background install. That aircraft is
		// expected to have seven sections.
		AircraftActivity aircraftList = startAircraft();
		SectionActivity sections = open(aircraftList, button(aircraftList, R.id.aircraft_button_list, "Cessna 152"), SectionActivity.class);
		assertEquals("Cessna 152", sections.getSupportActionBar().getTitle());
		assertEquals(7, buttonCount(sections));
		// Speeds Reference must be blue and the engine-failure emergency section red. An ordinary
		// section like Before Takeoff must be neither.
		int blue = sections.getResources().getColor(R.color.blue);
		int red = sections.getResources().getColor(R.color.red);
		assertEquals(blue, button(sections, LIST, "Speeds Reference").getCurrentTextColor());
		assertEquals(red, button(sections, LIST, "Emergency Engine Failure In Flight").getCurrentTextColor());
		int plain = button(sections, LIST, "Before Takeoff").getCurrentTextColor();
		assertTrue(plain != blue && plain != red);

		ItemActivity items = open(sections, button(sections, LIST, "Before Takeoff"), ItemActivity.class);
		assertEquals("Before Takeoff", items.getSupportActionBar().getTitle());
		// The back entry returns by finishing this screen.
		sections.onOptionsItemSelected(new RoboMenuItem(R.id.back_to_aircraft));
		assertTrue(sections.isFinishing());
	}

	@Test
	public void backgroundLongPressOpensContextMenuAndSwipeRightCloses() throws Exception {
		SectionActivity sections = openSections();
		View background = (View) sections.findViewById(R.id.section_activity_layout);
		// The touch is held for 1000 ms of looper time, long enough for a long press, which opens
		// a three-entry context menu.
		longPress(background);
		assertEquals(3, dialog().getListView().getCount());
		assertFalse(sections.isFinishing());
		dialog().dismiss();
		swipeRight(background);
		assertTrue(sections.isFinishing());
	}

	@Test
	public void addSectionAddsItsButtonOnceAndBlankNameAddsNothing() throws Exception {
		SectionActivity sections = openSections();
		clickMenu(sections, R.id.add_section);
		// The name is trimmed before it is stored, so the button reads "Cruise".
		type(R.id.new_name, " Cruise ");
		press(BUTTON_POSITIVE);
		assertNotNull(button(sections, LIST, "Cruise"));

		clickMenu(sections, R.id.add_section);
		// An existing name adds no duplicate, and a blank name adds nothing. The result is Before
		// Start, Landing and Cruise: 3 sections and 3 buttons.
		type(R.id.new_name, "Landing");
		press(BUTTON_POSITIVE);
		sections.onContextItemSelected(new RoboMenuItem(R.id.add_section_context_item));
		idle(0);
		type(R.id.new_name, "  ");
		press(BUTTON_POSITIVE);
		assertEquals(3, data().getSections(aircraft).size());
		assertEquals(3, buttonCount(sections));
	}

	@Test
	public void removeSectionFromMenuRemovesItsItemsAndTheMenuEntryWhenNoneLeft() throws Exception {
		SectionActivity sections = openSections();
		DataFactory data = data();
		// Fetched before removal so its items can still be looked up once the section is gone.
		Section landing = data.getSections(aircraft).get(1);
		clickMenu(sections, R.id.remove_section);
		pick("Landing");
		press(BUTTON_POSITIVE);
		assertNull(button(sections, LIST, "Landing"));
		assertEquals(1, data.getSections(aircraft).size());
		assertTrue(data.getItems(landing).isEmpty());
		// The remove entry stays while one section remains and is hidden only after the last one
		// goes.
		assertTrue(optionsMenu(sections).findItem(R.id.remove_section).isVisible());

		clickMenu(sections, R.id.remove_section);
		pick("Before Start");
		press(BUTTON_POSITIVE);
		assertEquals(0, buttonCount(sections));
		assertFalse(optionsMenu(sections).findItem(R.id.remove_section).isVisible());
	}

	@Test
	public void longPressOnSectionButtonRemovesItOnlyAfterYes() throws Exception {
		SectionActivity sections = openSections();
		// A long press on a button asks for confirmation. No must keep both buttons.
		button(sections, LIST, "Landing").performLongClick();
		idle(0);
		press(BUTTON_NEGATIVE);
		assertEquals(2, buttonCount(sections));

		button(sections, LIST, "Landing").performLongClick();
		idle(0);
		press(BUTTON_POSITIVE);
		assertNull(button(sections, LIST, "Landing"));
		assertEquals(1, data().getSections(aircraft).size());
	}
}
