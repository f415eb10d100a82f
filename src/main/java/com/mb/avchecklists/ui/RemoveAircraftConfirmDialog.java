/*
 * Asks to confirm removing one aircraft, named in the message. On yes it deletes the aircraft
 * through the data factory and then removes its button from the AircraftActivity. The aircraft
 * survives recreation through the saved state.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Aircraft;

public class RemoveAircraftConfirmDialog extends AbstractDialog {

	private Aircraft aircraft;

	public void setAircraft(Aircraft aircraft) {
		this.aircraft = aircraft;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restores the aircraft before the message below reads its name.
		if (savedInstanceState != null)
			aircraft = (Aircraft) savedInstanceState.getSerializable("aircraft");
		return createConfirmDialog(getString(R.string.remove_aircraft_confirm, aircraft.getName()),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dataFactory.removeAircraft(aircraft);
						((AircraftActivity) getActivity()).removeAircraftButton(aircraft);
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("aircraft", aircraft);
	}
}
