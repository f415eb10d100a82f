/*
 * Builds one list row per checklist Item for ItemActivity, showing subsection rows as a heading
 * only and other rows as name and action with a checkbox unless the list is an info section.
 * Checked state lives in the activity's map keyed by item id, not in the views, so each row
 * restores its checkbox from that map and its listener writes changes back, keeping the activity's
 * selected count in step and triggering completion when it reaches the total.
 */
package com.mb.avchecklists.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.avchecklists.R;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.ui.ItemActivity;
import com.mb.avchecklists.util.Utils;

import java.util.ArrayList;

public class ItemAdapter extends ArrayAdapter<Item> {

	private ArrayList<Item> objects;
	private ItemActivity itemActivity;

	/**
	 * When true, no row shows a checkbox, so no row can be checked and no listener is attached.
	 */
	private boolean infoSection;
	
	public ItemAdapter(ItemActivity itemActivity, int textViewResourceId, ArrayList<Item> objects, boolean infoSection) {
		super(itemActivity , textViewResourceId, objects);
		this.objects = objects;
		this.itemActivity = itemActivity;
		this.infoSection = infoSection;
	}

	/**
	 * convertView is ignored and a new row is inflated on every call, so each returned view starts
	 * from the layout defaults with no listener attached.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Item i = objects.get(position);
		if (i == null)
			return null;

		LayoutInflater inflater = (LayoutInflater) itemActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.item_list_item, parent, false);
		
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox); 
		// Subsection rows show only their name, and hiding the checkbox here also skips the
		// checkbox setup below.
		if (i.isSubsection()) {
			TextView subsectionName = (TextView) v.findViewById(R.id.subsectionName);
			subsectionName.setText(i.getName());
			subsectionName.setVisibility(View.VISIBLE);
			v.findViewById(R.id.itemElement).setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
		} else {
			TextView itemName = (TextView) v.findViewById(R.id.itemName);
			itemName.setText(i.getName());
			TextView itemAction = (TextView) v.findViewById(R.id.itemAction);
			itemAction.setText(i.getAction());			
		}
		
		if (infoSection)
			checkBox.setVisibility(View.GONE);

		// Resize checkbox
		if (checkBox.getVisibility() != View.GONE) {
			// Takes the left compound drawable and bounds it to a square of the configured dp size
			// converted to pixels, then reassigns it so the new bounds take effect.
			Drawable d = checkBox.getCompoundDrawables()[0];
			int sizeInDp = itemActivity.getResources().getInteger(R.integer.checkbox_size_dp);
			int sizeInPx = (int) Utils.convertDpToPixel(sizeInDp, itemActivity);
			d.setBounds(0, 0, sizeInPx, sizeInPx);
			checkBox.setCompoundDrawables(d, null, null, null);
	
			// Enable the button if it was previously checked
			Boolean buttonChecked = itemActivity.getCheckedButtons().get(i.getId());
			if (buttonChecked != null && buttonChecked) {
				// The state is restored before the listener is attached, so this setChecked does
				// not count the item a second time.
				checkBox.setChecked(true);
				ItemActivity.selectItem(itemActivity, v);
			}
			// The listener may have to scroll the list
			checkBox.setOnCheckedChangeListener(new CheckBoxClickListener(v, i.getId(), position));		
		}

		// Make the last row have the real bottom divider
		if (position == objects.size() - 1)
			((ImageView) v.findViewById(R.id.item_divider2)).setImageResource(R.drawable.item_divider);
		
		return v;
	}
	
	/**
	 * Keeps the activity's checked-items map and selected count in step with one row's checkbox,
	 * and scrolls the list so the following rows come into view.
	 */
	class CheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {

		private View parentRowView;
		private long itemId;
		private int position;
		
		public CheckBoxClickListener(View parentRow, long checkedItemId, int pos) {
			parentRowView = parentRow;
			itemId = checkedItemId;
			position = pos;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Example: with rows 0 to 7 visible, checking row 6 scrolls to row 7, and checking row
			// 7 scrolls to row 8 if the list holds more than 8 rows.
			int lastVisibleItemPosition = itemActivity.getListView().getLastVisiblePosition();
			
			// If the next item is the last visible one, scroll down
			if (position == lastVisibleItemPosition-1)
				itemActivity.getListView().smoothScrollToPosition(lastVisibleItemPosition);
			
			// If we are checking the last visible item but there are more after it, scroll down
			if (position == lastVisibleItemPosition && itemActivity.getListView().getCount() > position + 1)
				itemActivity.getListView().smoothScrollToPosition(position+1);
			
			if (isChecked) {
				ItemActivity.selectItem(itemActivity, parentRowView);
				itemActivity.getCheckedButtons().put(itemId, true);
				itemActivity.setSelectedItemCount(itemActivity.getSelectedItemCount()+1);
				// Completion is shown only on the check that makes the selected count equal the
				// total.
				if (itemActivity.getSelectedItemCount() == itemActivity.getTotalItemCount())
					ItemActivity.showCompletion(itemActivity);
			}
			else {
				ItemActivity.unselectItem(itemActivity, parentRowView);
				// Removing the id means a rebuilt row for this item comes back unchecked.
				itemActivity.getCheckedButtons().remove(itemId);
				itemActivity.setSelectedItemCount(itemActivity.getSelectedItemCount()-1);
			}
				
		}
	}
	
}
