package com.mb.avchecklists.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Section;

import java.util.HashMap;

/**
 * Abstract activity class
 * <p>
 * This class is the base for all activities in this application.
 * <br>It contains common objects and a dataFactory object.
 * It creates and opens the DataFactory on onCreate, opens it on onResume and closes it
 * on onPause and onDestroy.
 */
public abstract class  AbstractActivity extends ActionBarActivity {	
	protected View activityView;
	protected LinearLayout linearLayout;
	protected HashMap<Long, Button> buttons;
	protected int buttonId;
	protected Button currentButton;
	protected DataFactory dataFactory;
	protected Aircraft currentAircraft = new Aircraft();
	protected Section currentSection = new Section();

	/**
	 * Get dataFactory object
	 */
	public DataFactory getDataFactory() {
		return dataFactory;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The factory is created and opened before super.onCreate because dialogs restored during
		// super.onCreate fetch it through getDataFactory in onAttach.
		dataFactory = new DataFactory(this);
		dataFactory.open();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {		
		// Reopens the factory that onPause closed. On the first resume it was already opened in
		// onCreate.
		dataFactory.open();		
		super.onResume();
	}	
	
	@Override
	protected void onPause() {
		dataFactory.close();
		super.onPause();
	}	

	@Override
	protected void onDestroy() {
		// Closes the factory again, even though onPause already closed it.
		dataFactory.close();
		if (buttons != null) 
			buttons.clear();
		super.onDestroy();
	}
}
