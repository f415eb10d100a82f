/*
 * Asks for a new section name for one aircraft, which is set before the dialog is shown. On
 * confirm it stores the section and hands it to the SectionActivity. The aircraft is written to
 * the saved state so a recreated dialog still knows it.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Section;

public class AddSectionDialog extends AbstractDialog {

	private Aircraft aircraft;

	public void setAircraft(Aircraft aircraft) {
		this.aircraft = aircraft;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fragment recreated by the system is built without the setter being called, so the
		// aircraft must come back from the bundle.
		if (savedInstanceState != null)
			aircraft = (Aircraft) savedInstanceState.getSerializable("aircraft");
		return createNameDialog(R.string.add_section, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// A blank name, or one this aircraft already has, adds nothing.
				Section section = new Section();
				section.setAircraftId(aircraft.getId());
				section.setName(enteredName());
				if (section.getName().length() > 0 && !dataFactory.getSections(aircraft).contains(section)) {
					((SectionActivity) getActivity()).addSection(dataFactory.addSection(section));
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("aircraft", aircraft);
	}
}
