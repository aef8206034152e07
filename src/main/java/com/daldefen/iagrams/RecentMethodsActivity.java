/*
 * Lists the methods stored in the Recent Methods collection file and opens the tapped one for
 * drawing. populate reads that file, found under the file path saved in preferences, into
 * methodsList; onCreate then wraps that list in a MethodAdapter, so the reading must come first.
 * Tapping an entry passes its Method to DrawViewsActivity under the key method.
 */
package com.daldefen.iagrams;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.ReadMethods;
import com.daldefen.iagrams.widget.MethodAdapter;

import java.io.File;
import java.util.ArrayList;

public class RecentMethodsActivity extends ListActivity {

	private final Context context = this;
	private MethodAdapter<Method> adapter;
	private ListView listView;
	private String filePath;
	private ArrayList<Method> methodsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(context));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recent_methods_list);
		populate();	    	

		// Create an array adapter for the list view, using the recent methods array
		adapter = new MethodAdapter<Method>(context, R.layout.double_list_item, methodsList);
		setListAdapter(adapter);

		listView = getListView();
		listView.setFastScrollEnabled(true);

	}

	/**
	 * Populates methodsList with the methods contained in the Recent Methods
	 * file in the collections folder of the stored file path.
	 * 
	 */
	private void populate() {

		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(context);
		// With no saved path, the empty default makes the path relative: collections/Recent
		// Methods.
		filePath = sharedPreferences.getString("file_path", "");

		// Read methods into memory from the collections folder
		try {
			File fileToRead = new File(filePath + "collections/" + "Recent Methods");
			methodsList = ReadMethods.readInData(fileToRead);
		} catch (Exception e) {
			// A read failure is only printed, which leaves methodsList null.
			e.printStackTrace();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// position indexes the adapter, which holds the same list that populate read.
		Method selectedMethod = adapter.getItem(position);

		// Start an intent to view the selected method
		Intent intent = new Intent(this, DrawViewsActivity.class);
		intent.putExtra("method", selectedMethod);
		startActivity(intent);

	}

}
