package com.mb.avchecklists.ui;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.DataFactory;

public abstract class AbstractDialog extends DialogFragment {	

	public static int buttonMinWidth ;
	
	protected DataFactory dataFactory;

	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);
		// The field is static, so every dialog uses the value read by the most recent attach.
		buttonMinWidth = activity.getResources().getInteger(R.integer.dialog_button_width);
		// The host activity must be an AbstractActivity, or this cast throws ClassCastException.
		dataFactory = ((AbstractActivity)activity).getDataFactory();									
	}
}
