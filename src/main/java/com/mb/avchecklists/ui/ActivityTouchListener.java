package com.mb.avchecklists.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a view's touches into gestures: a long press, a touch down and a swipe to the right. Each
 * does nothing by default; screens override the ones they use.
 */
public abstract class ActivityTouchListener implements View.OnTouchListener {

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private final GestureDetector gestureDetector;

	public ActivityTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return onDownEvent();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				onLongPressEvent();
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null)
					return false;
				float distanceX = e2.getX() - e1.getX();
				// Mostly horizontal, far and fast enough, and to the right.
				if (Math.abs(distanceX) > Math.abs(e2.getY() - e1.getY()) && distanceX > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
					onSwipeRight();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onLongPressEvent() {
	}

	/**
	 * Whether the touch is taken here. Not by default, so the view's own clicks still work.
	 */
	public boolean onDownEvent() {
		return false;
	}

	public void onSwipeRight() {
	}
}
