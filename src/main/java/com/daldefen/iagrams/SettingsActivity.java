package com.daldefen.iagrams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.daldefen.iagrams.helpscreen.AboutHelpActivity;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.CopyFilesTask;

import java.util.Arrays;

/**
 * Preference activity to handle user choices.
 * Following preferences are available:
 * <ul>
 * <li>Update methods</li>
 * <li>Reset collections</li>
 * <li>About</li>
 * <li>Send feedback</li>
 * <li>Colour scheme</li>
 * </ul>
 */
public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	private Preference networkUpdatePref, resetCollectionPref,
			aboutPref, sendFeedbackPref;
	private ListPreference colourPref;
	private Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Changing Theme as per user selection
		setTheme(ChangeTheme.useActionBarTheme(context));

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		// Each key string must match a key in R.xml.preferences. Otherwise findPreference gives
		// null and the next line throws.
		resetCollectionPref = findPreference(getString(R.string.pref_reset_collection));
		resetCollectionPref.setOnPreferenceClickListener(this);

		networkUpdatePref = findPreference(getString(R.string.pref_network_update));
		networkUpdatePref.setOnPreferenceClickListener(this);

		aboutPref = findPreference(getString(R.string.pref_about));
		aboutPref.setOnPreferenceClickListener(this);

		sendFeedbackPref = findPreference(getString(R.string.pref_send_feedback));
		sendFeedbackPref.setOnPreferenceClickListener(this);

		/*
		 * Preference for colour scheme. Summary is set dynamically as per users
		 * choice, instead of providing a static option.
		 * @see #setDynamicColorSchemeSummary
		 */
		colourPref = (ListPreference) findPreference(getString(R.string.pref_color_scheme));
		setDynamicColorSchemeSummary(colourPref);
	}

	/**
	 * The onclick listener for preference selection, which calls appropriate
	 * methods or starts the matching activity.
	 * 
	 * @param preference The object of preference selected from the preference
	 *            screen
	 * @return true
	 */
	public boolean onPreferenceClick(Preference preference) {

		// These are the same key resources used in onCreate. A preference with any other key falls
		// through and is still reported as handled.
		String prefKey = preference.getKey();

		if (prefKey.equals(this.getString(R.string.pref_reset_collection))) {
			resetCollectionPrefs();
		} else if (prefKey.equals(this.getString(R.string.pref_network_update))) {
			Intent downloadUpdates = new Intent(this,
					NetworkUpdateActivity.class);
			startActivity(downloadUpdates);
		} else if (prefKey.equals(this.getString(R.string.pref_about))) {
			Intent aboutIntent = new Intent(this, AboutHelpActivity.class);
			startActivity(aboutIntent);
		} else if (prefKey.equals(this.getString(R.string.pref_send_feedback))) {
			Intent feedbackIntent = new Intent(this,
					SendFeedbackActivity.class);
			startActivity(feedbackIntent);
		}

		return true;
	}

	/**
	 * For colour scheme chosen by the user this method sets the entry text as
	 * summary. On change the summary is updated and the activity is restarted
	 * without animation.
	 * 
	 * @param listPreference The type of list selection summary to be updated.
	 */
	private void setDynamicColorSchemeSummary(ListPreference listPreference) {
		CharSequence currentColorChoice = listPreference.getValue();

		// entries and entryValues are parallel arrays, so the index of the stored value selects
		// its readable label. The stored value must be one of the entry values, because an index
		// of -1 makes the array lookup throw.
		int selectionColorIndex = Arrays.asList(
				listPreference.getEntryValues()).indexOf(currentColorChoice);
		CharSequence selectedColorText = listPreference
				.getEntries()[selectionColorIndex];
		listPreference.setSummary(selectedColorText);
		listPreference
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// newValue is used here because the preference still holds the old value
						// while this listener runs.
						CharSequence currentColorChoice = (CharSequence) newValue;
						int selectionColorIndex = Arrays
								.asList(
										((ListPreference) preference)
												.getEntryValues()).indexOf(
										currentColorChoice);
						CharSequence selectedColorText = ((ListPreference) preference)
								.getEntries()[selectionColorIndex];
						preference.setSummary(selectedColorText);

						// The screen is restarted so onCreate runs again and applies the newly
						// chosen theme. Disabling the animation and finishing the old instance
						// make the swap look like a refresh.
						Intent intent = new Intent(context,
								SettingsActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						finish();

						// Returning true lets the preference store newValue.
						return true;
					}
				});
	}

	/**
	 * Reset collections to their default state after the user confirms.
	 */
	private void resetCollectionPrefs() {
		// Nothing is reset here. The copy only starts from the dialog's Proceed button.
		AlertDialog dialog = buildDialog();

		dialog.show();
	}

	/**
	 * Builds a dialog asking the user if collections should be reset to their
	 * default state.
	 * 
	 * @return Alert dialog including proceed and cancel options
	 */
	private AlertDialog buildDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Reset Collections");
		// setCancelable(false) stops back or an outside touch from dismissing the dialog, so the
		// user must pick Proceed or Cancel.
		builder.setMessage(
				"This will reset all collections to their original state. My Methods will be empty. Do you really want to do it?")
				.setCancelable(false)
				.setPositiveButton("Proceed",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The cast holds because context is this activity. The copy runs
								// asynchronously, so the dialog closes before it finishes.
								CopyFilesTask copyFiles = new CopyFilesTask(
										(SettingsActivity) context);
								copyFiles.execute("collections");
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		return builder.create();
	}
}
