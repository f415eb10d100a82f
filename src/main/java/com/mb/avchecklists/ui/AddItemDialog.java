/*
 * Dialog that collects a name and an action for a new checklist item in the current section. The
 * section comes from setCurrentSection, is saved in onSaveInstanceState and restored in
 * onCreateDialog, so it survives recreation. On add, a blank name saves nothing; otherwise addItem
 * stamps the section id, inserts the item or updates an equal one already stored, then calls
 * modifyItem on the host, which must be an ItemActivity.
 */
package com.mb.avchecklists.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Section;

import java.util.List;

public class AddItemDialog extends AbstractDialog {

	private Section currentSection;
	
	/**
	 * Must be set before the user confirms, because addItem reads the section's id. It is kept
	 * across a recreation of the dialog.
	 */
	public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// After recreation the setter is not called again, so the section comes back from the
		// bundle written in onSaveInstanceState.
		if (savedInstanceState != null)
			currentSection = (Section) savedInstanceState.getSerializable("section");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.add_item);

		final AlertDialog addItemDialog = builder
				.setView(getActivity().getLayoutInflater().inflate(R.layout.add_item_dialog, null))
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// The fields are looked up at click time through
										// getDialog, since the inflated view is not kept.
										String itemName = ((EditText) getDialog().findViewById(R.id.item_name)).getText().toString().trim();
										String itemAction = ((EditText) getDialog().findViewById(R.id.item_action)).getText().toString().trim();
										// A name that is empty after trimming skips saving but
										// still closes the dialog; an empty action is accepted.
										if (itemName.length() > 0) {
										   Item item = new Item();	
		                                   item.setName(itemName);
		                                   item.setAction(itemAction);
		                                   addItem(item);
										}
										dialog.dismiss();
									}
								}).create();

		addItemDialog.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog) {
				final Button buttonPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
				// Set in the show listener because the buttons are only reachable once the dialog
				// is shown.
				buttonPositive.setMinWidth(buttonMinWidth);                
				final Button buttonNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
				buttonNegative.setMinWidth(buttonMinWidth);				
			}});

		return addItemDialog;
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putSerializable requires Section to be Serializable; the matching cast is in
		// onCreateDialog.
		outState.putSerializable("section", currentSection);
	}

	
	/**
	 * Add new item
	 */
	private void addItem(final Item item) {		
		// The section id is set before the contains check, so it takes part in any Item.equals
		// comparison.
		item.setSectionId(currentSection.getId());
		List<Item> currentItems = dataFactory.getItems(currentSection);
		// An item equal to a stored one is not added twice: the loop copies each match's id onto
		// the new item and updates that row, so with several matches the last one's id is kept.
		if (!currentItems.contains(item)) {
			dataFactory.addItem(item);
		} else {
			for (Item itemIter : currentItems) {				
				if (itemIter.equals(item)) {
					item.setId(itemIter.getId());
					dataFactory.updateItem(item);
				}
			}
		}	
		((ItemActivity) getActivity()).modifyItem();	 
	}
}
