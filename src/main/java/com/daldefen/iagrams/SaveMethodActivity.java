package com.daldefen.iagrams;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.CollectionUtil;
import com.daldefen.iagrams.util.ReadMethods;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity for selecting from existing collections to save a method.
 * A list view activity to display all available collection names.
 */
public class SaveMethodActivity extends ListActivity {
	private Method method;
	private ArrayList<String> collections = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Changing Theme as per user selection
		setTheme(ChangeTheme.noActionBarTheme(this));

		// setTheme comes before super.onCreate so the chosen theme is in place before any view is
		// created.
		super.onCreate(savedInstanceState);

		// Getting intent to retrieve method to save.
		method = getIntent().getParcelableExtra("method");

		// The list is filled before the adapter is built on it, so the first draw already shows
		// the standard collections.
		readInStandardCollections();

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, collections);

		setListAdapter(adapter);

		setContentView(R.layout.save_method);
	}

	/**
	 * Reads in standard collection names. Uses buffered reader and adds names
	 * as lines to an array list.
	 */
	public void readInStandardCollections() {
		String currentLine;
		File fileToRead;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;

		try {
			// Each line of this file is one collection name, and that name is also the
			// collection's file name. If the file cannot be read, the error is printed and the
			// list stays empty.
			fileToRead = new File(
					"data/data/com.daldefen.iagrams/collections/StandardCollections");
			fileReader = new FileReader(fileToRead);
			bufferedReader = new BufferedReader(fileReader);

			while ((currentLine = bufferedReader.readLine()) != null) {
				collections.add(currentLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// bufferedReader is still null when opening the file failed. Closing it also
				// closes the wrapped FileReader.
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets file name of touched list item and passes to the method of
	 * ReadMethods for saving. Clicked item is used for file name.
	 * 
	 * @see com.daldefen.iagrams.util.ReadMethods
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The visible name is passed on as the target file name, so list entries must match
		// collection file names exactly.
		String fileName = adapter.getItem(position);
		ReadMethods.writeMethodToCollection(fileName, method.buildLine());

		Toast.makeText(this,
				"Saved " + method.getName() + " to " + fileName,
				Toast.LENGTH_SHORT).show();

		// The screen closes after a single save and returns to the caller.
		finish();
	}

	/**
	 * Click method for creating new collections.
	 * 
	 * @param v View object.
	 * @see com.daldefen.iagrams.util.CollectionUtil
	 */
	public void createNewCollectionClick(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Enter collection name:");
		alert.setMessage("Creates a new collection with given name.");

		// Setting an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog,
					final int whichButton) {
				String collectionName = input.getText().toString().trim();

				// After trimming, a name made only of spaces counts as empty and is rejected.
				if (collectionName.length() > 0) {
					if (CollectionUtil.createNewCollection(collectionName,
							context)) {
						// The new name is only shown when creation reports success. adapter.add
						// appends to the same collections list and refreshes the view.
						adapter.add(collectionName);
					}
				} else {
					Toast.makeText(context, "Invalid input!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog,
					final int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}
}
