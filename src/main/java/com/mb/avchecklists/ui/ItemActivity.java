/*
 * Shows the items of one section as a checklist. The section id comes from the intent, and the
 * section and its items are loaded through the inherited dataFactory into itemList, the same list
 * instance the ItemAdapter reads. Tapping a row toggles its checkbox and may scroll the list; a
 * long press offers edit or remove dialogs for that item. checkedButtons maps item ids to checked
 * states and survives recreation as two parallel arrays, while selectedItemCount and
 * totalItemCount hold the checked and checkable counts. modifyItem reloads the list and the menus
 * after a change.
 */
package com.mb.avchecklists.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.mb.avchecklists.R;
import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Section;
import com.mb.avchecklists.ui.adapters.ItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemActivity extends AbstractActivity {

  /**
   * Bundle keys for the parallel arrays of item ids and check states written in
   * onSaveInstanceState.
   */
  private static final String CHECKBOX_ID_KEY = "ID_KEY";

  private static final String CHECKBOX_STATE_KEY = "STATE_KEY";

  private Section currentSection;

  private Item selectedItem;

  private ListView listView;

  private ItemAdapter adapter;

  /**
   * Maps item id to checkbox state. It is created in onCreate, sized to the item count, exposed
   * through getCheckedButtons, and saved and restored with the activity.
   */
  private Map<Long, Boolean> checkedButtons;

  /**
   * Number of checked items. It is reset to zero in onCreate, raised on restore for each saved
   * true state, and lowered by removeCheckedButton.
   */
  private int selectedItemCount;

  /**
   * Count of items that are not subsections, recomputed by countItems on every load.
   */
  private int totalItemCount;

  /**
   * Backing list shared with the adapter. It is cleared and refilled in place rather than
   * replaced, so the adapter keeps seeing the current items.
   */
  private ArrayList<Item> itemList;

  public Map<Long, Boolean> getCheckedButtons() {
    return checkedButtons;
  }

  public int getTotalItemCount() {
    return totalItemCount;
  }

  public int getSelectedItemCount() {
    return selectedItemCount;
  }

  public void setSelectedItemCount(int selectedItemCount) {
    this.selectedItemCount = selectedItemCount;
  }

  public DataFactory getDataFactory() {
    return dataFactory;
  }

  public ListView getListView() {
    return listView;
  }

  /**
   * Both fields are created here so onCreate can set the section id and clear the list without
   * null checks.
   */
  public ItemActivity() {
    currentSection = new Section();
    itemList = new ArrayList<Item>();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.item_activity);

    // When the intent carries no section id, section 1 is loaded.
    long sectionId = getIntent().getLongExtra(Constants.SECTION_ID_KEY, 1);

    selectedItemCount = 0;

    currentSection.setId(sectionId);
    // The section object is replaced by the one the data layer returns for that id, which supplies
    // the title and the info-section flag.
    currentSection = dataFactory.getSection(currentSection);

    getSupportActionBar().setTitle(currentSection.getName());
    listView = (ListView) findViewById(R.id.item_list);

    itemList.clear();
    List<Item> items = dataFactory.getItems(currentSection);

    countItems(items);
    itemList.addAll(items);

    adapter = new ItemAdapter(this, R.id.item_list, itemList, currentSection.isInfoSection());
    listView.setAdapter(adapter);
    checkedButtons = new HashMap<Long, Boolean>(items.size());

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
        CheckBox checkBox = (CheckBox) viewClicked.findViewById(R.id.checkBox);

        // Scrolls one row further when the tapped row sits near the bottom. With rows 0 to 7
        // visible, a tap on row 6 scrolls to row 7, and a tap on row 7 scrolls to row 8 only if
        // the list has at least nine rows.
        int lastVisiblePos = listView.getLastVisiblePosition();
        if (position == lastVisiblePos - 1) {
          listView.smoothScrollToPosition(lastVisiblePos);
        }

        if (position == lastVisiblePos && listView.getCount() > position + 1) {
          listView.smoothScrollToPosition(position + 1);
        }

        // Rows whose checkbox is GONE are not toggled.
        if (checkBox.getVisibility() != View.GONE) {
          checkBox.setChecked(!checkBox.isChecked());
        }

      }
    });

    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

        // The long-pressed item is kept in selectedItem, which the edit and remove dialogs receive
        // when they open.
        selectedItem = (Item) adapter.getItem(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(ItemActivity.this);
        builder.setItems(R.array.item_menu_items, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Index 0 of the item_menu_items array means edit; any other index is treated as
            // remove.
            if (which == 0) {
              // Edit
              startEditItemDialog();
            } else {
              // Remove
              startRemoveItemConfirmDialog();
            }
            dialog.dismiss();
          }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
      }
    });

    listView.setOnTouchListener(new ActivityTouchListener(this) {
      @Override
      public void onSwipeRight() {
        ItemActivity.this.finish();
      }
    });

    // The same gestures are set on the whole activity view, where a long press also opens the
    // context menu registered on it.
    activityView = findViewById(R.id.item_activity);
    registerForContextMenu(activityView);
    activityView.setOnTouchListener(new ActivityTouchListener(this) {

      @Override
      public void onLongPressEvent() {
        openContextMenu(activityView);
      }

      @Override
      public boolean onDownEvent() {
        return true;
      }

      @Override
      public void onSwipeRight() {
        finish();
      }
    });

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.item_menu, menu);
    MenuItem removeItemMenu = menu.findItem(R.id.remove_item);

    // The remove entry is hidden when the section has no items. supportInvalidateOptionsMenu in
    // modifyItem makes this check run again after a change.
    if (dataFactory.getItems(currentSection).size() == 0) {
      removeItemMenu.setVisible(false);
    } else {
      removeItemMenu.setVisible(true);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case android.R.id.home:
    case R.id.back_to_sections:
      finish();
      break;
    case R.id.add_item:
      startAddItemDialog();
      break;
    case R.id.remove_item:
      startRemoveItemDialog();
      break;
    default:
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.item_context_menu, menu);
    MenuItem removeItemMenu = menu.findItem(R.id.remove_item_context_item);

    // Same visibility rule as the options menu, checked each time the context menu opens.
    if (dataFactory.getItems(currentSection).size() == 0) {
      removeItemMenu.setVisible(false);
    } else {
      removeItemMenu.setVisible(true);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case R.id.add_item_context_item:
      startAddItemDialog();
      break;

    case R.id.remove_item_context_item:
      startRemoveItemDialog();
      break;
    case R.id.back_to_sections_context_item:
      finish();
      break;
    default:
      result = super.onContextItemSelected(item);
    }
    return result;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The map is written as two arrays filled in one pass, so the id and the state at each index
    // belong to the same entry.
    long[] stateSaveId = new long[checkedButtons.size()];
    boolean[] stateSaveCheck = new boolean[checkedButtons.size()];
    int index = 0;
    for (Map.Entry<Long, Boolean> entry : checkedButtons.entrySet()) {
      stateSaveId[index] = entry.getKey();
      stateSaveCheck[index] = entry.getValue();
      index++;
    }
    outState.putLongArray(CHECKBOX_ID_KEY, stateSaveId);
    outState.putBooleanArray(CHECKBOX_STATE_KEY, stateSaveCheck);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedState) {
    // This runs after onCreate, so checkedButtons already exists and selectedItemCount starts from
    // zero before the saved checks are added back. An id saved as checked raises the count by one;
    // an id saved as unchecked does not.
    super.onRestoreInstanceState(savedState);
    long[] savedCheckBoxesIds = savedState.getLongArray(CHECKBOX_ID_KEY);
    boolean[] savedCheckBoxesChecks = savedState.getBooleanArray(CHECKBOX_STATE_KEY);

    for (int index = 0; index < savedCheckBoxesIds.length; index++) {
      checkedButtons.put(savedCheckBoxesIds[index], savedCheckBoxesChecks[index]);
      // The rows restore these checks without their listener, so they are counted here.
      if (savedCheckBoxesChecks[index]) {
        selectedItemCount++;
      }
    }
  }

  /**
   * Reloads the section's items into the shared list, recounts the checkable ones, and redraws the
   * rows. It then rebuilds the menus so the remove entries reflect the new item count.
   */
  public void modifyItem() {
    itemList.clear();
    List<Item> items = dataFactory.getItems(currentSection);
    countItems(items);
    itemList.addAll(items);
    adapter.notifyDataSetChanged();
    supportInvalidateOptionsMenu();
  }

  /**
   * Drops the item's entry, and lowers selectedItemCount only when an entry for its id existed.
   */
  public void removeCheckedButton(Item item) {
    if (checkedButtons.remove(item.getId()) != null) {
      selectedItemCount--;
    }
  }

  private void startAddItemDialog() {
    AddItemDialog addItem = new AddItemDialog();
    addItem.setCurrentSection(currentSection);
    addItem.show(getSupportFragmentManager(), "addItem");
  }

  private void startEditItemDialog() {
    EditItemDialog editItemDialog = new EditItemDialog();
    editItemDialog.show(getSupportFragmentManager(), "editItem");
    editItemDialog.setItem(selectedItem);
  }

  private void startRemoveItemDialog() {
    RemoveItemDialog removeItem = new RemoveItemDialog();
    removeItem.setCurrentSection(currentSection);
    removeItem.show(getSupportFragmentManager(), "removeItem");
  }

  private void startRemoveItemConfirmDialog() {
    RemoveItemConfirmDialog remove = new RemoveItemConfirmDialog();
    remove.setItem(selectedItem);
    remove.show(getSupportFragmentManager(), "removeItemConfirm");
  }

  /**
   * Subsection rows are left out, so a section with two subsections and five plain items gives a
   * total of five.
   */
  private void countItems(List<Item> items) {
    totalItemCount = 0;
    for (Item item : items) {
      if (!item.isSubsection()) {
        totalItemCount++;
      }
    }
  }

  /**
   * Highlights a row with the light-blue colour resource; unselectItem puts back the white
   * background.
   */
  public static void selectItem(Context context, View view) {
    view.setBackgroundColor(context.getResources().getColor(R.color.MyLightBlue));
  }

  public static void unselectItem(Context context, View view) {
    view.setBackgroundColor(context.getResources().getColor(R.color.White));
  }

  public static void showCompletion(Context context) {
    Toast.makeText(context, context.getResources().getString(R.string.section_completed_toast), Toast.LENGTH_SHORT).show();
  }
}
