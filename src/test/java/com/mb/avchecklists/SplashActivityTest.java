/*
 * Checks that the splash screen shows its version text and opens the aircraft list after a delay.
 * The delay is over 1100 ms and at most 1200 ms of main-looper time, after which the splash screen
 * finishes.
 */
package com.mb.avchecklists;

import static com.mb.avchecklists.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mb.avchecklists.ui.AircraftActivity;
import com.mb.avchecklists.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsVersionThenOpensAircraftListAfterItsDelay() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.versionTextView)).getText().toString());

		// At 1100 ms nothing has started yet. One more 100 ms, 1200 ms in total, must start the
		// aircraft list.
		idle(1100);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		idle(100);
		assertEquals(AircraftActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
