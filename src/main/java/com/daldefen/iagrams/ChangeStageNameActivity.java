/*
 * Lets the user pick a method type and a stage, offering only the stages that have a matching
 * file, and saves the choice to shared preferences. On create, an empty list is made for each type
 * abbreviation. Each line of the "dates" file under the stored file path is then split into a
 * letter part and a number part, and the number is added to that letter's list. Choosing a type
 * rebuilds the stage spinner from that list, choosing a stage joins abbreviation and number into a
 * file name, and submitting stores the names and returns to the method list.
 */
package com.daldefen.iagrams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.daldefen.iagrams.util.ChangeTheme;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/** Activity to choose a stage and type for a method. */
public class ChangeStageNameActivity extends Activity implements AdapterView.OnItemSelectedListener {

	private Spinner typeSpinner;
	private Spinner stageSpinner;
	private Context context = this;
	private String selectedStageName = "";
	private ArrayAdapter<String> stageSpinnerAdapter;
	/**
	 * typeNames and typeAbbreviations are parallel lists: the same index links a display name to
	 * its abbreviation, so both must keep the same order and length.
	 */
	private ArrayList<String> typeNames = new ArrayList<String>(Arrays.asList("Plain", "Alliance", "Treble Place", "Treble Bob", "Delight", "Surprise", "Hybrid", "Principle", "Differential", "Diff. Hunter"));
	private ArrayList<String> typeAbbreviations = new ArrayList<String>(Arrays.asList("P", "A", "TP", "T", "D", "S", "H", "PR", "DF", "DH"));
	/**
	 * Index i holds the stage whose number is i + 4, so "Minimus" is 4 and "Major" is 8.
	 */
	private ArrayList<String> stageNames = new ArrayList<String>(Arrays.asList("Minimus", "Doubles", "Minor", "Triples", "Major", "Caters", "Royal", "Cinques"	, "Maximus", "Sextuples", "Fourteen", "Septuples", "Sixteen", "Octuples", "Eighteen", "Nontuples", "Twenty", "Twenty-one", "Twenty-two"));
	/**
	 * Maps each type abbreviation to the stage numbers, as strings, found for it in the file list.
	 */
	private HashMap<String, ArrayList<String>> data;
	/**
	 * Starts on the first type so populateData has a valid type before any selection event
	 * arrives.
	 */
	private String selectedTypeName = typeNames.get(0);
	private String fileName;
	private String filePath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(context));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_stage);

		typeSpinner = (Spinner) findViewById(R.id.type_spinner);
		stageSpinner = (Spinner) findViewById(R.id.stage_spinner);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeNames);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(dataAdapter);
		typeSpinner.setOnItemSelectedListener(this);
		stageSpinner.setOnItemSelectedListener(this);
		filePath = PreferenceManager.getDefaultSharedPreferences(context).getString("file_path", "");
		// The order matters: the lists must exist before file names are added to them, and both
		// steps must finish before populateData reads them.
		initialiseArray();
		readInFileNames();
		populateData();
	}


	/** Populates the stage spinner with data from the selected type. */
	public void populateData(){
		// Example: with "Surprise" selected the index is 5 and the key is "S"; a stored value "8"
		// gives index 8 - 4 = 4, shown as "Major".
		int index = typeNames.indexOf(selectedTypeName);
		ArrayList<String> values = data.get(typeAbbreviations.get(index));
		ArrayList<String> stagesNamesToDisplay = new ArrayList<String>();
		for (String s : values) {
			int i = Integer.parseInt(s) - 4;
			stagesNamesToDisplay.add(stageNames.get(i));
		}
		stageSpinner = (Spinner) findViewById(R.id.stage_spinner);
		stageSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stagesNamesToDisplay);
		stageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stageSpinner.setAdapter(stageSpinnerAdapter);
		stageSpinnerAdapter.notifyDataSetChanged();
		// Keeps the previous stage selected when the new type also offers it; otherwise the
		// spinner shows its first entry.
		if(stagesNamesToDisplay.contains(selectedStageName)){
			stageSpinner.setSelection(stagesNamesToDisplay.indexOf(selectedStageName), true);
		}
	}


	/** Populates the data arrays. */
	private void initialiseArray(){
		data = new HashMap<String, ArrayList<String>>();
		for (String s : typeAbbreviations) {
			data.put(s, new ArrayList<String>());
		}
	}


	/** Gets the names of all files in order to determine which method/stage/type combinations are valid. */
	public void readInFileNames() {
		File fileToRead;
		BufferedReader br = null;
		String line = "";

		try {
			fileToRead = new File(filePath + "dates");
			br = new BufferedReader(new FileReader(fileToRead));
			while ((line = br.readLine()) != null) {
				String fileName = "";
				// Only the text before the first '<' or '>' is used as the file name; the second
				// token is read and discarded, and a missing token is ignored because the caught
				// exception leaves fileName as it stood.
				StringTokenizer st = new StringTokenizer(line, "<>");
				try {
					fileName = st.nextToken();
					st.nextToken();
				}
				catch (NoSuchElementException e) {}
				int fileNameLength = fileName.length();
				String letter = "";
				String number = "";
				// Letters collect into the key and every other character into the number, so
				// "DH10" gives "DH" and "10".
				for (int i = 0; i < fileNameLength; i++) {
					char c = fileName.charAt(i);
					if (Character.isLetter(c)) {
						letter += c;
					}
					else {
						number += c;
					}
				}
				ArrayList<String> values = data.get(letter);
				values.add(number);
				data.put(letter, values);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try{
				if (br != null) {
					br.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/** Populates the stage spinner when a type is selected and records the file name when a stage is selected. */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {

		case R.id.type_spinner:
			selectedTypeName = String.valueOf(typeSpinner.getSelectedItem());
			populateData();
			break;
		case R.id.stage_spinner:
			selectedStageName = String.valueOf(stageSpinner.getSelectedItem());
			int index = typeNames.indexOf(selectedTypeName);
			String name = typeAbbreviations.get(index);
			// Reverses the offset used in populateData: "Major" at index 4 gives 8, so Surprise
			// Major becomes file name "S8".
			int bellNum = stageNames.indexOf(selectedStageName) + 4;
			fileName = name + bellNum;
			break;
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}


	public void onSubmitClick(View v) {
		// commits changes and returns to the method list
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// These values are read back by other screens; DisplayMethodActivity uses type_name and
		// stage_name in its title.
		prefs.edit().putString("file_name", fileName).commit();
		prefs.edit().putString("type_name", selectedTypeName).commit();
		prefs.edit().putString("stage_name", selectedStageName).commit();
		Intent intent = new Intent(this, MethodListActivity.class);
		startActivity(intent);
		finish();
	}


	@Override
	public void onBackPressed() {
		// Leaving by back opens a new method list screen, the same destination as submitting.
		super.onBackPressed();
		Intent intent = new Intent(this, MethodListActivity.class);
		startActivity(intent);
		finish();
	}
}
