/*
 * Picks a light or dark style resource from the colour scheme preference. Both theme methods read
 * that preference through getStringPreference and treat any value other than "light" as dark.
 */
package com.daldefen.iagrams.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daldefen.iagrams.R;

/**
 * 
 * A class to handle the changing of themes. Static methods are called by the actual activities
 *
 */
public class ChangeTheme {
	
	public static int useActionBarTheme(Context context) {
		if(getStringPreference(R.string.pref_color_scheme, R.string.pref_color_scheme_default, context).equals("light")) {
			return R.style.LightActionBar;
		}else {
			return R.style.DarkActionBar;
		}
	}
	
	public static int noActionBarTheme(Context context) {
		if(getStringPreference(R.string.pref_color_scheme, R.string.pref_color_scheme_default, context).equals("light")) {
			return R.style.LightNoActionBar;
		}else {
			return R.style.DarkNoActionBar;
		}
	}

	/**
	 * Both resource ids are turned into strings first, so the preference is looked up by the key's
	 * text and the default's text is returned when nothing is stored.
	 */
	public static String getStringPreference(int key, int defaultValue, Context c) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
		String defaultVal = c.getString(defaultValue);
		return p.getString(c.getString(key), defaultVal);
	}

}
