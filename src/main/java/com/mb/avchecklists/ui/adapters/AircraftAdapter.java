package com.mb.avchecklists.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mb.avchecklists.db.model.Aircraft;

import java.util.List;

/**
 * Rows of aircraft names, in the given row layout whose root is a TextView.
 */
public class AircraftAdapter extends ArrayAdapter<Aircraft> {

	public AircraftAdapter(Context context, int resource, List<Aircraft> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}

}
