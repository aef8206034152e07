/*
 * Drives the method picker from the main screen: the list for the default Surprise Major file, its
 * search box and section headers, the screen for changing type and stage, and the Recent Methods
 * collection that opening a method updates. Every test relies on the bundled files copied at first
 * launch.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.daldefen.iagrams.model.Method;

import org.junit.Test;

import java.util.List;

/** The method list, changing its stage and type, and the recent methods. */
public class ChooseMethodTest extends AppTestCase {

	@Test
	public void methodListShowsSectionsFiltersAndOpensTheTappedMethod() {
		MethodListActivity list = openFromMain(R.id.select_method_btn, MethodListActivity.class);
		assertEquals("Surprise Major", text(list, R.id.type_stage_name));
		ListAdapter sections = list.getListView().getAdapter();
		// The list has eight rows under single-letter headers: row 0 is the B header and cannot be
		// clicked, row 1 is Bristol, and row 6 is the Y header.
		assertEquals(8, sections.getCount());
		assertEquals("B", sections.getItem(0));
		assertFalse(sections.isEnabled(0));
		assertEquals("Bristol", ((Method) sections.getItem(1)).getName());
		assertEquals("Y", sections.getItem(6));

		EditText search = list.findViewById(R.id.inputSearch);
		search.setText("York");
		// Filtering applies asynchronously, so the test waits; the filtered list holds only
		// Yorkshire at row 0, with no header row.
		waitFor(() -> list.getListView().getAdapter().getCount() == 1);
		tapRow(list.getListView(), 0);
		Intent draw = shadowOf(list).getNextStartedActivity();
		assertEquals(DrawViewsActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals("Yorkshire", ((Method) draw.getParcelableExtra("method")).getName());

		search.setText("");
		// Clearing the search restores the full sectioned list at once.
		assertEquals(8, list.getListView().getAdapter().getCount());
		tapRow(list.getListView(), 3);
		// Opening the same method twice leaves a single entry for it.
		tapRow(list.getListView(), 3);
		List<String> recent = lines("collections/Recent Methods");
		// The file's first line is its title, and the method lines follow newest first, each
		// starting with the name in angle brackets.
		assertEquals(3, recent.size());
		assertEquals("Recent Methods", recent.get(0));
		assertTrue(recent.get(1).startsWith("<Cambridge>"));
		assertTrue(recent.get(2).startsWith("<Yorkshire>"));
	}

	@Test
	public void changingTypeAndStageReopensTheListOnThatFile() {
		MethodListActivity list = openFromMain(R.id.select_method_btn, MethodListActivity.class);
		click(list, R.id.change_button);
		assertTrue(list.isFinishing());
		ChangeStageNameActivity change = follow(list, ChangeStageNameActivity.class);

		Spinner type = change.findViewById(R.id.type_spinner);
		Spinner stage = change.findViewById(R.id.stage_spinner);
		assertEquals("Plain", type.getSelectedItem());
		assertEquals(3, stage.getCount());
		assertEquals("Doubles", stage.getItemAtPosition(0));
		// Choosing the type at index 5 narrows the stage spinner to Minor and Major, which load
		// asynchronously.
		type.setSelection(5);
		waitFor(() -> stage.getCount() == 2);
		assertEquals("Minor", stage.getItemAtPosition(0));
		assertEquals("Major", stage.getItemAtPosition(1));
		stage.setSelection(0);
		waitFor(() -> "Minor".equals(stage.getSelectedItem()));
		click(change, R.id.submit_btn);

		MethodListActivity plain = follow(change, MethodListActivity.class);
		assertEquals("Surprise Minor", text(plain, R.id.type_stage_name));
		// Submitting stores the file for the chosen type and stage, and the new list holds one
		// header and Cambridge.
		assertEquals("S6", PreferenceManager.getDefaultSharedPreferences(plain).getString("file_name", null));
		ListView methods = plain.getListView();
		assertEquals(2, methods.getAdapter().getCount());
		assertEquals("Cambridge", ((Method) methods.getAdapter().getItem(1)).getName());

		click(plain, R.id.change_button);
		ChangeStageNameActivity again = follow(plain, ChangeStageNameActivity.class);
		// Backing out of the change screen also starts a method list, still on the stage chosen
		// before.
		again.onBackPressed();
		MethodListActivity back = follow(again, MethodListActivity.class);
		assertEquals("Surprise Minor", text(back, R.id.type_stage_name));
	}

	@Test
	public void recentMethodsListsTheOpenedMethodsNewestFirst() {
		MethodListActivity list = openFromMain(R.id.select_method_btn, MethodListActivity.class);
		// Rows 1 and 5 open Bristol and then Superlative, and the recent screen lists them newest
		// first.
		tapRow(list.getListView(), 1);
		tapRow(list.getListView(), 5);

		RecentMethodsActivity recent = openFromMain(R.id.recent_method_btn, RecentMethodsActivity.class);
		ListView rows = recent.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Superlative", ((Method) rows.getAdapter().getItem(0)).getName());
		tapRow(rows, 1);
		Intent draw = shadowOf(recent).getNextStartedActivity();
		assertEquals(DrawViewsActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals("Bristol", ((Method) draw.getParcelableExtra("method")).getName());
	}
}
