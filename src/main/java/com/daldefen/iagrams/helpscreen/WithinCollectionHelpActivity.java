/*
 * Shows the help screen for working within a collection as a static layout, themed by ChangeTheme.
 */
package com.daldefen.iagrams.helpscreen;

import android.app.Activity;
import android.os.Bundle;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.util.ChangeTheme;

public class WithinCollectionHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setting the theme ahead of inflation lets the layout below pick it up.
		setTheme(ChangeTheme.noActionBarTheme(this));
		
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.within_a_collection_help);
   }
}
