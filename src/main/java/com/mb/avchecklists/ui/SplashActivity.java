/*
 * Shows the app version on a splash screen, then after SPLASH_TIME_OUT milliseconds opens
 * AircraftActivity and finishes itself so the splash is left off the back stack.
 */
package com.mb.avchecklists.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.mb.avchecklists.R;

public class SplashActivity extends Activity {

	private static final String mTAG = SplashActivity.class.getSimpleName();
	private static final int SPLASH_TIME_OUT = 1200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		String versionLine = "";
		// The version name falls back to "?" if the package lookup throws. It replaces the first
		// occurrence of VERSION in the version_line resource text.
		String versionName = "?";

		try {
			versionLine = getResources().getString(R.string.version_line);
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

		} catch (Exception exc) {
			Log.e(mTAG, "Exception : " + exc.getMessage());
			exc.printStackTrace();
		}

		((TextView) findViewById(R.id.versionTextView)).setText(versionLine.replaceFirst("VERSION", versionName));

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(SplashActivity.this, AircraftActivity.class);
				SplashActivity.this.startActivity(i);
				SplashActivity.this.finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
