/*
 * Lists the stored aircraft as single-choice rows and, when one is tapped, hands off to a file
 * chooser in create mode so the user can name an export file for that aircraft's checklist. A tap
 * records the row and its aircraft, starts the chooser with the aircraft id in its extras, and
 * then dismisses the dialog. The aircraft list comes from the inherited dataFactory, and redraw
 * keeps an open dialog in step with later changes to that list.
 */
package com.mb.avchecklists.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lorrabex.FileDialog;
import com.lorrabex.OperationMode;
import com.lorrabex.SelectionMode;
import com.mb.avchecklists.R;
import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.ui.adapters.AircraftAdapter;

public class ExportChecklistDialog extends AbstractDialog {

  /**
   * Row view checked by the latest tap. It stays null until a row is tapped, and a tap on an
   * already checked row does not update it.
   */
  private CheckedTextView selectedItem;
  /**
   * Aircraft of the latest tapped row, returned by getAircraft; it is null before any tap.
   */
  private Aircraft aircraft;
  private ArrayAdapter<Aircraft> adapter;

  public CheckedTextView getSelectedItem() {
    return selectedItem;
  }

  public Aircraft getAircraft() {
    return aircraft;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(R.string.export_checklist);

    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.remove_aircraft_list, null);
    final ListView listView = (ListView) dialogView.findViewById(R.id.aircraft_list);

    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });

    adapter = new AircraftAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, dataFactory.getAircraft());
    listView.setAdapter(adapter);

    builder.setView(dialogView);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckedTextView cv = (CheckedTextView) view;
        if (!cv.isChecked()) {
          selectedItem = cv;
          cv.setChecked(true);
        }

        aircraft = (Aircraft) listView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), FileDialog.class);
        // The chooser starts at the root of external storage and may pick only files, not folders.
        intent.putExtra(FileDialog.START_PATH, Environment.getExternalStorageDirectory().getPath());
        intent.putExtra("CAN_SELECT_DIR", false);
        intent.putExtra(FileDialog.SELECTION_MODE, SelectionMode.MODE_CREATE);
        intent.putExtra("title", getResources().getString(R.string.export_checklist));
        intent.putExtra(Constants.AIRCRAFT_ID_KEY, aircraft.getId());
        // The result comes back to AircraftActivity.onActivityResult, which takes every request
        // code but the load code as an export.
        startActivityForResult(intent, OperationMode.MODE_SAVE);

        ExportChecklistDialog.this.dismiss();
      }
    });
    return builder.create();

  }

  /**
   * Closes the dialog once no aircraft remain, since there is nothing left to export. In either
   * case it then tells the adapter to rebuild its rows.
   */
  public void redraw() {
    if (dataFactory.getAircraft().size() == 0) {
      this.dismiss();
    }
    adapter.notifyDataSetChanged();
  }

}
