/*
 * Shows either a list of collection names or the methods of one collection in the same list view,
 * with isCollectionsList recording which one is current. Names come from the "StandardCollections"
 * file and each collection's methods from its own file, both under the "collections/" folder of
 * the stored file path; an intent flag can open the most recently chosen collection directly. The
 * search box filters whichever adapter is shown, tapping a name loads its methods, and tapping a
 * method opens DrawViewsActivity. An options dialog edits, creates, imports or shares collections,
 * and back returns from methods to names.
 */
package com.daldefen.iagrams;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.CollectionUtil;
import com.daldefen.iagrams.util.ReadMethods;
import com.daldefen.iagrams.widget.MethodAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Activity to display a list of standard collections. */
public class CollectionsActivity extends ListActivity {

	private ArrayAdapter<String> adapter;
	private ArrayList<String> collectionsList = new ArrayList<String>();
	private MethodAdapter<Method> methodAdapter;
	private ArrayList<Method> methodsList = new ArrayList<Method>();
	private TextView textView;
	private ListView listView;
	private EditText inputSearch;
	private Context context = this;
	/**
	 * Holds the name of the file shown: "StandardCollections" while listing names, then the chosen
	 * collection.
	 */
	private String fileToLoad = "StandardCollections";
	/**
	 * True while collection names are shown; the handlers check it to choose between adapter and
	 * methodAdapter.
	 */
	private Boolean isCollectionsList = true;
	private SharedPreferences prefs;
	private static final int PICKFILE_RESULT_CODE = 1;
	private String filePath;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(context));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collections);

		listView = getListView();
		listView.setFastScrollEnabled(true);
		inputSearch = (EditText) findViewById(R.id.inputSearchCollection);
		textView = (TextView) findViewById(R.id.collections_label);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The collection name saved by onListItemClick, used to reopen that collection when the
		// intent asks for it.
		String label = prefs.getString("recent_collection", null);
		filePath = prefs.getString("file_path", null);
		Bundle bundle = getIntent().getExtras();

		// load collection
		if (bundle != null) {
			// In this path the names file is never read, so collectionsList stays empty and
			// adapter stays null; onBackPressed checks for an empty list before switching back.
			if (bundle.getBoolean("isCollectionSelected")) {
				textView.setText(label);
				fileToLoad = label;
				File fileToRead;
				try {
					// reads in methods from method file
					fileToRead = new File(filePath + "collections/" + fileToLoad);
					// If reading throws, the exception is logged and methodsList keeps its earlier
					// value, so an empty list is shown.
					methodsList = ReadMethods.readInData(fileToRead);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				methodAdapter = new MethodAdapter<Method>(this, R.layout.double_list_item, methodsList);
				setListAdapter(methodAdapter);
				isCollectionsList = false;
			}
		}

		// loads standard collections
		if (isCollectionsList) {
			readInStandardCollections();
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, collectionsList);
			setListAdapter(adapter);
		}

		// listens for user input
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// filters listview on user input
				if(isCollectionsList){
					adapter.getFilter().filter(cs);
				}
				else{
					methodAdapter.getFilter().filter(cs);
				}
			}


			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}


			@Override
			public void afterTextChanged(Editable arg0) {} 
		});
	}


	/** reads in standard collections from file */
	public void readInStandardCollections() {
		File fileToRead;
		try {
			fileToRead = new File(filePath + "collections/" + fileToLoad);
			BufferedReader br = new BufferedReader(new FileReader(fileToRead));
			// Each line of the names file is one collection name, added in file order.
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				collectionsList.add(line);
			}
			br.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onListItemClick(ListView l, final View v, final int position, long id) {

		// get file from list
		if(isCollectionsList){
			// getItem reads from the adapter rather than collectionsList, so a tap on a filtered
			// list picks the item shown at that position.
			fileToLoad = adapter.getItem(position);
			// Stored so that onCreate can reopen this collection when started with
			// isCollectionSelected set.
			prefs.edit().putString("recent_collection", fileToLoad).commit();
			File fileToRead;
			try {
				fileToRead = new File(filePath + "collections/" + fileToLoad);
				methodsList = ReadMethods.readInData(fileToRead);
				textView.setText(fileToLoad);
				methodAdapter = new MethodAdapter<Method>(this, R.layout.double_list_item, methodsList);
				setListAdapter(methodAdapter);
				isCollectionsList = false;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			Intent intent = new Intent(this, DrawViewsActivity.class);
			// The method is passed as a parcelable together with the collection name and its
			// position in the shown list.
			intent.putExtra("method", methodAdapter.getItem(position));
			intent.putExtra("fileToLoad", fileToLoad);
			intent.putExtra("index", position);
			startActivity(intent);
		}
	}


	/** displays options menu */
	public void onOptionsClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String deleteLabel;
		if(isCollectionsList){
			deleteLabel = "collections";
		}
		else{
			deleteLabel = "methods";
		}
		// The dialog position picks the action: 0 edit, 1 create, 2 import, 3 share; only the
		// first label changes with the current mode.
		CharSequence[] options = {"Delete " + deleteLabel, "Create new collection", "Import Collection", "Share collection"};
		builder.setTitle("Choose an option")
		.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				if (which == 0) {
					intent = new Intent(context, EditActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// EditActivity gets the names list or the method list depending on the mode,
					// plus a flag saying which, and this screen is finished before it starts.
					if(isCollectionsList){
						intent.putStringArrayListExtra("listToEdit", collectionsList);
						intent.putExtra("isCollectionSelected", false);
						intent.putExtra("fileToLoad", fileToLoad);
						finish();
						startActivity(intent);
					}
					else{
						intent.putParcelableArrayListExtra("listToEdit", methodsList);
						intent.putExtra("isCollectionSelected", true);
						intent.putExtra("fileToLoad", fileToLoad);
						finish();
						startActivity(intent);
					}
				}
				if (which == 1) {
					// create collection
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("Enter collection name:");
					alert.setMessage("Creates a new collection with given name.");
					final EditText input = new EditText(context);
					alert.setView(input);
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String collectionName = input.getText().toString().trim();
							if (collectionName.length() > 0) {
								boolean created = CollectionUtil.createNewCollection(collectionName, context);
								// The new name is added to the shown list only in names mode,
								// since otherwise adapter is not on screen and may be null.
								if(isCollectionsList && created)
									adapter.add(collectionName);
							}
							else {
								Toast.makeText(context, "Invalid input!", Toast.LENGTH_LONG).show();
							}
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {}
					});
					alert.show();
				}
				if (which == 2) {
					// import collection
		            Intent intentImport = new Intent(Intent.ACTION_GET_CONTENT); 
		            // The picked file comes back through onActivityResult with
		            // PICKFILE_RESULT_CODE.
		            intentImport.setType("file/*");
		            startActivityForResult(intentImport, PICKFILE_RESULT_CODE);
				}
				if(which == 3){
					intent = new Intent(context, ShareCollectionActivity.class);
					// Share passes the same extras as edit, but this screen is not finished, so it
					// stays underneath.
					if(isCollectionsList){
						intent.putStringArrayListExtra("listToEdit", collectionsList);
						intent.putExtra("isCollectionSelected", false);
						intent.putExtra("fileToLoad", fileToLoad);
						startActivity(intent);
					}
					else{
						intent.putParcelableArrayListExtra("listToEdit", methodsList);
						intent.putExtra("isCollectionSelected", true);
						intent.putExtra("fileToLoad", fileToLoad);
						startActivity(intent);
					}
				}
			}
		});
		builder.show();
	}


	/** gets the picked collection file */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch(requestCode){ 
         case PICKFILE_RESULT_CODE: 
             // A cancelled pick or any other request code is ignored.
             if(resultCode==RESULT_OK){ 
                 importCollectionFile(data.getData());
             } 
             break; 
		 } 
	}


	/** reads in data from shared file and creates a local version in collections folder */
	private void importCollectionFile(Uri uri) {
		// A file URI's path ends in the file name; a content URI's provider gives it instead.
		String fileName = new File(uri.getPath()).getName();
		boolean readFile = false;
		try {
			// Asks the content resolver for the display name; if it returns a row, that name
			// replaces the one taken from the URI path.
			Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					fileName = cursor.getString(0);
				cursor.close();
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(uri)));
			String line = br.readLine();
			// A file is accepted only when its first line contains its own file name; for example
			// a file named "Favourites" must mention "Favourites" on line one. Otherwise nothing
			// is written and only the rejection toast shows.
			if(!line.contains(fileName)){
				Toast.makeText(context, "Not an iAgrams file", Toast.LENGTH_LONG).show();
				br.close();
				return;
			}
			// Passing false overwrites any existing collection of the same name; the first line is
			// written here because it was already consumed by the check.
			FileWriter fw = new FileWriter("data/data/com.daldefen.iagrams/collections/" + fileName, false);
			fw.write(line + "\n");
			FileWriter fw1;
			while (true) {
				line = br.readLine();
				if (line == null) {
					break;
				}
				fw.write(line + "\n");
			}
			br.close();
			fw.close();

			// adds new collection to standard collections
			fw1 = new FileWriter("data/data/com.daldefen.iagrams/collections/" + "StandardCollections", true);
			fw1.append(fileName + "\n");
			fw1.close();
			readFile = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// readFile is set only after both files are written, so any exception on the way leads to
		// the failure toast.
		if(readFile){
			Toast.makeText(context, "Imported collection", Toast.LENGTH_LONG).show();
			if(isCollectionsList)
				adapter.add(fileName);
		}
		else{
			Toast.makeText(context, "Unable to read file", Toast.LENGTH_LONG).show();
		}
	}


	/** Returns to the collections list if a collection is open, otherwise exits */
	@Override
	public void onBackPressed() {
		// Switching back reuses the names adapter as it was; when the collection was opened
		// directly the names list is empty, so back leaves the activity instead.
		if(!isCollectionsList && !collectionsList.isEmpty()){
			setListAdapter(adapter);
			isCollectionsList = true;
		}
		else
			super.onBackPressed();
	}
}
