package com.mb.avchecklists;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.avchecklists.ui.AircraftActivity;
import com.mb.avchecklists.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would, with Robolectric standing in for the device: the splash,
 * then the aircraft screen it opens. Prints what the screen shows and saves it as
 * target/aircraft-screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.versionTextView)).getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Intent next = shadowOf(splash).getNextStartedActivity();

		AircraftActivity aircraft = Robolectric.buildActivity(AircraftActivity.class, next).setup().get();
		LinearLayout buttons = (LinearLayout) aircraft.findViewById(R.id.aircraft_button_list);
		// The first run installs the default checklist in the background.
		for (int wait = 0; wait < 200 && buttons.getChildCount() == 0; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Title: " + aircraft.getSupportActionBar().getTitle());
		for (int i = 0; i < buttons.getChildCount(); i++) {
			System.out.println("Button: " + ((TextView) buttons.getChildAt(i)).getText());
		}

		View screen = aircraft.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/aircraft-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/aircraft-screen.png");
	}
}
