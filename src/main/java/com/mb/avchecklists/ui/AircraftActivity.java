/*
 * Home screen listing one button per stored aircraft: a tap opens SectionActivity for that
 * aircraft and a long press asks to confirm its removal. Options menu and context menu offer the
 * same actions (add, remove, import, export, install default, help, about) and hide remove, export
 * and install by the same database checks. Buttons are tracked in two maps, aircraft id to Button
 * and generated view id to aircraft id, and drawButtons rebuilds both from the database. Import
 * runs through FileDialog and onActivityResult; the default aircraft is installed by an AsyncTask
 * that records metadata so the automatic install runs only until that succeeds.
 */
package com.mb.avchecklists.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrabex.FileDialog;
import com.lorrabex.OperationMode;
import com.lorrabex.SelectionMode;
import com.mb.avchecklists.R;
import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Metadata;
import com.mb.avchecklists.util.ImportExport;
import com.mb.avchecklists.util.Utils;

import java.util.HashMap;
import java.util.List;

public class AircraftActivity extends AbstractActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Tag used for every log line written by this activity.
	 */
	private static final String mTAG = AircraftActivity.class.getSimpleName();
	/**
	 * Matched with contains in isDefaultAircraftInstalled, so detection rests on Aircraft.equals
	 * accepting an aircraft built from this name alone.
	 */
	private static final Aircraft DEFAULT_AIRCRAFT = new Aircraft(Constants.DEFAULT_AIRCRAFT_NAME);
	
	/**
	 * Maps the view id given to each button in createButton to its aircraft id, so click handlers
	 * can find the aircraft behind a tapped button.
	 */
	private SparseArray<Long> buttonAircraftMap;

	/**
	 * Returns the same field as the base class; dialogs reach it through AbstractDialog.onAttach.
	 */
	@Override
	public DataFactory getDataFactory() {
		return dataFactory;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// super must run first because AbstractActivity.onCreate creates and opens dataFactory,
		// which addDefaultAircraft and drawButtons use below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aircraft_activity);
		getSupportActionBar().setTitle(getResources().getString(R.string.aircraft));				
		buttons = new HashMap<Long, Button>();
		buttonAircraftMap = new SparseArray<Long>();
		activityView = findViewById(R.id.aicraft_activity_layout);
		linearLayout = (LinearLayout) findViewById(R.id.aircraft_button_list);			
		// Registered on the whole layout, so a long press outside the buttons opens the context
		// menu while a long press on a button goes to onLongClick.
		registerForContextMenu(activityView);	
		// The install is asynchronous: drawButtons draws what is stored now, and the task redraws
		// once the import finishes.
		addDefaultAircraft();
		drawButtons();	
	}

	@Override	
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.aircraft_menu, menu);
		final MenuItem removeItem = menu.findItem(R.id.remove_aircraft);
		final MenuItem saveItem =  menu.findItem(R.id.export_checklist);
		final MenuItem defaultAircraftItem = menu.findItem(R.id.install_default_aircraft);
		// Remove and export are hidden when no aircraft exists; supportInvalidateOptionsMenu in
		// the button methods makes this run again after each change.
		if (dataFactory.getAircraft().size() == 0) {
			removeItem.setVisible(false);
			saveItem.setVisible(false);
		} else {
			removeItem.setVisible(true);
			saveItem.setVisible(true);
		}
		// The install entry is offered only while the default aircraft is missing.
		if (isDefaultAircraftInstalled()) {
			defaultAircraftItem.setVisible(false);
		} else {
			defaultAircraftItem.setVisible(true);
		}
		return true;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.add_aircraft:		
			startAddAircraftDialog();
			handled = true;
			break;
		case R.id.remove_aircraft:		
			startRemoveAircraftDialog();			
			handled = true;
			break;			
		case R.id.import_checklist:		
			startImportChecklistActivity();
			handled = true;
			break;	
		case R.id.export_checklist:		
			startExportChecklistActivity();
			handled = true;
			break;	
		case R.id.install_default_aircraft:		
			installDefaultAircraft();
			handled = true;
			break;
		case R.id.help:		
			startHelpActivity();		
			handled = true;
			break;	
		case R.id.about:		
			showAboutInfo();
			handled = true;
			break;
		default:
			// Ids not handled here go to the framework.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}	

	@Override
	public synchronized void onActivityResult(final int requestCode,	final int resultCode, final Intent data) {

		// Any result other than OK, such as backing out of the file dialog, is ignored.
		if (resultCode == Activity.RESULT_OK) {	
			String filePath = data.getStringExtra(FileDialog.RESULT_PATH);
			// Falls back to aircraft id 1 when the extra is absent.
			long aircraftId = data.getLongExtra(Constants.AIRCRAFT_ID_KEY, 1);
			try {
				// Opened again because onPause closed the connection when the file dialog covered
				// this activity, and onActivityResult runs before onResume.
				dataFactory.open();
				// A load is the import request, anything else is an export
				if (requestCode == OperationMode.MODE_LOAD) {
					ImportExport.importChecklist(dataFactory, filePath);
					// Only an import changes the aircraft list, so only it redraws the buttons.
					drawButtons();
				} else {
					// The aircraft id comes from the result intent, with 1 used when it is absent.
					ImportExport.exportChecklist(dataFactory, filePath, aircraftId);
				}
				Toast.makeText(getBaseContext(), 
						"Success "+ (requestCode == OperationMode.MODE_LOAD ? "importing" : "exporting")+" checklist", 
						Toast.LENGTH_SHORT).show();
			} catch (Exception exc) {
				// Any exception from either branch gives a long error toast and a log entry; the
				// buttons are not redrawn.
				Toast.makeText(getBaseContext(), 
						"Error "+ (requestCode == OperationMode.MODE_LOAD ? "importing" : "exporting")+" checklist", 
						Toast.LENGTH_LONG).show();
				Log.e(mTAG, "Exception : " + exc.getMessage());
				exc.printStackTrace();
			}
		}
	}	

	public void addAircraftButton(final Aircraft aircraft) {
		// An aircraft that already has a button is skipped, so repeated calls add no duplicates.
		if (!buttons.containsKey(aircraft.getId())) {
			currentButton = createButton(aircraft);
			buttons.put(aircraft.getId(), currentButton);    
			linearLayout.addView(currentButton);
			// Refreshes the menus so remove and export appear once the first aircraft exists.
			supportInvalidateOptionsMenu();
		}
	}

	public void removeAircraftButton(final Aircraft aircraft) {
		// The removed button's view id is the key into buttonAircraftMap, so both maps drop the
		// aircraft together.
		final Button btn = buttons.remove(aircraft.getId());
		buttonAircraftMap.remove(btn.getId());
		linearLayout.removeView(btn);
		supportInvalidateOptionsMenu();
	}

	private void drawButtons() {
		// Buttons are taken off the layout before the maps are cleared, because after clearing
		// they could no longer be found.
		for (Long aircraftId : buttons.keySet()) {
			linearLayout.removeView(buttons.get(aircraftId));
		}
		buttons.clear();
		// buttonId is not reset, so redrawn buttons get new view ids: three aircraft drawn twice
		// get ids 1 to 3, then 4 to 6.
		buttonAircraftMap.clear();

		List<Aircraft> aircraftList = dataFactory.getAircraft();
		for (Aircraft mAircraft : aircraftList) {
			addAircraftButton(mAircraft);
		}
	}

	@Override
	public void onClick(View v) {		
		Button btn = (Button) v;		
		// Only the id is left on the probe object before the lookup, and the returned aircraft
		// replaces currentAircraft.
		currentAircraft.setName(null);
		currentAircraft.setId(buttonAircraftMap.get(btn.getId()));
		currentAircraft = dataFactory.getAircraft(currentAircraft);						
		Intent intent = new Intent(getApplicationContext(), SectionActivity.class);
		// SectionActivity receives just the id, not the aircraft object.
		intent.putExtra(Constants.AIRCRAFT_ID_KEY, currentAircraft.getId());
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.aircraft_context_menu, menu);
		final MenuItem removeItem = menu.findItem(R.id.remove_aircraft_context_item);
		final MenuItem saveItem =  menu.findItem(R.id.export_checklist_context_item);
		final MenuItem defaultAircraftItem = menu.findItem(R.id.install_default_aircraft_context_item);
		// Same visibility rules as onCreateOptionsMenu.
		if (dataFactory.getAircraft().size() == 0) {
			removeItem.setVisible(false);
			saveItem.setVisible(false);
		} else {
			removeItem.setVisible(true);
			saveItem.setVisible(true);
		}
		if (isDefaultAircraftInstalled()) {			
			defaultAircraftItem.setVisible(false);
		} else {
			defaultAircraftItem.setVisible(true);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.add_aircraft_context_item:		
			startAddAircraftDialog();
			handled = true;
			break;
		case R.id.remove_aircraft_context_item:		
			startRemoveAircraftDialog();
			handled = true;
			break;
		case R.id.import_checklist_context_item:		
			startImportChecklistActivity();
			handled = true;
			break;	
		case R.id.export_checklist_context_item:		
			startExportChecklistActivity();
			handled = true;
			break;	
		case R.id.install_default_aircraft_context_item:		
			installDefaultAircraft();
			handled = true;
			break;
		case R.id.help_context_item:		
			startHelpActivity();		
			handled = true;
			break;	
		case R.id.about_context_item:		
			showAboutInfo();		
			handled = true;
			break;	
		default:
			// Ids not handled here go to the framework.
			handled = super.onContextItemSelected(item);
			break;
		}
		return handled;
	}	

	private Button createButton(final Aircraft aircraft) {
		// Also overwrites the shared currentButton field as a side effect.
		currentButton = new Button(this);
		currentButton.setText(aircraft.getName());		
		currentButton.setTextSize(getResources().getInteger(R.integer.button_text_size));		
		// Pre-increment, so the first button gets id 1.
		currentButton.setId(++buttonId);
		currentButton.setOnClickListener(this);
		currentButton.setOnLongClickListener(this);				
		// Width is screen width minus a resource value: a 720-pixel screen with a value of 80
		// gives 640-pixel buttons.
		int buttonWidth = Utils.getScreenSize(getWindowManager().getDefaultDisplay()).x - getResources().getInteger(R.integer.button_width);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		int buttonMargin = getResources().getInteger(R.integer.button_margin);
		params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
		params.gravity = Gravity.CENTER;  
		currentButton.setLayoutParams(params);
		currentButton.setGravity(Gravity.CENTER);						
		// The map entry is written here with the id just assigned, so every created button can be
		// resolved by onClick.
		buttonAircraftMap.put(buttonId, aircraft.getId());
		return currentButton;
	}		

	/**
	 * Adds a Cessna 152 as default to the db. 
	 * Will be called from onCreate if no metadata is stored yet.
	 */
	private void addDefaultAircraft() {									
		// Metadata is written only after a successful install, so an empty table means the
		// automatic install has not yet succeeded and is tried again on each create.
		if (dataFactory.getMetadata().size() == 0) {	
			installDefaultAircraft();
		}		
	}	

	private void startAddAircraftDialog() {
		// A new fragment is shown on every request; the tag only names it in the fragment manager.
		DialogFragment addAircraft = new AddAircraftDialog();
		addAircraft.show(getSupportFragmentManager(), "addAircraft");
	}	

	private void startRemoveAircraftDialog() {
		DialogFragment removeAircraft = new RemoveAircraftDialog();
		removeAircraft.show(getSupportFragmentManager(), "removeAircraft");
	}

	private void startImportChecklistActivity() {
		Intent importIntent = new Intent(getBaseContext(),	FileDialog.class);				
		// Starts at the external storage root, with directory selection off and open mode set.
		importIntent.putExtra(FileDialog.START_PATH, Environment.getExternalStorageDirectory().getPath());
		importIntent.putExtra("CAN_SELECT_DIR", false);			
		importIntent.putExtra(FileDialog.SELECTION_MODE, SelectionMode.MODE_OPEN);
		importIntent.putExtra("title", getResources().getString(R.string.import_checklist));				
		// The request code, not an extra, decides in onActivityResult that this was an import.
		importIntent.putExtra(Constants.AIRCRAFT_ID_KEY, currentAircraft.getId());
		// The load code marks this as an import in onActivityResult.
		startActivityForResult(importIntent, OperationMode.MODE_LOAD);
	}

	private void startExportChecklistActivity() {
		// Export goes through a dialog rather than launching the file dialog directly.
		DialogFragment exportChecklist  = new ExportChecklistDialog();			
		exportChecklist.show(getSupportFragmentManager(), "exportChecklist");	
	}

	@Override
	public boolean onLongClick(View v) {
		// Resolves the aircraft the same way as onClick before asking for confirmation.
		final Button btn = (Button) v;		
		currentAircraft.setName(null);
		currentAircraft.setId(buttonAircraftMap.get(btn.getId()));
		currentAircraft = dataFactory.getAircraft(currentAircraft);										
		startRemoveAircraftConfirmDialog();
		// Returning true marks the long press as handled.
		return true;
	}

	private void startRemoveAircraftConfirmDialog(){
		RemoveAircraftConfirmDialog remove = new RemoveAircraftConfirmDialog();							
		// The aircraft is handed over through the setter before the dialog is shown.
		remove.setAircraft(currentAircraft);
		remove.show(getSupportFragmentManager(), "removeAircraftConfirm");
	}

	private void startHelpActivity() {
		Intent helpIntent = new Intent(getApplicationContext(), HelpActivity.class);
		// Names the help text the help screen should show.
		helpIntent.putExtra(Constants.HELP_FILE_KEY, "aircraftHelpText.txt");
		startActivity(helpIntent);
	}	

	private boolean isDefaultAircraftInstalled() {
		// Reads the full aircraft list from the database on each call, and both menus call it
		// whenever they are built.
		return dataFactory.getAircraft().contains(DEFAULT_AIRCRAFT);
	}

	private void installDefaultAircraft() {
		// The asset file name is both the import source and the metadata value recorded on
		// success.
		new AddDefaultAircraft().execute("Cessna 152.txt");
	}

	private void showAboutInfo() {
		// Defaults are empty so a failed lookup below still yields text to show.
		String aboutText = "";
		String appName = "";
		String releaseYear = "";
		String author = "";
		String versionName = "";
		try {
			aboutText = getResources().getString(R.string.about_line);
			appName = getResources().getString(R.string.app_name);
			author = getResources().getString(R.string.author);
			releaseYear = getResources().getString(R.string.release_year);
			final PackageManager manager = getPackageManager(); 
			// A missing package throws, the catch logs it, and versionName stays empty.
			final PackageInfo pInfo = manager.getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception exc) {
			Log.e(mTAG, "Exception : " + exc.getMessage());
			exc.printStackTrace();
		}

		// Only the first occurrence of each placeholder is replaced.
		aboutText = aboutText.replaceFirst("AUTHOR", author).replaceFirst("VERSION", versionName).replaceFirst("RELEASE_YEAR", releaseYear);
		final View toastLayout = getLayoutInflater().inflate(R.layout.about_toast,	(ViewGroup) findViewById(R.id.about_toast_layout));
		final TextView text1 = (TextView) toastLayout.findViewById(R.id.toastLine1);
		text1.setText(appName);
		final TextView text2 = (TextView) toastLayout.findViewById(R.id.toastLine2);
		text2.setText(aboutText);
		final Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();
	}		

	/**
	 * Async Task to add the default aircraft to the database
	 */
	private class AddDefaultAircraft extends AsyncTask<String, Void, Void> {

		/**
		 * Created on the UI thread in onPreExecute and dismissed in onProgressUpdate or
		 * onPostExecute.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AircraftActivity.this);
			// Not cancelable, so the user cannot dismiss it while the install runs.
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Installing Cessna 152.\nPlease wait ...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Spinner style, so the progress value has no visible effect.
			progressDialog.setProgress(0);
			progressDialog.show();			
		}

		@Override
		protected Void doInBackground(String... params){						
			AssetManager assetManager = null;
			// Uses its own DataFactory, opened and closed here, so the install does not depend on
			// the activity's instance, which onPause closes.
			DataFactory importExportDataFactory = null;
			try {
				assetManager = getAssets();
				importExportDataFactory = new DataFactory(AircraftActivity.this);
				importExportDataFactory.open();				
				ImportExport.importChecklist(importExportDataFactory, assetManager.open(params[0]));
				Metadata metadata = new Metadata();
				metadata.setMetadata(params[0]);
				// Metadata is added only after the import returns normally, which is what
				// addDefaultAircraft checks on later launches.
				importExportDataFactory.addMetadata(metadata);	
				// Publishing with no values triggers onProgressUpdate on the UI thread; a failed
				// install skips it, so the buttons are not redrawn.
				publishProgress();	 
			} catch (Exception exc) {
				Log.e(mTAG, "Exception : " + exc.getMessage());
				exc.printStackTrace();															
			} finally {
				// Null when construction threw, in which case there is nothing to close.
				if (importExportDataFactory != null) {
					importExportDataFactory.close();
				}
			}			
			return null;
		}

		@Override
		protected void onProgressUpdate (Void...voids)
		{
			progressDialog.dismiss();
			// Redraws on the UI thread so the new aircraft appears without restarting the
			// activity.
			drawButtons();
		}		

		@Override
		protected void onPostExecute(Void result) {
			// Also runs after a failed install, which publishes no progress.
			progressDialog.dismiss();
		}
	}
}
