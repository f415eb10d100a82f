/*
 * Shows one button per section of the current aircraft in a vertical layout, and opens the item
 * screen for the tapped section. Buttons are created on the fly with ids from the inherited
 * buttonId counter. buttonSectionMap turns a button id back into its section id, and the inherited
 * buttons map goes from section id to button, so single sections can be added or removed without
 * redrawing. addSection and removeSection rebuild the menus so the remove entries match the
 * section count, and a long press on a button asks to confirm removal of that section.
 */
package com.mb.avchecklists.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mb.avchecklists.R;
import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.db.DataFactory;
import com.mb.avchecklists.db.model.Section;
import com.mb.avchecklists.util.Utils;

import java.util.HashMap;
import java.util.List;

public class SectionActivity extends AbstractActivity implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Maps button view id to section id; it is filled by createButton and read by onClick and
   * onLongClick.
   */
  private SparseArray<Long> buttonSectionMap;

  public DataFactory getDataFactory() {
    return dataFactory;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.section_activity);

    // Without the extra, the id already held by currentAircraft is used.
    long aircraftId = getIntent().getLongExtra(Constants.AIRCRAFT_ID_KEY, currentAircraft.getId());

    buttons = new HashMap<Long, Button>();
    buttonSectionMap = new SparseArray<Long>();
    // The aircraft object is replaced by the one the data layer returns for this id. That object
    // supplies the title and is passed to the add and remove dialogs.
    currentAircraft.setId(aircraftId);
    currentAircraft = dataFactory.getAircraft(currentAircraft);

    getSupportActionBar().setTitle(currentAircraft.getName());
    linearLayout = (LinearLayout) findViewById(R.id.section_button_list);
    activityView = findViewById(R.id.section_activity_layout);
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

    drawButtons();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.section_menu, menu);
    MenuItem removeItem = menu.findItem(R.id.remove_section);

    // The remove entry is hidden while the aircraft has no sections. addSection and removeSection
    // call supportInvalidateOptionsMenu so this check runs again.
    if (dataFactory.getSections(currentAircraft).size() == 0) {
      removeItem.setVisible(false);
    } else {
      removeItem.setVisible(true);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case android.R.id.home:
    case R.id.back_to_aircraft:
      finish();
      break;
    case R.id.add_section:
      startAddSectionDialog();
      break;
    case R.id.remove_section:
      startRemoveSectionDialog();
      break;
    default:
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  public void addSection(Section section) {
    // A section that already has a button is skipped, so repeated calls never add a second button
    // for it. createButton leaves the new button in currentButton, so it must run before the map
    // and the layout read that field.
    if (!buttons.containsKey(section.getId())) {
      createButton(section);
      buttons.put(section.getId(), currentButton);
      linearLayout.addView(currentButton);
      supportInvalidateOptionsMenu();
    }
  }

  public void removeSection(Section section) {
    // The button is looked up by section id and taken out of both the map and the layout.
    Button btn = buttons.remove(section.getId());
    linearLayout.removeView(btn);
    supportInvalidateOptionsMenu();
  }

  /**
   * Adds a button for each stored section of the current aircraft, in the order the data layer
   * returns them.
   */
  private void drawButtons() {
    List<Section> sections = dataFactory.getSections(currentAircraft);
    for (Section section : sections) {
      addSection(section);
    }
  }

  @Override
  public void onClick(View v) {
    Button btn = (Button) v;
    // The shared section object is reduced to the id mapped from the tapped button, then replaced
    // by the stored section, whose id is passed to ItemActivity.
    currentSection.setName(null);
    currentSection.setId(buttonSectionMap.get(btn.getId()));
    currentSection = dataFactory.getSection(currentSection);
    Intent intent = new Intent(getApplicationContext(), ItemActivity.class);
    intent.putExtra(Constants.SECTION_ID_KEY, currentSection.getId());
    startActivity(intent);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.section_context_menu, menu);
    MenuItem removeItem = menu.findItem(R.id.remove_section_context_item);

    if (dataFactory.getSections(currentAircraft).size() == 0) {
      removeItem.setVisible(false);
    } else {
      removeItem.setVisible(true);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case R.id.add_section_context_item:
      startAddSectionDialog();
      break;
    case R.id.remove_section_context_item:
      startRemoveSectionDialog();
      break;
    case R.id.back_to_aircraft_context_item:
      finish();
      break;
    default:
      result = super.onContextItemSelected(item);
    }
    return result;
  }

  private void startAddSectionDialog() {
    AddSectionDialog addSection = new AddSectionDialog();
    addSection.setAircraft(currentAircraft);
    addSection.show(getSupportFragmentManager(), "addSection");
  }

  private void startRemoveSectionDialog() {
    RemoveSectionDialog removeSection = new RemoveSectionDialog();
    removeSection.setAircraft(currentAircraft);
    removeSection.show(getSupportFragmentManager(), "removeSection");
  }

  private void createButton(Section section) {
    currentButton = new Button(this);
    // Pre-increment gives each new button the next id, and the same id is recorded in
    // buttonSectionMap at the end.
    currentButton.setId(++buttonId);
    currentButton.setText(section.getName());
    currentButton.setTextSize(getResources().getInteger(R.integer.button_text_size));

    // Info sections are blue and emergency sections red. A section flagged as both gets blue
    // because info is checked first, and other sections keep the default colour.
    if (section.isInfoSection()) {
      currentButton.setTextColor(getResources().getColor(R.color.blue));
    } else if (section.isEmergencySection()) {
      currentButton.setTextColor(getResources().getColor(R.color.red));
    }

    currentButton.setOnClickListener(this);
    currentButton.setOnLongClickListener(this);

    // Width is the screen width minus the button_width integer resource: a 1080-pixel-wide screen
    // with a resource value of 80 gives 1000-pixel buttons.
    int buttonWidth = Utils.getScreenSize(getWindowManager().getDefaultDisplay()).x - getResources().getInteger(R.integer.button_width);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    int buttonMargin = getResources().getInteger(R.integer.button_margin);
    params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
    params.gravity = Gravity.CENTER;
    currentButton.setLayoutParams(params);
    currentButton.setGravity(Gravity.CENTER);

    buttonSectionMap.put(buttonId, section.getId());
  }

  /**
   * Resolves the section the same way as onClick and asks to confirm its removal. Returning true
   * consumes the long press, so no click follows.
   */
  public boolean onLongClick(View v) {
    Button btn = (Button) v;
    currentSection.setName(null);
    currentSection.setId(buttonSectionMap.get(btn.getId()));
    currentSection = dataFactory.getSection(currentSection);
    startRemoveSectionConfirmDialog();
    return true;
  }

  private void startRemoveSectionConfirmDialog() {
    RemoveSectionConfirmDialog remove = new RemoveSectionConfirmDialog();
    remove.setSection(currentSection);
    remove.show(getSupportFragmentManager(), "removeSectionConfirm");
  }
}
