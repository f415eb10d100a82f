/*
 * Base for the app's dialog fragments: on attach it loads the shared button width from resources
 * and borrows the host activity's DataFactory, so every subclass reads and writes the same
 * database connection as its activity. The three builders (name, list, confirm) each pass their
 * AlertDialog through withButtonMinWidth, which widens the buttons once the dialog appears.
 * enteredName reads from the live dialog, so it only works while a name dialog is showing,
 * typically from its add callback.
 */
package com.mb.avchecklists.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.DataFactory;

public abstract class AbstractDialog extends DialogFragment {	

	/**
	 * Static, so every dialog instance shares one value, rewritten from the same resource on each
	 * attach.
	 */
	public static int buttonMinWidth ;
	
	protected DataFactory dataFactory;

	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);
		buttonMinWidth = activity.getResources().getInteger(R.integer.dialog_button_width);
		// The cast requires the host to extend AbstractActivity. The borrowed DataFactory is
		// opened and closed by that activity's lifecycle methods, not by the dialog.
		dataFactory = ((AbstractActivity)activity).getDataFactory();									
	}

	/**
	 * Gives both buttons the minimum width once the dialog shows.
	 */
	protected Dialog withButtonMinWidth(final AlertDialog dialog) {
		// The buttons are fetched in the show listener rather than here, because the dialog has
		// not been shown yet at this point.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface shown) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setMinWidth(buttonMinWidth);
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setMinWidth(buttonMinWidth);
			}
		});
		return dialog;
	}

	/**
	 * Asks for a name; add runs onAdd, which reads it with enteredName. Cancel only closes.
	 */
	protected Dialog createNameDialog(int messageId, DialogInterface.OnClickListener onAdd) {
		return withButtonMinWidth(new AlertDialog.Builder(getActivity()).setMessage(messageId)
				.setView(getActivity().getLayoutInflater().inflate(R.layout.add_name_dialog, null))
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.add, onAdd).create());
	}

	/**
	 * The name typed in a name dialog, trimmed.
	 */
	protected String enteredName() {
		// Trimmed, so a name of only spaces comes back as an empty string; callers check its
		// length.
		return ((EditText) getDialog().findViewById(R.id.new_name)).getText().toString().trim();
	}

	/**
	 * Lists the adapter's rows; a tap runs onPick and closes the list.
	 */
	protected Dialog createListDialog(int messageId, ListAdapter adapter, final AdapterView.OnItemClickListener onPick) {
		ListView listView = (ListView) getActivity().getLayoutInflater().inflate(R.layout.remove_aircraft_list, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// onPick runs before dismiss, so it still works with a fragment that is attached
				// and showing.
				onPick.onItemClick(parent, view, position, id);
				dismiss();
			}
		});
		// Only a cancel button is added; tapping a row is the only way to pick.
		return withButtonMinWidth(new AlertDialog.Builder(getActivity()).setMessage(messageId)
				.setView(listView).setNegativeButton(R.string.cancel, null).create());
	}

	/**
	 * Asks the question; yes runs onYes, no only closes.
	 */
	protected Dialog createConfirmDialog(String question, DialogInterface.OnClickListener onYes) {
		return withButtonMinWidth(new AlertDialog.Builder(getActivity()).setMessage(question)
				.setNegativeButton(R.string.no, null)
				.setPositiveButton(R.string.yes, onYes).create());
	}
}
