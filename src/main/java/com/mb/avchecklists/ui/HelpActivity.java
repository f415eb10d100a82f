/*
 * Loads help text from an asset file whose name arrives in the intent and shows it in a single
 * text view, with the help_text string resource as the fallback. One gesture listener is attached
 * to both the outer view and the inner layout, so the gestures work over either one. The options
 * menu and the context menu send their back entries to finish, and every other entry goes to the
 * superclass.
 */
package com.mb.avchecklists.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.avchecklists.R;
import com.mb.avchecklists.common.Constants;
import com.mb.avchecklists.util.FileUtils;

/**
 * Shows the help text from the asset named by the HELP_FILE_KEY extra. A long press opens the
 * context menu, and a swipe right or the back item closes it.
 */
public class HelpActivity extends AbstractActivity {

  private static final String mTAG = HelpActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.help_activity);

    // linearLayout is inherited; registering it here lets openContextMenu show this activity's
    // context menu for it.
    linearLayout = (LinearLayout) findViewById(R.id.help_activity_layout);

    registerForContextMenu(linearLayout);

    ActivityTouchListener activityTouchListener = new ActivityTouchListener(this) {
      @Override
      public void onLongPressEvent() {
        openContextMenu(linearLayout);
      }

      @Override
      public void onSwipeRight() {
        finish();
      }
    };

    findViewById(R.id.help_activity).setOnTouchListener(activityTouchListener);
    linearLayout.setOnTouchListener(activityTouchListener);

    String helpText = "";

    try {

      // The resource string is loaded first so it stays on screen if opening or reading the asset
      // throws. If this line itself throws, the text view is set to an empty string.
      helpText = getResources().getString(R.string.help_text);
      String helpFileName = getIntent().getStringExtra(Constants.HELP_FILE_KEY);

      helpText = FileUtils.convertStreamToString(getAssets().open(helpFileName));

    } catch (Exception exc) {
      Log.e(mTAG, "Exception : " + exc.getMessage());
      exc.printStackTrace();
    }

    ((TextView) findViewById(R.id.helpElement)).setText(helpText);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.help_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
    case R.id.back:
      finish();
      result = true;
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
    inflater.inflate(R.menu.help_context_menu, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
    case R.id.back_context_item:
      finish();
      result = true;
      break;
    default:
      result = super.onContextItemSelected(item);
    }
    return result;
  }
}
