package com.daldefen.iagrams;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.CopyFilesTask;

/**
 * The main launcher class of the application.
 */
public class MainActivity extends Activity {

	private String typeName, stageName, fileName;
	private String filePath;
	private Context context = this;
	private Boolean collectionClicked = false;
	private Intent intent;
	private SharedPreferences prefs;
	private Button collectionBtn1, collectionBtn2;
	private String themeColour = "";
    private CopyFilesTask copyFiles = null;
    private ProgressDialog progressBar = null;
    public static final int LOADING_DIALOG = 0;

	/**
	 * Default constructor that sets the default argument
	 * values for the stage and type names
	 */
	public MainActivity() {
		// These defaults are stored only when no preference exists yet. See
		// addToSharedPreferences.
		typeName = "Surprise";
		stageName = "Major";
		fileName = "S8";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the layout picks it up.
		setTheme(ChangeTheme.useActionBarTheme(context));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This is kept so that onResume can detect a colour scheme change made in settings.
		themeColour = 
				ChangeTheme.getStringPreference(R.string.pref_color_scheme, R.string.pref_color_scheme_default, context);
		filePath = "data/data/" + getPackageName() + "/";
		// This has to run before the prefs field is read below, because it assigns that field.
		addToSharedPreferences();
		
		// isFirstRun defaults to true when unset. After a rotation, the task kept by
		// onRetainNonConfigurationInstance is reattached instead of starting a second copy.
		if (prefs.getBoolean("isFirstRun", true)) {
            copyFiles = (CopyFilesTask) getLastNonConfigurationInstance();
            if (copyFiles == null) {         
                copyFiles = new CopyFilesTask(this);
                // These folder names are passed to the copy task.
                copyFiles.execute("dates", "collections", "methods");
            } else {
                copyFiles.attach(this);
            }
        }
		
		collectionBtn1 = (Button) findViewById(R.id.collections_btn1);
		collectionBtn2 = (Button) findViewById(R.id.collections_btn2);
		// The buttons have to be looked up before this call, which sets their text and visibility.
		checkCollectionButtonState();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        String newThemeColourCheck = 
        		ChangeTheme.getStringPreference(R.string.pref_color_scheme, R.string.pref_color_scheme_default, context);
        // The theme is only applied in onCreate, so a changed scheme needs the activity to be
        // restarted.
        if (!themeColour.equals(newThemeColourCheck)) {
    		finish();
    		/* An intent to restart this activity upon a theme colour change. */
    		Intent intent = new Intent(this, MainActivity.class);
    		startActivity(intent);
    		finish();
    	}
        // Runs on every resume, because another screen may have set or cleared recent_collection.
        checkCollectionButtonState();
    }
	
	/**
	 * Starts the Method List Activity to choose a method to draw.
	 * 
	 * @param view View Object required for onClick methods
	 */
	public void selectMethodClick(View view) {
		intent = new Intent(this, MethodListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Start an activity which displays a list of the methods
	 * that the user had recently selected.
	 * 
	 * @param view View Object required for onClick methods
	 */
	public void recentMethodsClick(View view) { 
		intent = new Intent(this, RecentMethodsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Again starts an activity that shows the different collections
	 * available to the user.
	 * 
	 * @param view View Object required for onClick methods
	 */
	public void collectionsBtnOne(View view) {
		Intent changeIntent = new Intent(this, CollectionsActivity.class);
		// True when a recent collection exists, so this button opens that collection directly
		// instead of the full list.
		changeIntent.putExtra("isCollectionSelected", collectionClicked);
		startActivity(changeIntent);	
	}
	
	/**
	 * Again starts an activity that shows the different collections
	 * available to the user.
	 * 
	 * @param view View Object required for onClick methods
	 */
	public void collectionsBtnTwo(View view) {
		intent = new Intent(this, CollectionsActivity.class);
		startActivity(intent);	
	}
	
	/**
	 * Starts an activity for different types of user preferences
	 * 
	 * @param view View Object required for onClick methods
	 */
	public void settingsClick(View view) {
		intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Starts an activity which displays instructions for the app and which
	 * gestures to use to navigate through it etc.
	 * 
	 * @param view View Object required for onClick methods
	 */
	public void helpClick(View view) {
		intent = new Intent(this, HelpScreenActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Adds the value of the filePath and fileName
	 * into SharedPreferences
	 */
	private void addToSharedPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);	
		if (prefs.getString("type_name", null) == null) {
			prefs.edit().putString("type_name", typeName).commit();
		}
		if (prefs.getString("stage_name", null) == null) {
			prefs.edit().putString("stage_name", stageName).commit();
		}
		if (prefs.getString("file_name", null) == null) {
			prefs.edit().putString("file_name", fileName).commit();
		}
		// file_path is always rewritten. The other values are only written when missing, so
		// choices the user made are kept.
		prefs.edit().putString("file_path", filePath).commit();
	}
	
	/**
	 * Checks the state of the collection buttons
	 */
	private void checkCollectionButtonState() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String recentCollection = prefs.getString("recent_collection", null);
		if (recentCollection == null) {
			collectionBtn1.setText("All collections");
			collectionBtn2.setVisibility(View.GONE);
			collectionClicked = false;
		} else {
			collectionBtn1.setText(recentCollection);
			collectionBtn2.setText("Other collections");
			collectionBtn2.setVisibility(View.VISIBLE);
			collectionClicked = true;
		}
	}

	/* Called from AsyncTask object to update the progress bar. */
	public void updateProgress(int value) {
		if (progressBar != null)
			progressBar.setProgress(value);
	}
	
	/* Detaches AsyncTask if device is rotated. */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Detaching stops the running task from holding the activity that is about to be
		// destroyed. The task is returned so the next onCreate can attach it.
		if (copyFiles != null) {
			copyFiles.detach();
		}
		return copyFiles;
	}
}
