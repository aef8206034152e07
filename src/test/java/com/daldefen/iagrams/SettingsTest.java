/*
 * Robolectric tests that drive the settings screen, the feedback form and the help screens through
 * their UI and check what the user would see. Screens are reached by tapping from the main
 * activity and then following the activity each tap starts. The choose helper picks a settings
 * preference by its key string and taps its row. The shows helper searches a view tree for exact
 * text, which the help test uses. Each test asserts visible results: collection file contents
 * after a reset, theme resource IDs after a scheme change, the email intent, and toasts.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldefen.iagrams.helpscreen.AboutHelpActivity;
import com.daldefen.iagrams.helpscreen.CollectionHelpActivity;
import com.daldefen.iagrams.helpscreen.MyMethodsHelpActivity;
import com.daldefen.iagrams.helpscreen.RecentMethodHelpActivity;
import com.daldefen.iagrams.helpscreen.SettingsHelpActivity;
import com.daldefen.iagrams.helpscreen.ViewingAMethodHelpActivity;
import com.daldefen.iagrams.helpscreen.WithinCollectionHelpActivity;
import com.daldefen.iagrams.util.ReadMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings, sending feedback and the help screens. */
public class SettingsTest extends AppTestCase {

	/** Taps the preference with the key's row on the settings screen and returns it. */
	static Preference choose(SettingsActivity settings, int key) {
		// Each adapter item is cast to Preference, so a header or other non-Preference row would
		// throw ClassCastException rather than be skipped. The key resource is resolved to its
		// string and compared with each preference's key.
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Preference preference = (Preference) list.getAdapter().getItem(i);
			if (settings.getString(key).equals(preference.getKey())) {
				tapRow(list, i);
				return preference;
			}
		}
		// fail throws AssertionError, so the null return below is never reached when no row
		// matches.
		fail("no preference " + settings.getString(key));
		return null;
	}

	@Test
	public void resetAsksThenCopiesTheBundledCollectionsBack() {
		SettingsActivity settings = openFromMain(R.id.settings_btn, SettingsActivity.class);
		// Adding one method makes the file two lines: the collection name line plus the method
		// line. The reset file at the end holds only the name line.
		ReadMethods.writeMethodToCollection("My Methods", "<Plain Bob><Minor><6><&-16-16-16,12><><><><><>");
		assertEquals(2, lines("collections/My Methods").size());
		choose(settings, R.string.pref_reset_collection);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative answer must leave the collection untouched, so the line count stays at 2.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, lines("collections/My Methods").size());

		choose(settings, R.string.pref_reset_collection);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The test waits until the file shrinks to one line before checking its exact content, so
		// it still passes if the reset completes after the click returns.
		waitFor(() -> lines("collections/My Methods").size() == 1);
		assertEquals("My Methods\n", read("collections/My Methods"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theLightSchemeReachesEveryScreen() {
		launch();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.settings_btn);
		SettingsActivity settings = follow(main.get(), SettingsActivity.class);
		assertEquals(R.style.DarkActionBar, settings.getThemeResId());
		Preference colours = choose(settings, R.string.pref_color_scheme);
		assertEquals("Dark", colours.getSummary().toString());
		// Item 1 of the scheme dialog is the light scheme, as the summary changing from "Dark" to
		// "Light" shows. Idling the main looper runs the posted work before the summary and
		// finishing checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Light", colours.getSummary().toString());
		assertTrue(settings.isFinishing());
		SettingsActivity light = follow(settings, SettingsActivity.class);
		assertEquals(R.style.LightActionBar, light.getThemeResId());

		// The main activity was created under the dark theme. Pausing and resuming it is what
		// makes it finish and restart under the light theme.
		main.pause().resume();
		assertTrue(main.get().isFinishing());
		MainActivity restarted = follow(main.get(), MainActivity.class);
		assertEquals(R.style.LightActionBar, restarted.getThemeResId());

		DrawViewsActivity draw = DrawMethodTest.openFromCollection(1, 0);
		assertEquals(R.style.LightNoActionBar, draw.getThemeResId());
		assertEquals(R.drawable.navigation_previous_item_light,
				shadowOf(((ImageButton) draw.findViewById(R.id.prev_button)).getDrawable()).getCreatedFromResId());
		// Under the light scheme the diagram draws in black. It must have more than 20 black
		// pixels and no white ones.
		assertTrue(DrawMethodTest.count(DrawMethodTest.drawn(DrawMethodTest.diagram(draw)), Color.BLACK) > 20);
		assertEquals(0, DrawMethodTest.count(DrawMethodTest.drawn(DrawMethodTest.diagram(draw)), Color.WHITE));
	}

	@Test
	public void feedbackStartsAnEmailOrAsksForText() {
		SettingsActivity settings = openFromMain(R.id.settings_btn, SettingsActivity.class);
		choose(settings, R.string.pref_send_feedback);
		SendFeedbackActivity feedback = follow(settings, SendFeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_message)).setText("   ");
		click(feedback, R.id.send_button);
		assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.feedback_message)).setText(" Clear diagrams \n");
		click(feedback, R.id.send_button);
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "feedback@mailbox.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Android Feedback [inAPP]", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Clear diagrams", email.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(feedback.isFinishing());

		// The form is reopened to check Cancel, which discards the text with a toast and finishes.
		choose(settings, R.string.pref_send_feedback);
		feedback = follow(settings, SendFeedbackActivity.class);
		click(feedback, R.id.cancel_button);
		assertEquals("Message discarded", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());

		choose(settings, R.string.pref_about);
		follow(settings, AboutHelpActivity.class);
	}

	/**
	 * Depth-first search that returns true at the first TextView whose text equals the given
	 * string exactly. A partial match does not count, and a view with no children that is not a
	 * TextView gives false.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void eachHelpButtonOpensItsScreen() {
		HelpScreenActivity help = openFromMain(R.id.help_btn, HelpScreenActivity.class);
		// The three arrays are parallel by index: button i must show label i, open screen i, and
		// display text i.
		int[] buttons = { R.id.button01, R.id.button02, R.id.button03, R.id.button04, R.id.button05,
				R.id.button06, R.id.button07 };
		Class<?>[] screens = { AboutHelpActivity.class, CollectionHelpActivity.class,
				WithinCollectionHelpActivity.class, ViewingAMethodHelpActivity.class,
				RecentMethodHelpActivity.class, MyMethodsHelpActivity.class, SettingsHelpActivity.class };
		int[] texts = { R.string.about_copyright, R.string.collections_help, R.string.within_collection_help,
				R.string.viewing_a_method_help, R.string.recent_methods_help, R.string.my_methods_help,
				R.string.settings_help };
		for (int i = 0; i < buttons.length; i++) {
			// The label is looked up as R.string.help_btn_1 + i. This only works while the seven
			// help_btn string IDs are consecutive integers in button order.
			assertEquals(help.getString(R.string.help_btn_1 + i), text(help, buttons[i]));
			click(help, buttons[i]);
			Activity screen = follow(help, screens[i].asSubclass(Activity.class));
			// The whole decor view is searched, so the help text may sit in any nested TextView of
			// the opened screen.
			assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(texts[i])));
		}
	}
}
