/*
 * Static helpers that act as a user on Robolectric screens. Helpers that act call idle(0) so
 * posted main-looper work has run before the caller asserts. type, press and pick act on the
 * latest showing dialog through dialog(). That returns null when none shows, so these helpers then
 * throw. data() hands back a newly opened DataFactory, so tests read what the screens stored.
 */
package com.mb.avchecklists;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.ui.AircraftActivity;
import com.mb.avchecklists.util.ImportExport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

/** Steps a user takes, shared by the screen tests. */
public class TestSupport {

	public static void idle(long millis) {
		// Moves the paused main looper's clock forward by millis and runs every task due by then.
		// With 0 it runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the aircraft screen and waits for the background install of the default aircraft. */
	public static AircraftActivity startAircraft() throws InterruptedException {
		AircraftActivity activity = Robolectric.buildActivity(AircraftActivity.class).setup().get();
		waitForButton(activity, "Cessna 152");
		return activity;
	}

	public static void waitForButton(Activity activity, String text) throws InterruptedException {
		// Polls up to 200 times, 50 ms apart, about 10 s in all. The sleep lets the background
		// install progress, and idle delivers its result to the screen. On timeout it returns
		// quietly and the caller's later lookup fails instead.
		for (int wait = 0; wait < 200 && button(activity, R.id.aircraft_button_list, text) == null; wait++) {
			Thread.sleep(50);
			idle(0);
		}
	}

	/** Stores a checklist as an import would and returns its aircraft. */
	public static Aircraft importText(String text) throws Exception {
		DataFactory data = data();
		ImportExport.importChecklist(data, new ByteArrayInputStream(text.getBytes()));
		// The last aircraft in the list is taken as the one just imported. This helper closes its
		// own connection before returning.
		Aircraft aircraft = data.getAircraft().get(data.getAircraft().size() - 1);
		data.close();
		return aircraft;
	}

	public static DataFactory data() {
		DataFactory data = new DataFactory(RuntimeEnvironment.getApplication());
		data.open();
		return data;
	}

	/**
	 * Returns null when no child matches. Every child is cast to Button, so the list must hold
	 * only buttons.
	 */
	public static Button button(Activity activity, int listId, String text) {
		ViewGroup list = (ViewGroup) activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			Button button = (Button) list.getChildAt(i);
			if (button.getText().toString().equals(text))
				return button;
		}
		return null;
	}

	/** Taps a button and starts the activity it opens. */
	public static <T extends Activity> T open(Activity from, View button, Class<T> next) {
		button.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails here if the click did not request a new activity.
		assertNotNull(intent);
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	public static Menu optionsMenu(Activity activity) {
		// PopupMenu only supplies an empty Menu. Assertions therefore see what onCreateOptionsMenu
		// builds, not the menu the activity last showed.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	public static void clickMenu(Activity activity, int id) {
		// Selects the entry directly, without opening a menu.
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		idle(0);
	}

	public static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog also yields null. A showing one is cast to AlertDialog.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	public static void type(int fieldId, String text) {
		((EditText) dialog().findViewById(fieldId)).setText(text);
	}

	public static void press(int which) {
		dialog().getButton(which).performClick();
		idle(0);
	}

	/** Taps the row of the showing dialog's list that reads the text. */
	public static void pick(String row) {
		// The removal dialogs of all screens are looked up by the aircraft_list id.
		pick((ListView) dialog().findViewById(R.id.aircraft_list), row);
	}

	public static void pick(ListView list, String row) {
		for (int i = 0; i < list.getCount(); i++) {
			// Each row view is built from the adapter, so rows not laid out on screen are found
			// too. Rows must be TextViews.
			View view = list.getAdapter().getView(i, null, list);
			if (((TextView) view).getText().toString().equals(row)) {
				list.performItemClick(view, i, i);
				idle(0);
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	public static void swipeRight(View view) {
		long start = SystemClock.uptimeMillis();
		// The gesture runs 5 px above the bottom edge and moves x from 10 to 120 to 250, 240 px
		// rightward, over 100 ms.
		float y = view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, 120, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 250, y, 0));
	}

	public static void longPress(View view) {
		long start = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, view.getHeight() - 5, 0));
		// No ACTION_UP follows. Advancing the clock 1000 ms lets the long-press timeout fire while
		// the finger is still down.
		idle(1000);
	}
}
