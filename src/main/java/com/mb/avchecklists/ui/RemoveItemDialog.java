/*
 * First step of item removal: this dialog lists names only and passes the tapped item to
 * RemoveItemConfirmDialog, which does the delete. The section is set before the dialog is shown
 * and is kept in the saved state across recreation.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the section's items; tapping one asks to confirm its removal.
 */
public class RemoveItemDialog extends AbstractDialog {

	private Section currentSection;

	public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A recreated fragment never had its setter called, so the section must come from the
		// bundle before its items are loaded.
		if (savedInstanceState != null)
			currentSection = (Section) savedInstanceState.getSerializable("section");
		final List<Item> items = dataFactory.getItems(currentSection);
		// Names are added in item order, so list position i shows items.get(i); the click handler
		// relies on this.
		List<String> names = new ArrayList<String>(items.size());
		for (Item item : items) {
			names.add(item.getName());
		}
		return createListDialog(R.string.remove_item,
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RemoveItemConfirmDialog remove = new RemoveItemConfirmDialog();
						remove.setItem(items.get(position));
						remove.show(getFragmentManager(), "removeItemConfirm");
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("section", currentSection);
	}
}
