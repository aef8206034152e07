/*
 * Shows the details of one method passed in the intent as a parcelable, titled with its name
 * followed by the type and stage names that ChangeStageNameActivity stored in shared preferences.
 * The falseness and first tower bell peal rows are hidden when their text is empty, and the other
 * fields are shown as given.
 */
package com.daldefen.iagrams;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;

public class DisplayMethodActivity extends Activity{
	
	String typeName;
	String stageName;
	String firstTowerBellPeal;
	String falseness;
	private TextView methodNameLabel;
	private TextView placeNotationText;
	private TextView leadEndTypeText;
	private TextView falsenessText;
	private TextView firstTowerBellPealText;
	private TextView referencesText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_method_info);
        
		Method m = getIntent().getParcelableExtra("method");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String placeNotation = m.getPlaceNotation();
		// A leading "&" is removed for display only; the string held by the method object is not
		// changed.
		if(placeNotation.startsWith("&")){
			placeNotation  = placeNotation.substring(1);
		}
		// Defaults to empty when nothing was stored, so the title then has only the method name
		// followed by spaces.
		typeName = prefs.getString("type_name", "");
		stageName = prefs.getString("stage_name", "");
		firstTowerBellPeal = m.getFirstTowerBellPeal();
		falseness = m.getFalseness();
		
		methodNameLabel = (TextView)findViewById(R.id.method_name_label);
		placeNotationText = (TextView)findViewById(R.id.place_notation);
		leadEndTypeText = (TextView)findViewById(R.id.lead_end_type);
		referencesText = (TextView)findViewById(R.id.references);
		methodNameLabel.setText(m.getName() + " " + typeName + " " + stageName);
		placeNotationText.setText(placeNotation);
		leadEndTypeText.setText(m.getLeadEndType());
		// An empty value hides both the label and the value; falsenessText is reused to find each
		// view in turn.
		if(falseness.equals("")){
			falsenessText = (TextView)findViewById(R.id.falseness_label);
			falsenessText.setVisibility(View.GONE);
			falsenessText = (TextView)findViewById(R.id.falseness);
			falsenessText.setVisibility(View.GONE);
		}
		else{
			falsenessText = (TextView)findViewById(R.id.falseness);
			falsenessText.setText(m.getFalseness());
		}
		// Same pattern as falseness: an empty value hides both the label and value views,
		// otherwise the value is filled in.
		if(firstTowerBellPeal.equals("")){
			firstTowerBellPealText = (TextView)findViewById(R.id.first_tower_peal_label);
			firstTowerBellPealText.setVisibility(View.GONE);
			firstTowerBellPealText = (TextView)findViewById(R.id.first_tower_bell_peal);
			firstTowerBellPealText.setVisibility(View.GONE);
		}
		else{
			firstTowerBellPealText = (TextView)findViewById(R.id.first_tower_bell_peal);
			firstTowerBellPealText.setText(firstTowerBellPeal);
		}
		referencesText.setText(m.getReferences());
	}
}
