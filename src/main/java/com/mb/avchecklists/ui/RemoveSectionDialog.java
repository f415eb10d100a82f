/*
 * First step of section removal for one aircraft: it lists section names and hands the tapped
 * section to RemoveSectionConfirmDialog, which deletes it. The aircraft is set before the dialog
 * is shown and is kept in the saved state.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the aircraft's sections; tapping one asks to confirm its removal.
 */
public class RemoveSectionDialog extends AbstractDialog {

	private Aircraft aircraft;

	public void setAircraft(Aircraft aircraft) {
		this.aircraft = aircraft;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Recreation skips the setter, so the aircraft must be read back from the bundle before
		// its sections are loaded.
		if (savedInstanceState != null)
			aircraft = (Aircraft) savedInstanceState.getSerializable("aircraft");
		final List<Section> sections = dataFactory.getSections(aircraft);
		// Built in section order, so position i in the list is sections.get(i), the one the click
		// handler passes on.
		List<String> names = new ArrayList<String>(sections.size());
		for (Section section : sections) {
			names.add(section.getName());
		}
		return createListDialog(R.string.remove_section,
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RemoveSectionConfirmDialog remove = new RemoveSectionConfirmDialog();
						remove.setSection(sections.get(position));
						remove.show(getFragmentManager(), "removeSectionConfirm");
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("aircraft", aircraft);
	}
}
