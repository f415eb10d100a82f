/*
 * Robolectric tests for the items screen that follow the path a user takes. Each test imports a
 * small checklist, opens the sections screen for it and clicks a section button. The intent that
 * click produces is then built into the items screen. Tests tap, long-press or edit rows through
 * dialogs and check the result on screen and in the stored data. openItems also records the chosen
 * section for later data checks, so each test calls it first.
 */
package com.mb.avchecklists;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.mb.avchecklists.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Section;
import com.mb.avchecklists.ui.ItemActivity;
import com.mb.avchecklists.ui.SectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

	private Section section;

	/** The items screen as the section's button opens it. */
	private ActivityController<ItemActivity> openItems(String sectionName) throws Exception {
		// Before Start stores three items: a Cabin subsection heading, then Belts and Brakes.
		// Quick Reference stores one item.
		Aircraft aircraft = importText("Aircraft: Trainer\nSection: Before Start\nCabin\nBelts: Fastened\nBrakes: Set\n"
				+ "Section: Quick Reference\nBest glide: 60 KIAS\n");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class).putExtra(Constants.AIRCRAFT_ID_KEY, aircraft.getId());
		SectionActivity sections = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
		// The click only records the intent; it is then built into ItemActivity, so the screen
		// gets the same extras the real click sends.
		button(sections, R.id.section_button_list, sectionName).performClick();
		ActivityController<ItemActivity> controller = Robolectric.buildActivity(ItemActivity.class,
				shadowOf(sections).getNextStartedActivity()).setup();
		// Before Start is imported first and Quick Reference second; any other name falls to index
		// 1.
		section = data().getSections(aircraft).get(sectionName.equals("Before Start") ? 0 : 1);
		return controller;
	}

	private static void tap(ItemActivity activity, int position) {
		ListView list = activity.getListView();
		// The position is passed as both position and id. idle(0) runs posted work so checks,
		// redraws and toasts are in place before any assertion.
		list.performItemClick(list.getChildAt(position), position, position);
		idle(0);
	}

	/**
	 * getChildAt counts visible children, which match adapter positions only while the list starts
	 * at its first row, as these short lists do.
	 */
	private static CheckBox checkBox(ItemActivity activity, int position) {
		return (CheckBox) activity.getListView().getChildAt(position).findViewById(R.id.checkBox);
	}

	private static String text(ItemActivity activity, int position, int id) {
		return ((TextView) activity.getListView().getChildAt(position).findViewById(id)).getText().toString();
	}

	/** Long press on a row, then the row menu's entry (0 edit, 1 remove). */
	private static void rowMenu(ItemActivity activity, int position, int entry) {
		ListView list = activity.getListView();
		// Calls the long-click listener directly instead of simulating a touch. The row menu it
		// opens is then the latest dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		shadowOf(dialog()).clickOnItem(entry);
		idle(0);
	}

	@Test
	public void tappingRowsChecksAndHighlightsThemAndLastCheckCompletesSection() throws Exception {
		ItemActivity items = openItems("Before Start").get();
		assertEquals("Before Start", items.getSupportActionBar().getTitle());
		assertEquals(View.GONE, checkBox(items, 0).getVisibility());
		assertEquals("Cabin", text(items, 0, R.id.subsectionName));
		assertEquals("Belts", text(items, 1, R.id.itemName));
		assertEquals("Fastened", text(items, 1, R.id.itemAction));

		tap(items, 1);
		assertTrue(checkBox(items, 1).isChecked());
		int highlight = items.getResources().getColor(R.color.MyLightBlue);
		assertEquals(highlight, ((ColorDrawable) items.getListView().getChildAt(1).getBackground()).getColor());
		tap(items, 0);
		// Tapping the heading must neither count as a check nor complete the section.
		assertNull(ShadowToast.getTextOfLatestToast());
		tap(items, 2);
		assertEquals("Section completed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uncheckingLowersTheCountSoCompletionWaitsForIt() throws Exception {
		ItemActivity items = openItems("Before Start").get();
		tap(items, 1);
		tap(items, 1);
		assertFalse(checkBox(items, 1).isChecked());
		tap(items, 2);
		assertNull(ShadowToast.getTextOfLatestToast());
		tap(items, 1);
		assertEquals("Section completed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksSurviveRotationAndCompletionStillComes() throws Exception {
		ActivityController<ItemActivity> controller = openItems("Before Start");
		tap(controller.get(), 1);
		// recreate rebuilds the activity, so both the check on row 1 and the checked count must
		// come back from saved state. Otherwise one more tap would not complete.
		controller.recreate();
		idle(0);
		ItemActivity items = controller.get();
		assertTrue(checkBox(items, 1).isChecked());
		tap(items, 2);
		assertEquals("Section completed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoSectionShowsNoCheckboxes() throws Exception {
		ItemActivity items = openItems("Quick Reference").get();
		assertEquals("Best glide", text(items, 0, R.id.itemName));
		assertEquals(View.GONE, checkBox(items, 0).getVisibility());
	}

	@Test
	public void addItemAddsRowOrUpdatesSameNamedItemAndBlankNameAddsNothing() throws Exception {
		ItemActivity items = openItems("Before Start").get();
		clickMenu(items, R.id.add_item);
		type(R.id.item_name, "Doors");
		type(R.id.item_action, "Closed");
		press(BUTTON_POSITIVE);
		clickMenu(items, R.id.add_item);
		type(R.id.item_name, "Brakes");
		type(R.id.item_action, "Released");
		press(BUTTON_POSITIVE);
		// The context-menu entry opens the same add dialog as the options menu. A name of only a
		// space is rejected.
		items.onContextItemSelected(new RoboMenuItem(R.id.add_item_context_item));
		idle(0);
		type(R.id.item_name, " ");
		press(BUTTON_POSITIVE);

		List<Item> stored = data().getItems(section);
		assertEquals(4, stored.size());
		assertEquals("Released", stored.get(2).getAction());
		assertEquals("Doors", text(items, 3, R.id.itemName));
		assertEquals(3, items.getTotalItemCount());
	}

	@Test
	public void editFromRowMenuSavesTheChangedItem() throws Exception {
		ItemActivity items = openItems("Before Start").get();
		rowMenu(items, 1, 0);
		// The edit dialog opens already filled with the row's current name.
		assertEquals("Belts", ((EditText) dialog().findViewById(R.id.item_name)).getText().toString());
		type(R.id.item_action, "Tight");
		press(BUTTON_POSITIVE);
		assertEquals("Tight", data().getItems(section).get(1).getAction());
		assertEquals("Tight", text(items, 1, R.id.itemAction));
	}

	@Test
	public void addAndEditDialogsWorkAfterRotation() throws Exception {
		ActivityController<ItemActivity> controller = openItems("Before Start");
		clickMenu(controller.get(), R.id.add_item);
		// The dialog must be shown again after recreation, because type and press act on the
		// latest showing dialog. The new item goes after the three imported ones, at index 3.
		controller.recreate();
		idle(0);
		type(R.id.item_name, "Doors");
		press(BUTTON_POSITIVE);
		assertEquals("Doors", data().getItems(section).get(3).getName());

		rowMenu(controller.get(), 1, 0);
		controller.recreate();
		idle(0);
		assertEquals("Belts", ((EditText) dialog().findViewById(R.id.item_name)).getText().toString());
		type(R.id.item_action, "Tight");
		press(BUTTON_POSITIVE);
		assertEquals("Tight", text(controller.get(), 1, R.id.itemAction));
	}

	@Test
	public void removeFromRowMenuOnlyAfterYesAndDropsItsCheck() throws Exception {
		ItemActivity items = openItems("Before Start").get();
		tap(items, 1);
		rowMenu(items, 1, 1);
		press(BUTTON_NEGATIVE);
		assertEquals(3, data().getItems(section).size());

		rowMenu(items, 1, 1);
		press(BUTTON_POSITIVE);
		assertEquals(2, data().getItems(section).size());
		assertEquals(0, items.getSelectedItemCount());
		assertEquals("Brakes", text(items, 1, R.id.itemName));
		tap(items, 1);
		assertEquals("Section completed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeFromMenuAndMenuEntryHidesWhenSectionIsEmpty() throws Exception {
		ItemActivity items = openItems("Quick Reference").get();
		clickMenu(items, R.id.remove_item);
		pick("Best glide");
		press(BUTTON_POSITIVE);
		assertTrue(data().getItems(section).isEmpty());
		assertEquals(0, items.getListView().getCount());
		assertFalse(optionsMenu(items).findItem(R.id.remove_item).isVisible());
	}
}
