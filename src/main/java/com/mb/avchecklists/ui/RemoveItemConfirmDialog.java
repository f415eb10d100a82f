/*
 * Asks to confirm removing one item, named in the message. On yes it deletes the item through the
 * data factory and updates the ItemActivity. The item comes back from the saved state when the
 * dialog is recreated.
 */
package com.mb.avchecklists.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Item;

public class RemoveItemConfirmDialog extends AbstractDialog {

	private Item item;

	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			item = (Item) savedInstanceState.getSerializable("item");
		return createConfirmDialog(getString(R.string.remove_item_confirm, item.getName()),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The activity is looked up once and used for both follow-up calls after
						// the delete.
						ItemActivity itemActivity = (ItemActivity) getActivity();
						dataFactory.removeItem(item);
						// Its check, if any, leaves the count before the list is reloaded.
						itemActivity.removeCheckedButton(item);
						itemActivity.modifyItem();
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("item", item);
	}
}
