/*
 * Tests the collections screen and its options dialog. The list first shows the bundled My Methods
 * and Surprise Major, and tapping one swaps the same ListView to that collection's methods.
 * chooseOption taps an entry of the options dialog: in these tests 0 edits for deletion, 1
 * creates, 2 imports and 3 shares. The checks read the collection files, whose first line is the
 * title, and StandardCollections, which holds one collection name per line.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.daldefen.iagrams.model.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The collections, and deleting, creating, importing and sharing them. */
public class CollectionsTest extends AppTestCase {

	static void chooseOption(CollectionsActivity collections, int option) {
		click(collections, R.id.options_button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openingACollectionShowsItsMethodsAndGivesItTheMainButton() {
		CollectionsActivity collections = openFromMain(R.id.collections_btn1, CollectionsActivity.class);
		ListView list = collections.getListView();
		assertEquals(2, list.getAdapter().getCount());
		((EditText) collections.findViewById(R.id.inputSearchCollection)).setText("Sur");
		// The search filter applies asynchronously; "Sur" keeps only Surprise Major.
		waitFor(() -> list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		assertEquals("Surprise Major", text(collections, R.id.collections_label));
		// The same activity now lists the collection's four methods instead of the collections.
		assertEquals(4, list.getAdapter().getCount());
		tapRow(list, 2);
		Intent draw = shadowOf(collections).getNextStartedActivity();
		assertEquals("Superlative", ((Method) draw.getParcelableExtra("method")).getName());
		assertEquals("Surprise Major", draw.getStringExtra("fileToLoad"));
		// The draw screen receives the method, the collection file and the row index, which let it
		// step through the collection.
		assertEquals(2, draw.getIntExtra("index", -1));
		collections.onBackPressed();
		// Back inside a collection returns to the list of collections instead of closing the
		// screen.
		assertFalse(collections.isFinishing());
		assertEquals("Surprise Major", list.getAdapter().getItem(0));

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Opening a collection made it the recent one, so a fresh main screen names it on the
		// first button, and that button opens the collection directly.
		assertEquals("Surprise Major", text(main.get(), R.id.collections_btn1));
		click(main.get(), R.id.collections_btn1);
		CollectionsActivity recent = follow(main.get(), CollectionsActivity.class);
		assertEquals("Surprise Major", text(recent, R.id.collections_label));
		assertEquals("Bristol", ((Method) recent.getListView().getAdapter().getItem(0)).getName());
	}

	@Test
	public void deletingRewritesTheFilesAndForgetsADeletedRecentCollection() {
		CollectionsActivity collections = openFromMain(R.id.collections_btn1, CollectionsActivity.class);
		tapRow(collections.getListView(), 1);
		// Option 0 inside Surprise Major finishes this screen and opens the edit list of its
		// methods; tapping row 1 and then Done removes Cambridge from the file.
		chooseOption(collections, 0);
		assertTrue(collections.isFinishing());
		EditActivity methods = follow(collections, EditActivity.class);
		tapRow(methods.getListView(), 1);
		click(methods, R.id.done_button);
		// names cuts each method line to its name tag, so only the names and their order are
		// compared.
		assertEquals(Arrays.asList("Surprise Major", "<Bristol>", "<Superlative>", "<Yorkshire>"),
				names(lines("collections/Surprise Major")));
		CollectionsActivity reopened = follow(methods, CollectionsActivity.class);
		assertEquals(3, reopened.getListView().getAdapter().getCount());

		collections = openFromMain(R.id.collections_btn2, CollectionsActivity.class);
		// Button 2 appears now that a recent collection exists; option 0 at the top level edits
		// the list of collections itself.
		chooseOption(collections, 0);
		EditActivity lists = follow(collections, EditActivity.class);
		tapRow(lists.getListView(), 1);
		click(lists, R.id.done_button);
		assertEquals(Arrays.asList("My Methods"), lines("collections/StandardCollections"));
		// Deleting the collection stored as recent also clears that preference.
		assertNull(PreferenceManager.getDefaultSharedPreferences(lists).getString("recent_collection", null));
		assertEquals(1, follow(lists, CollectionsActivity.class).getListView().getAdapter().getCount());
	}

	@Test
	public void createAndImportListTheNewCollectionAndAForeignFileIsRefused() throws Exception {
		CollectionsActivity collections = openFromMain(R.id.collections_btn1, CollectionsActivity.class);
		chooseOption(collections, 1);
		answerNameDialog("Touches");
		// The new collection comes after the two existing ones, at index 2.
		assertEquals("Touches", collections.getListView().getAdapter().getItem(2));

		// A document picker returns a content URI, whose provider gives the file's name.
		List<String> good = Arrays.asList("Quarter Peals", "<Plain Bob><Minor><6><&-16-16-16,12><><><><><>");
		// The shadow resolver serves this text for the URI, and the cursor answers every column
		// query with Quarter Peals as the name.
		Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/7");
		shadowOf(collections.getContentResolver()).registerInputStream(document,
				new ByteArrayInputStream(String.join("\n", good).getBytes()));
		shadowOf(collections.getContentResolver()).setCursor(document, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return "Quarter Peals"; }
			public void close() {}
		});
		// A file named like an existing collection whose lines are not in the collection format.
		File foreign = new File(Files.createTempDirectory("picked").toFile(), "Surprise Major");
		Files.write(foreign.toPath(), Arrays.asList("Shopping", "bread"));
		// This snapshot is taken to check later that the refused import leaves the collection
		// unchanged.
		List<String> surpriseMajor = lines("collections/Surprise Major");

		chooseOption(collections, 2);
		Intent pick = shadowOf(collections).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Delivers the picker's result as if the user had chosen the document.
		shadowOf(collections).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
		assertEquals("Imported collection", ShadowToast.getTextOfLatestToast());
		assertEquals(good, lines("collections/Quarter Peals"));
		assertTrue(lines("collections/StandardCollections").contains("Quarter Peals"));
		assertEquals("Quarter Peals", collections.getListView().getAdapter().getItem(3));

		// A foreign file named like a collection is refused and leaves that collection whole.
		chooseOption(collections, 2);
		pick = shadowOf(collections).getNextStartedActivity();
		shadowOf(collections).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foreign)));
		assertEquals("Not an iAgrams file", ShadowToast.getTextOfLatestToast());
		assertEquals(surpriseMajor, lines("collections/Surprise Major"));
		// StandardCollections still holds My Methods, Surprise Major, Touches and Quarter Peals,
		// with no fifth name.
		assertEquals(4, lines("collections/StandardCollections").size());
		assertEquals(4, collections.getListView().getAdapter().getCount());
	}

	/**
	 * Checks that the share screen started a chooser around an ACTION_SEND whose stream is a copy
	 * named like the collection with the same text, and that cancelling the chooser finishes the
	 * share screen.
	 */
	static void assertShared(ShareCollectionActivity share, String name) throws Exception {
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(name, copy.getName());
		assertEquals(read("collections/" + name), new String(Files.readAllBytes(copy.toPath())));
		shadowOf(share).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareSendsACopyOfTheOpenOrTheChosenCollection() throws Exception {
		CollectionsActivity collections = openFromMain(R.id.collections_btn1, CollectionsActivity.class);
		chooseOption(collections, 3);
		ShareCollectionActivity share = follow(collections, ShareCollectionActivity.class);
		tapRow(share.getListView(), 1);
		assertShared(share, "Surprise Major");

		// Inside a collection, sharing skips the choice and sends the open one.
		tapRow(collections.getListView(), 0);
		chooseOption(collections, 3);
		assertShared(follow(collections, ShareCollectionActivity.class), "My Methods");

		// A copy that can't be made is reported and nothing is shared.
		File copy = collections.getFileStreamPath("My Methods");
		assertTrue(copy.delete() && copy.mkdir());
		chooseOption(collections, 3);
		ShareCollectionActivity failed = follow(collections, ShareCollectionActivity.class);
		assertEquals("Unable to share collection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	static List<String> names(List<String> lines) {
		// Starts at 1 to keep the title line, and edits the given list in place before returning
		// it.
		for (int i = 1; i < lines.size(); i++) {
			lines.set(i, lines.get(i).substring(0, lines.get(i).indexOf('>') + 1));
		}
		return lines;
	}
}
