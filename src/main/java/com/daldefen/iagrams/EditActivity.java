/*
 * Lets the user delete entries from either one collection's list of methods or the list of
 * collection names, chosen by the intent's isCollectionSelected extra. In method mode, taps toggle
 * each Method's checked flag and its row checkbox. In collection mode, the ListView's
 * multiple-choice state tracks the picks. onDoneClick rewrites the matching file under the
 * collections folder without the checked entries and then reopens CollectionsActivity in the same
 * mode.
 */
package com.daldefen.iagrams;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.widget.CheckBoxAdpater;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EditActivity extends ListActivity {
	private ArrayList<Method> methodsList;
	private CheckBoxAdpater methodAdapter;
	private ArrayList<String> collectionsList;
	private ArrayAdapter<String> adapter;
	private Context context = this;
	private SharedPreferences prefs;
	private String fileToLoad;
	/**
	 * Stays true unless the method-mode branch in onCreate clears it; onListItemClick and
	 * onDoneClick both branch on it.
	 */
	private Boolean isCollectionList = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(context));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		
		Bundle extras = getIntent().getExtras();
		
		if(extras != null && extras.getBoolean("isCollectionSelected")) {
			if (extras.get("listToEdit") != null) {
				methodsList = (ArrayList<Method>) extras.get("listToEdit");
			}
			fileToLoad = extras.getString("fileToLoad");
			methodAdapter = new CheckBoxAdpater(this, methodsList); 
			setListAdapter(methodAdapter);
			isCollectionList = false;
		} 
		
		if (extras != null && isCollectionList) {
			collectionsList = extras.getStringArrayList("listToEdit");
			adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_multiple_choice, collectionsList);
			setListAdapter(adapter);
			getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (!isCollectionList) {
			Method selectedMethod = methodAdapter.getItem(position);
			selectedMethod.toggleChecked();
			// The row's holder comes from the view's tag, so the visible checkbox follows the flag
			// just toggled on the model.
			CheckBoxAdpater.CheckBoxHolder viewHolder = (CheckBoxAdpater.CheckBoxHolder) v.getTag();
			viewHolder.checkbox.setChecked(selectedMethod.isChecked());
		}
	}
	
	public void onDoneClick(View view) {
		if (!isCollectionList) {
			for (int i = 0; i < methodsList.size(); i++) {
				if(methodsList.get(i).isChecked()) {
					methodsList.remove(i);
					// Stepping i back after a removal re-checks the element that shifted into slot
					// i; for [A, B, C] with A and B checked, i=0 removes A, returns to 0, removes
					// B, and C is kept.
					i--;
				}
			}
			
			try {	
				
				FileWriter fw = new FileWriter("data/data/com.daldefen.iagrams/collections/" + fileToLoad, false);
				// The rewritten file starts with the collection's own name, then one buildLine()
				// line per remaining method.
				fw.write(fileToLoad + "\n");
				for (Method m : methodsList) {
					fw.write(m.buildLine() + "\n");
				}
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent changeIntent = new Intent(this, CollectionsActivity.class);
			changeIntent.putExtra("isCollectionSelected", true);
			startActivity(changeIntent);
			finish();
		} else {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);	
			String recentCollection = prefs.getString("recent_collection", null);
			Boolean deletedRecentCollection = true;
			
			SparseBooleanArray sp = getListView().getCheckedItemPositions();
			List<Long> ids = new LinkedList<Long>();
			
			try {
				FileWriter fw = new FileWriter("data/data/com.daldefen.iagrams/collections/" + "StandardCollections", false);
				for (int i = 0; i < adapter.getCount(); i++) {
					// Unchecked positions are the kept collections; only they are written back,
					// overwriting StandardCollections.
					if (!sp.get(i)) {
						ids.add(adapter.getItemId(i));
						fw.write(adapter.getItem(i) + "\n");
						if (adapter.getItem(i).equals(recentCollection)) {
							deletedRecentCollection = false;
						}
					}
				}
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// When the saved recent collection was not among the kept names, or none was saved,
			// the preference is cleared so MainActivity hides its second collection button.
			if (deletedRecentCollection) {
				prefs.edit().putString("recent_collection", null).commit();
			}
			
			Intent changeIntent = new Intent(this, CollectionsActivity.class);
			changeIntent.putExtra("isCollectionSelected", false);
			finish();
			startActivity(changeIntent);
		}
	}
}
