/*
 * Asks to confirm removing one section, named in the message. On yes it deletes the section
 * through the data factory, then removes it from the SectionActivity. The section is saved and
 * restored across recreation.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Section;

public class RemoveSectionConfirmDialog extends AbstractDialog {

	private Section section;

	public void setSection(Section section) {
		this.section = section;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restores the section before the message below reads its name.
		if (savedInstanceState != null)
			section = (Section) savedInstanceState.getSerializable("section");
		return createConfirmDialog(getString(R.string.remove_section_confirm, section.getName()),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dataFactory.removeSection(section);
						((SectionActivity) getActivity()).removeSection(section);
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("section", section);
	}
}
