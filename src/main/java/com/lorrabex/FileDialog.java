package com.lorrabex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.avchecklists.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file. It lists a folder (a way up, its folders, then its files); tapping a folder enters
 * it. In SelectionMode.MODE_OPEN a tapped file is chosen; in MODE_CREATE a name is typed and saved
 * in the current folder. The choice comes back as RESULT_OK with RESULT_PATH added to the intent
 * this activity was started with, so the caller's own extras come back too. Back cancels.
 */
public class FileDialog extends Activity {

	public static final String START_PATH = "START_PATH";
	public static final String SELECTION_MODE = "SELECTION_MODE";
	public static final String RESULT_PATH = "RESULT_PATH";

	private final List<File> entries = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private File currentFolder;
	private TextView pathView;
	private EditText fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog);
		if (getIntent().hasExtra("title"))
			setTitle(getIntent().getStringExtra("title"));
		pathView = (TextView) findViewById(R.id.path);
		fileName = (EditText) findViewById(R.id.file_name);
		final boolean create = getIntent().getIntExtra(SELECTION_MODE, SelectionMode.MODE_CREATE) == SelectionMode.MODE_CREATE;

		if (create) {
			findViewById(R.id.create_row).setVisibility(View.VISIBLE);
			findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = fileName.getText().toString().trim();
					if (name.length() == 0)
						Toast.makeText(FileDialog.this, R.string.no_file_name, Toast.LENGTH_SHORT).show();
					else
						choose(new File(currentFolder, name));
				}
			});
		}

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.file_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = entries.get(position);
				if (file.isDirectory())
					showFolder(file);
				else if (create)
					fileName.setText(file.getName());
				else
					choose(file);
			}
		});

		showFolder(new File(getIntent().getStringExtra(START_PATH)));
	}

	private void showFolder(File folder) {
		currentFolder = folder;
		pathView.setText(folder.getPath());
		entries.clear();
		adapter.clear();
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			adapter.add("../");
		}
		File[] files = folder.listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files);
		// Folders first, then files, each in name order.
		for (int pass = 0; pass < 2; pass++) {
			for (File file : files) {
				if (file.isDirectory() == (pass == 0)) {
					entries.add(file);
					adapter.add(file.getName() + (file.isDirectory() ? "/" : ""));
				}
			}
		}
	}

	private void choose(File file) {
		getIntent().putExtra(RESULT_PATH, file.getPath());
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
