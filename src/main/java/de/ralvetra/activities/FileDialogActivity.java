/*
 * Lets the user browse the device's folders from the root downward, pick a backup file and hand it
 * to the backup importer. onCreate reads the start folder, the file-suffix filter and the
 * folder-selection flag from the launching intent, then calls loadDirectory. loadDirectory
 * rebuilds two parallel lists: rows for display and filePaths for lookup, so a clicked list
 * position indexes both. onListItemClick either descends into a folder, remembering the scroll
 * position of the folder being left, or records the chosen file in selectedFile. The select button
 * is enabled only when the clicked name ends in .rar or .zip. Back and the action bar home button
 * both return to the settings screen.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import de.ralvetra.R;
import de.ralvetra.adapters.FileDialogAdapter;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.dialoge.ProgressDialog;
import de.ralvetra.export.BackupImporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class FileDialogActivity extends SherlockListActivity {

	/**
	 * Maps with keys "key" (the name) and "image" (a drawable id), one per visible row, read by
	 * FileDialogAdapter.
	 */
	private ArrayList rows;
	/**
	 * Full paths in the same order as rows; list position n maps to filePaths.get(n).
	 */
	private List filePaths = null;
	private String currentPath = "/";
	private String parentPath;
	private String[] formatFilter = null;
	private boolean canSelectDir = false;
	File selectedFile;
	/**
	 * Maps a folder path to the list position the user clicked inside it, read back when
	 * navigating up into that folder.
	 */
	private HashMap scrollPositions = new HashMap();
	private TextView pathView;
	private Button selectButton;
	ProgressDialog importDialog;
	private ScreenLayouts layoutHelper;
	private InputMethodManager inputMethodManager;
	Activity activity;

	/**
	 * Creates the import progress dialog on the activity, shows it and stores it in importDialog.
	 */
	static void showImportDialog(FileDialogActivity fileDialog) {
		fileDialog.importDialog = new ProgressDialog(fileDialog.activity, R.style.MyStandardAlertDialog,
				R.string.menuImportieren, R.string.dateienWerdenImportiert);
		fileDialog.importDialog.show();
	}

	/**
	 * Passes the absolute path of selectedFile to the importer. selectedFile must be set first,
	 * which happens on a file click, or at start when folders may be selected.
	 */
	static void importSelectedFile(FileDialogActivity fileDialog) {
		BackupImporter.getInstance().importBackup(fileDialog.activity, fileDialog.selectedFile.getAbsolutePath());
	}

	static void backToSettings(FileDialogActivity fileDialog) {
		fileDialog.startActivity(new Intent(fileDialog, EinstellungenActivity.class));
		fileDialog.finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(FileDialogActivity.this, EinstellungenActivity.class)); // back to the settings
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Defaults the result to cancelled, carrying the launching intent, so a caller sees a
		// cancel unless a later setResult replaces it.
		setResult(RESULT_CANCELED, getIntent());
		setContentView(de.ralvetra.R.layout.filedialog);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Home Button in Actionbar
		getSupportActionBar().setHomeButtonEnabled(true);

		activity = this;
		layoutHelper = ScreenLayouts.getInstance(activity);

		setTitle(getResources().getString(R.string.filedialog_titel));

		pathView = (TextView)findViewById(de.ralvetra.R.id.path);
		int padding = ScreenLayouts.fileDialogPadding();
		pathView.setPadding(0, padding, 0, padding);
		pathView.setMinHeight(ScreenLayouts.fileDialogMinHeight());
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		selectButton = (Button) findViewById(de.ralvetra.R.id.fdButtonSelect);
		selectButton.setTextSize(layoutHelper.maxLargeCapped());
		selectButton.setMinHeight(ScreenLayouts.fileDialogMinHeight());
		// Stays disabled until a .rar or .zip entry is clicked.
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(new FileImportClickListener(FileDialogActivity.this));

		// Pass on the format filter:
		formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");

		// Can we select folders or only files
		canSelectDir = getIntent().getBooleanExtra("CAN_SELECT_DIR", false);
		String location = getIntent().getStringExtra("START_PATH");
		if (null == location) {
			location = "/";
		}
		// When folders can be chosen, the start folder counts as selected from the outset.
		if (canSelectDir) {
			selectedFile = new File(location);
		}

		loadDirectory(location);
	}

	/**
	 * Rebuilds both lists for path and installs a fresh adapter. If path cannot be listed, it
	 * falls back to the root "/".
	 */
	private void loadDirectory(String path) {

		boolean navigateUp = false;
		Integer desiredPosition = null;		
		
        // A shorter path is taken as going up. Jumping to "/" from a deeper folder also counts,
        // and the saved position is looked up under the folder that is opened.
        if (path.length() < currentPath.length()) {
        	navigateUp = true; //only scroll to position when user clicked up
        	// Null when the folder being opened was never left by clicking one of its entries.
        	desiredPosition = (Integer) scrollPositions.get(path);
        }
        
		this.currentPath = path;

		List item = new ArrayList();
		filePaths = new ArrayList();
		rows = new ArrayList();

		File f = new File(currentPath);
		File[] files = f.listFiles();
		// listFiles returns null for a path that is not a readable directory, so the root is shown
		// instead.
		if (files == null) {
			currentPath = "/";
			f = new File(currentPath);
			files = f.listFiles();
		}
		pathView.setText(getText(R.string.filedialog_pfad) + ": " + currentPath);

		// Add the root "/" and "../" == 'Up one level'
		if (!currentPath.equals("/")) {
			item.add("/");
			addRow("/", R.drawable.folder);
			filePaths.add("/");
			item.add("../");
			addRow("../", R.drawable.folder);
			filePaths.add(f.getParent());
			parentPath = f.getParent();
		}

		// TreeMaps keyed by name keep both groups sorted in String order, which is case-sensitive,
		// so "Zeta" sorts before "alpha".
		TreeMap filesMap = new TreeMap();
		TreeMap directoriesMap = new TreeMap();
		TreeMap filesPathMap = new TreeMap();
		TreeMap directoriesPathMap = new TreeMap();

		// distinguish Directories and files
		for (File file : files) {

			if (file.isDirectory()) {
				String dirName = file.getName();
				directoriesMap.put(dirName, dirName);
				directoriesPathMap.put(dirName, file.getPath());

			} else {
				// Add to the files list ONLY if it matches our file formats list
				boolean addToFiles = false;

				String fileName = file.getName();
				String fileNameLwr = fileName.toLowerCase();

				// Case-insensitive suffix match: a filter entry ".zip" accepts "Backup.ZIP", and
				// files matching no entry are left out. A null filter keeps every file.
				if (null != formatFilter) {
					boolean contains = false;
					for (int i=0; i<formatFilter.length; i++) {
						final String formatLwr = formatFilter[i].toLowerCase();
						if (fileNameLwr.endsWith(formatLwr)) {
							contains = true;
							break;
						}
					}
					if (contains) {
						addToFiles = true;
					}
				} else {
					// Load ALL files
					addToFiles = true;
				}

				if (addToFiles) {
					filesMap.put(fileName, fileName);
					filesPathMap.put(fileName, file.getPath());
				}
			}
		}

		// directories first, then files
		item.addAll(directoriesMap.tailMap("").values());
		item.addAll(filesMap.tailMap("").values());
		filePaths.addAll(directoriesPathMap.tailMap("").values());
		filePaths.addAll(filesPathMap.tailMap("").values());

		FileDialogAdapter adapter = new FileDialogAdapter(
				this,
				rows,
				de.ralvetra.R.layout.filedialog_row,
				new String[] { "key", "image" },
				new int[] { de.ralvetra.R.id.fdrowtext, de.ralvetra.R.id.fdrowimage }
				);

		// Rows are appended in the same order as filePaths above, directories before files, which
		// keeps the two lists aligned.
		for (String dir : (Collection<String>) directoriesMap.tailMap("").values()) {
			addRow(dir, de.ralvetra.R.drawable.folder);
		}

		for (String file : (Collection<String>) filesMap.tailMap("").values()) {
			addRow(file, de.ralvetra.R.drawable.file);

		}
		adapter.notifyDataSetChanged();
		setListAdapter(adapter);

		//fix current position when going up
		if (desiredPosition != null && navigateUp) {
			// Scrolls back to the entry clicked when this folder was left. For example, clicking
			// "backup" at position 4 in /sdcard stores 4, and "../" from /sdcard/backup returns to
			// row 4.
			this.getListView().setSelection(desiredPosition);
		}
	}

	private void addRow(String name, int pic) {
		HashMap row = new HashMap();
		row.put("key", name);
		row.put("image", pic);
		rows.add(row);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// position is an index into filePaths, which loadDirectory keeps aligned with the
		// displayed rows.
		File sel = new File((String) filePaths.get(position));

		// hide Keyboard
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		if (sel.isDirectory()) {
			if (!sel.canRead()) {
				new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setTitle("[" + sel.getName() + "] " + getText(R.string.filedialog_foldercannotread))
				.setPositiveButton("OK", new NoOpDialogClickListener(FileDialogActivity.this))
				.show();
			} else {
				// Saved under the folder being left, before loadDirectory overwrites currentPath.
				scrollPositions.put(currentPath, position);
				loadDirectory((String) filePaths.get(position));

				if (canSelectDir) {
					selectedFile = sel;
					v.setSelected(true);
				}
			}
		} else {
			selectedFile = sel;
			v.setSelected(true);
			pathView.setText(getText(R.string.filedialog_pfad) + ": " + selectedFile.getAbsolutePath());
		}

		// The suffix check is case-sensitive. It also runs for folders, so clicking an ordinary
		// folder disables the button again.
		if (sel.getAbsolutePath().endsWith(".rar") || sel.getAbsolutePath().endsWith(".zip")) {
			pathView.setTextColor(getResources().getColor(R.drawable.green));
			selectButton.setEnabled(true);
		} else {
			pathView.setTextColor(getResources().getColor(R.color.orange));
			selectButton.setEnabled(false);
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // Home Button in Actionbar
			onBackPressed();
			break;
		default:
			break;
		}
		return false;
	}
}
