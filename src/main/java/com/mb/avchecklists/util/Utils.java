package com.mb.avchecklists.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;

public class Utils {

	/**
	 * The display's size in pixels.
	 */
	public static Point getScreenSize(Display display) {
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	/**
	 * For example, 32 dp on a 240 dpi screen give 48 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

}
