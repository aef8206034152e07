/*
 * Checks what the first launch leaves behind: a dismissed progress dialog, the bundled dates,
 * method and collection files under the data folder, the default type, stage and file preferences,
 * and the main screen's collection buttons with and without a stored recent collection.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The first run copies the bundled files and the main screen shows its buttons. */
public class FirstRunTest extends AppTestCase {

	@Test
	public void firstRunCopiesBundledFilesAndStoresDefaults() {
		MainActivity main = launch();
		assertEquals(R.style.DarkActionBar, main.getThemeResId());
		// A progress dialog was shown during the copy and has been closed since.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(read("dates").contains("<S8><2013-01-20>"));
		assertEquals("S8", lines("methods/S8").get(0));
		assertEquals("My Methods", read("collections/My Methods").trim());
		assertTrue(lines("collections/StandardCollections").contains("Surprise Major"));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals("Surprise", prefs.getString("type_name", null));
		assertEquals("Major", prefs.getString("stage_name", null));
		assertEquals("S8", prefs.getString("file_name", null));
		// The stored path has no leading slash.
		assertEquals("data/data/com.daldefen.iagrams/", prefs.getString("file_path", null));

		assertEquals("All collections", text(main, R.id.collections_btn1));
		// With no recent collection only one collection button shows, labelled for all
		// collections.
		assertEquals(View.GONE, main.findViewById(R.id.collections_btn2).getVisibility());
	}

	@Test
	public void aStoredRecentCollectionGetsItsOwnButton() {
		MainActivity first = launch();
		PreferenceManager.getDefaultSharedPreferences(first).edit()
				.putString("recent_collection", "Surprise Major").commit();

		// A second MainActivity on the same data folder must not rerun the first-run setup, and it
		// reads the stored recent collection.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isFirstRun", true));
		assertEquals("Surprise Major", text(main, R.id.collections_btn1));
		Button other = main.findViewById(R.id.collections_btn2);
		assertEquals(View.VISIBLE, other.getVisibility());
		assertEquals("Other collections", other.getText().toString());
	}
}
