/*
 * Asks for a new aircraft name and, on confirm, stores it through the data factory, then passes
 * what addAircraft returns to the AircraftActivity as a new button.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Aircraft;

public class AddAircraftDialog extends AbstractDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createNameDialog(R.string.add_aircraft, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// A blank name, or one already stored, adds nothing.
				Aircraft aircraft = new Aircraft(enteredName());
				// contains uses Aircraft.equals, which compares names only, so ids play no part.
				if (aircraft.getName().length() > 0 && !dataFactory.getAircraft().contains(aircraft)) {
					((AircraftActivity) getActivity()).addAircraftButton(dataFactory.addAircraft(aircraft));
				}
			}
		});
	}
}
