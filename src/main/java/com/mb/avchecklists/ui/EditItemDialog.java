/*
 * Dialog that edits the name and action of an existing item, reusing the add-item layout. setItem
 * supplies the item, which is saved in onSaveInstanceState and restored in onCreateDialog. The
 * show listener fills the two fields and keeps references to them, and the edit button reads those
 * references, so it depends on onShow having run first. A non-blank name is written into the item,
 * stored with updateItem, and reported to the host ItemActivity through modifyItem.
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

public class EditItemDialog extends AbstractDialog {

	/**
	 * Must be set through setItem before the dialog is shown, because onShow and the positive
	 * button both read it. It is kept across a recreation of the dialog.
	 */
	private Item item;	
	/**
	 * Both field references are assigned in onShow; until then they are null.
	 */
	private EditText itemName;
	private EditText itemAction;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		if (savedInstanceState != null)
			item = (Item) savedInstanceState.getSerializable("item");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.edit_item);

		final AlertDialog editItemDialog = builder
				.setView(getActivity().getLayoutInflater().inflate(R.layout.add_item_dialog, null))
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {									
										// Reads the fields captured in onShow rather than looking
										// them up again.
										String itemNameText = itemName.getText().toString().trim();
										String itemActionText = itemAction.getText().toString().trim();
										// A blank name leaves the item unchanged; otherwise the
										// same item object is changed in place before the update,
										// so anyone holding it sees the new values.
										if (itemNameText.length() > 0) {
											item.setName(itemNameText);
											item.setAction(itemActionText);
											dataFactory.updateItem(item);
											((ItemActivity) getActivity()).modifyItem();
										}
										dialog.dismiss();
									}
								}).create();

		editItemDialog.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog) {
				// Looked up here because the dialog's views exist only once it is shown.
				itemName = (EditText) getDialog().findViewById(R.id.item_name);
				itemAction = (EditText) getDialog().findViewById(R.id.item_action);				

				// Fills the fields from the item each time the dialog is shown.
				itemName.setText(item.getName());
				itemAction.setText(item.getAction());	

				final Button buttonPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
				buttonPositive.setMinWidth(buttonMinWidth); 
				final Button buttonNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
				buttonNegative.setMinWidth(buttonMinWidth);
			}});

		return editItemDialog;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putSerializable requires Item to be Serializable; the matching cast is in
		// onCreateDialog.
		outState.putSerializable("item", item);
	}
	
}
