/*
 * Runs the network update against a local HTTP server that is started once per class in its own
 * JVM and serves the files written into the library temp folder. The JVM proxy properties send the
 * app's HTTP requests to that server. Each test writes the dates list and the method files it
 * needs, then update opens the update screen from Settings and waits for it to finish. Results are
 * read from the toast, the local methods folder and the local dates file.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** Updating the method files from the method library, served by the stand-in in stubs/. */
public class NetworkUpdateTest extends AppTestCase {

	static Process server;
	static Path library;
	static int port;

	@BeforeClass
	public static void startLibrary() throws Exception {
		library = Files.createTempDirectory("library");
		// Binding port 0 picks a free port, which is released again so the server process can take
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Runs the java launcher on a single source file from the stubs.dir property, passing the
		// port and the library folder; the server's error output goes to the test's.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				System.getProperty("stubs.dir") + "/MethodLibraryServer.java", "" + port, library.toString())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The stand-in prints its first line once it listens.
		assertTrue(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().startsWith("Serving"));
		// HTTP requests made through the JDK's URL connections now go through this port, whatever
		// host they name.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + port);
	}

	@AfterClass
	public static void stopLibrary() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.destroy();
	}

	@After
	public void emptyLibrary() {
		// Clears the served files after each test, so no test sees another test's dates or
		// methods.
		for (File file : library.toFile().listFiles()) {
			file.delete();
		}
	}

	static void serve(String name, String... lines) throws Exception {
		Files.write(library.resolve(name), Arrays.asList(lines));
	}

	static NetworkUpdateActivity update() {
		SettingsActivity settings = openFromMain(R.id.settings_btn, SettingsActivity.class);
		SettingsTest.choose(settings, R.string.pref_network_update);
		NetworkUpdateActivity update = follow(settings, NetworkUpdateActivity.class);
		waitFor(update::isFinishing);
		return update;
	}

	@Test
	public void newerFilesAreDownloadedAndTheDatesReplaced() throws Exception {
		serve("dates", "<P5><2013-01-20>", "<P6><2013-01-20>", "<P8><2013-01-20>", "<S6><2013-01-20>",
				"<S8><2014-06-01>");
		// Only S8 is dated later than in the bundled dates, so only S8 is fetched.
		serve("S8", "S8", "<Cambridge><Surprise Major><8><&-38-14-1258-36-14-58-16-78,12><><><><><>");
		update();
		assertEquals("Successfully updated 1 files.", ShadowToast.getTextOfLatestToast());
		assertEquals(Files.readAllLines(library.resolve("S8")), lines("methods/S8"));
		assertTrue(lines("dates").contains("<S8><2014-06-01>"));
		// The downloaded dates list is kept in a temporary file that is removed after the update.
		assertFalse(new File(DATA, "onlineDatesFile").exists());
	}

	@Test
	public void nothingNewerLeavesTheFiles() throws Exception {
		// An older P5 date does not replace the local one, and S8's equal date causes no download.
		serve("dates", "<S8><2013-01-20>", "<P5><2012-01-01>");
		serve("S8", "S8");
		update();
		assertEquals("All files up to date", ShadowToast.getTextOfLatestToast());
		// methods/S8 keeps the bundled file's five lines rather than taking the one-line served
		// copy.
		assertEquals(5, lines("methods/S8").size());
		assertTrue(lines("dates").contains("<P5><2013-01-20>"));
	}

	@Test
	public void aFailedDownloadIsReportedAndKeepsTheDates() throws Exception {
		// The dates list names a newer S8, but no S8 file is served, so its download fails.
		serve("dates", "<S8><2014-06-01>");
		update();
		assertEquals("Unable to download S8.", ShadowToast.getTextOfLatestToast());
		assertTrue(lines("dates").contains("<S8><2013-01-20>"));

		// With no dates file served, the update fails before any method is checked.
		emptyLibrary();
		update();
		assertEquals("Unable to retrieve web page. URL may be invalid.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turningTheScreenWhileMethodsDownloadHandsTheTaskToTheNewScreen() throws Exception {
		serve("dates", "<S8><2014-06-01>");
		serve("S8", "S8");
		SettingsActivity settings = openFromMain(R.id.settings_btn, SettingsActivity.class);
		// The downloads wait on this executor, so the screen turns while the method file is due.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		SettingsTest.choose(settings, R.string.pref_network_update);
		ActivityController<NetworkUpdateActivity> update = Robolectric.buildActivity(NetworkUpdateActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		// After this first batch of work the update is unfinished, and its progress dialog is
		// showing.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Recreating builds a new activity; the remaining work then finishes that activity and
		// reports the one updated file.
		update.recreate();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(update.get().isFinishing());
		assertEquals("Successfully updated 1 files.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineClosesWithAMessage() {
		launch();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removes the active network, so the update screen finds no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		update();
		assertEquals("No network connection available.", ShadowToast.getTextOfLatestToast());
	}
}
