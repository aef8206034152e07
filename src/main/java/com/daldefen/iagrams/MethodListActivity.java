/*
 * Shows the methods for the stage and type saved in shared preferences, which populate() reads
 * from a file under the methods folder. The same list feeds two adapters: a sectioned
 * SeparatedListAdapter while the search box is empty, and a flat MethodAdapter that is shown and
 * filtered once text is typed. A tap takes the method from whichever adapter is showing, records
 * its line in the Recent Methods collection file and opens DrawViewsActivity on it.
 */
package com.daldefen.iagrams;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.ReadMethods;
import com.daldefen.iagrams.widget.MethodAdapter;
import com.daldefen.iagrams.widget.SeparatedListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Class which displays a list of methods by performing a file look up 
 * on the chosen stage/method type.
 */
public class MethodListActivity extends ListActivity {
	
	private SeparatedListAdapter<MethodAdapter> adapter;
	private MethodAdapter<Method> simpleMethodAdapter;
	private EditText inputSearch;
	private final Context context = this;
	private ListView listView;
	/**
	 * If reading the file throws in populate(), this empty list is kept, and the size check in
	 * onCreate then skips building the sections.
	 */
	private ArrayList<Method> methodsList = new ArrayList<Method>(3000);
	private TextView textView;
	/**
	 * Records which adapter is on screen, because a click position must be looked up in that same
	 * adapter.
	 */
	private boolean isSepAdapter = true;
	private String typeName, stageName, fileName, filePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* Set theme depending on what the user set in the preferences. */
		setTheme(ChangeTheme.noActionBarTheme(context));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.methods_list);
		
		// populate() must run first, since it sets filePath and methodsList for the adapters and
		// the click handler.
		populate();
		adapter = new SeparatedListAdapter<MethodAdapter>(context);
		listView = getListView();
		listView.setFastScrollEnabled(true);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		
		if (methodsList.size() > 0) {
			/* Populates the sub adapter of the SeparatedListAdapter. */
			ReadMethods.populateSubAdapter(context, adapter, methodsList);
		}
		
		setListAdapter(adapter);
		
		simpleMethodAdapter = new MethodAdapter<Method>(context, R.layout.double_list_item, methodsList);
		
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				
				// An empty query puts the sectioned list back instead of filtering the flat list
				// with an empty string.
				if (cs.toString().equals("")) {
					setListAdapter(adapter);
					isSepAdapter = true;
				} else {
					setListAdapter(simpleMethodAdapter);
					simpleMethodAdapter.getFilter().filter(cs);
					isSepAdapter = false;
				}
			}
	    	
			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) { }
	    	
			@Override
			public void afterTextChanged(Editable arg0) { }
		});
	}
	
	public void onChangeStageTypeClick(View view) {
		Intent intent = new Intent(this, ChangeStageNameActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		Method selectedMethod;
		if (isSepAdapter) {
			selectedMethod = (Method) adapter.getItem(position);
		} else {
			selectedMethod = (Method) simpleMethodAdapter.getItem(position);
		}
		
		Intent intent = new Intent(this, DrawViewsActivity.class);
		intent.putExtra("method", selectedMethod);
		// Passing Recent Methods makes DrawViewsActivity start at index 0 and load that collection
		// for its left and right buttons.
		intent.putExtra("fileToLoad", "Recent Methods");
		
		try{
			File fileToWrite = new File(filePath + "collections/" + "Recent Methods");
			// The line is written before the new screen starts, so it is already in the file when
			// DrawViewsActivity reads the Recent Methods collection.
			ReadMethods.writeMethodToFile(fileToWrite, selectedMethod.buildLine());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		startActivity(intent);
	}
	
	private void populate() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		typeName = prefs.getString("type_name", "");
		stageName = prefs.getString("stage_name", "");
		filePath = prefs.getString("file_path", "");
		fileName = prefs.getString("file_name", "");
		textView = (TextView) findViewById(R.id.type_stage_name);
		textView.setText(typeName + " " + stageName);
		
		try {
			File fileToRead = new File(filePath + "methods/" + fileName);
			methodsList = ReadMethods.readInData(fileToRead); 
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
