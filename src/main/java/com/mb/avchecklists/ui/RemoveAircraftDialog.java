/*
 * Part of a two-step removal: this list dialog only hands an aircraft on to
 * RemoveAircraftConfirmDialog, which does the delete. Nothing is deleted here.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.ui.adapters.AircraftAdapter;

import java.util.List;

/**
 * Lists the aircraft; tapping one asks to confirm its removal.
 */
public class RemoveAircraftDialog extends AbstractDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Held final so the click handler indexes the same list the adapter shows, and a tap's
		// position maps straight to an element; for example position 0 is the first aircraft
		// listed.
		final List<Aircraft> aircraftList = dataFactory.getAircraft();
		return createListDialog(R.string.remove_aircraft,
				new AircraftAdapter(getActivity(), android.R.layout.simple_list_item_1, aircraftList),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RemoveAircraftConfirmDialog remove = new RemoveAircraftConfirmDialog();
						remove.setAircraft(aircraftList.get(position));
						remove.show(getFragmentManager(), "removeAircraftConfirm");
					}
				});
	}
}
