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
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ChangeTheme.noActionBarTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_method_info);
        
		// Expects a Method parcelable under the "method" extra.
		Method m = getIntent().getParcelableExtra("method");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String placeNotation = m.getPlaceNotation();
		// A leading "&" in the notation is dropped for display.
		if(placeNotation.startsWith("&")){
			placeNotation  = placeNotation.substring(1);
		}
		// Type and stage come from the preferences saved in ChangeStageNameActivity, not from the
		// method itself.
		typeName = prefs.getString("type_name", "");
		stageName = prefs.getString("stage_name", "");
		firstTowerBellPeal = m.getFirstTowerBellPeal();
		falseness = m.getFalseness();
		
		t1 = (TextView)findViewById(R.id.method_name_label);
		t2 = (TextView)findViewById(R.id.place_notation);
		t3 = (TextView)findViewById(R.id.lead_end_type);
		t6 = (TextView)findViewById(R.id.references);
		t1.setText(m.getName() + " " + typeName + " " + stageName);
		t2.setText(placeNotation);
		t3.setText(m.getLeadEndType());
		// An empty value hides both the label and the value; t4 is reused to find each view in
		// turn.
		if(falseness.equals("")){
			t4 = (TextView)findViewById(R.id.falseness_label);
			t4.setVisibility(View.GONE);
			t4 = (TextView)findViewById(R.id.falseness);
			t4.setVisibility(View.GONE);
		}
		else{
			t4 = (TextView)findViewById(R.id.falseness);
			t4.setText(m.getFalseness());
		}
		// Same rule as falseness: an empty peal record hides both its label and its value.
		if(firstTowerBellPeal.equals("")){
			t5 = (TextView)findViewById(R.id.first_tower_peal_label);
			t5.setVisibility(View.GONE);
			t5 = (TextView)findViewById(R.id.first_tower_bell_peal);
			t5.setVisibility(View.GONE);
		}
		else{
			t5 = (TextView)findViewById(R.id.first_tower_bell_peal);
			t5.setText(firstTowerBellPeal);
		}
		t6.setText(m.getReferences());
	}
}
