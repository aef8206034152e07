/*
 * Base for the app's Robolectric tests: before each test the app's data folder is wiped and
 * recreated, so every test starts with a first run. The static helpers launch MainActivity, follow
 * the intents each screen starts, press buttons and list rows, answer name dialogs and read the
 * files under DATA. Each helper that acts idles the main looper afterwards, so posted work has run
 * before the test checks its results.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts every test from an empty data folder and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	static final File DATA = new File("/data/data/com.daldefen.iagrams");

	@Before
	public void emptyDataFolder() {
		delete(DATA);
		DATA.mkdirs();
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has children; a
	 * missing file gives null children, and the final delete simply returns false.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Launches the app as the launcher does and waits for the first run's copy to end. */
	static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.daldefen.iagrams");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Returns only once isFirstRun is stored as false, so the tests read the copied files
		// after the copy has ended.
		waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isFirstRun", true));
		return main;
	}

	/** Launches the app and taps the main screen's button that opens the given screen. */
	static <T extends Activity> T openFromMain(int button, Class<T> type) {
		MainActivity main = launch();
		click(main, button);
		return follow(main, type);
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	static void waitFor(BooleanSupplier condition) {
		// The loop makes up to 1000 rounds of idling plus a 10 ms sleep, about 10 seconds, before
		// the final assert reports a timeout.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Opens the activity that the given one started last, with the intent it was started with. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// This takes the next intent off the queue of started activities, so each started activity
		// is followed only once; when nothing was started the intent is null and the next line
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tapRow(ListView list, int position) {
		// The row view comes straight from the adapter, so the tap does not depend on the ListView
		// having laid out its children.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the activity's TextView or Button with the id. */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the name into the latest name dialog and confirms it. */
	static void answerNameDialog(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String read(String path) {
		// readAllLines drops the line endings, so the text is rebuilt with a newline after every
		// line, the last one included.
		return String.join("\n", lines(path)) + "\n";
	}

	static List<String> lines(String path) {
		try {
			return Files.readAllLines(new File(DATA, path).toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
