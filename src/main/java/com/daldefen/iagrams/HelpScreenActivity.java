/*
 * Shows the help menu: onCreate pairs each button id in BUTTONS with the activity class at the
 * same index in SCREENS, and gives that button a click listener that starts the class.
 */
package com.daldefen.iagrams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldefen.iagrams.helpscreen.AboutHelpActivity;
import com.daldefen.iagrams.helpscreen.CollectionHelpActivity;
import com.daldefen.iagrams.helpscreen.MyMethodsHelpActivity;
import com.daldefen.iagrams.helpscreen.RecentMethodHelpActivity;
import com.daldefen.iagrams.helpscreen.SettingsHelpActivity;
import com.daldefen.iagrams.helpscreen.ViewingAMethodHelpActivity;
import com.daldefen.iagrams.helpscreen.WithinCollectionHelpActivity;
import com.daldefen.iagrams.util.ChangeTheme;

/**
 * Lists the help topics. Each button opens the help screen at the same index.
 */
public class HelpScreenActivity extends Activity {

	/**
	 * Must keep the same length and order as SCREENS, because the loop reads SCREENS at every
	 * index of BUTTONS.
	 */
	private static final int[] BUTTONS = { R.id.button01, R.id.button02, R.id.button03,
			R.id.button04, R.id.button05, R.id.button06, R.id.button07 };
	private static final Class<?>[] SCREENS = { AboutHelpActivity.class,
			CollectionHelpActivity.class, WithinCollectionHelpActivity.class,
			ViewingAMethodHelpActivity.class, RecentMethodHelpActivity.class,
			MyMethodsHelpActivity.class, SettingsHelpActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the layout is inflated with the chosen
		// theme.
		setTheme(ChangeTheme.noActionBarTheme(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);

		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied into a final local on each pass, so each anonymous listener starts its own
			// screen.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(HelpScreenActivity.this, screen));
				}
			});
		}
	}
}
