/*
 * Tests the drawing screen with native graphics, so each diagram is rendered into a bitmap and
 * checked by counting pixels near the red, blue and white used for the hunt bell, the traced bell
 * and the bells. openFromCollection walks from the main screen through the collections list to a
 * method, and drawEveryDiagram switches through all four diagram views. The other tests cover the
 * place-bell dialog, the details screen reached by a long press, and saving a method to an
 * existing or new collection.
 */
package com.daldefen.iagrams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldefen.iagrams.util.ReadMethods;
import com.daldefen.iagrams.view.GridView;
import com.daldefen.iagrams.view.LineView;
import com.daldefen.iagrams.view.RowView;
import com.daldefen.iagrams.view.ScrollView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The drawing screen, a method's details and saving it to a collection. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawMethodTest extends AppTestCase {

	/** Opens the collection at the given row of the collections list, then its method at row. */
	static DrawViewsActivity openFromCollection(int collection, int row) {
		MainActivity main = launch();
		// Once a collection has been opened in the same test, button 1 names that collection and
		// the full list moves to button 2, so the button is chosen by whether button 2 is visible.
		boolean recent = main.findViewById(R.id.collections_btn2).getVisibility() == View.VISIBLE;
		click(main, recent ? R.id.collections_btn2 : R.id.collections_btn1);
		CollectionsActivity collections = follow(main, CollectionsActivity.class);
		tapRow(collections.getListView(), collection);
		tapRow(collections.getListView(), row);
		return follow(collections, DrawViewsActivity.class);
	}

	static View diagram(DrawViewsActivity draw) {
		// The diagram is the first child of linear_layout, and its class changes after each view
		// button.
		return ((LinearLayout) draw.findViewById(R.id.linear_layout)).getChildAt(0);
	}

	static Bitmap drawn(View view) {
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		// The view must already be laid out; ARGB_8888 keeps the full colour and alpha that count
		// compares.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Counts the pixels that are close to the colour. */
	static int count(Bitmap bitmap, int colour) {
		int found = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int p = bitmap.getPixel(x, y);
				// A pixel is close when its red, green and blue differences add up to under 60 and
				// it is nearly opaque: against pure red, a pixel of 230, 20, 10 differs by 25 + 20
				// + 10 = 55 and counts.
				if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
						+ Math.abs(Color.blue(p) - Color.blue(colour)) < 60 && Color.alpha(p) > 200) {
					found++;
				}
			}
		}
		return found;
	}

	/** The hunt bell's red line, the traced bell's blue one and the white bells are all drawn. */
	static void assertDrawn(View view) {
		Bitmap bitmap = drawn(view);
		assertTrue("hunt bell line", count(bitmap, Color.RED) > 20);
		assertTrue("traced bell line", count(bitmap, Color.BLUE) > 20);
		assertTrue("bells", count(bitmap, Color.WHITE) > 20);
	}

	static void drawEveryDiagram(DrawViewsActivity draw) {
		assertTrue(diagram(draw) instanceof RowView);
		assertDrawn(diagram(draw));
		// Buttons and expected classes are paired by index, and the last press returns to the
		// RowView the screen opens with.
		int[] buttons = { R.id.lineView_button, R.id.gridView_button, R.id.tempView_button, R.id.rowView_button };
		Class<?>[] views = { LineView.class, GridView.class, ScrollView.class, RowView.class };
		for (int i = 0; i < buttons.length; i++) {
			click(draw, buttons[i]);
			assertEquals(views[i], diagram(draw).getClass());
			assertDrawn(diagram(draw));
		}
	}

	@Test
	public void everyDiagramDrawsAndPreviousAndNextWrapAroundTheCollection() {
		// Collection row 1 is Surprise Major, whose first method is Bristol.
		DrawViewsActivity draw = openFromCollection(1, 0);
		assertEquals("Bristol", text(draw, R.id.selected_method_label));
		drawEveryDiagram(draw);

		// Previous from the first method wraps to the last, Yorkshire, and the Next after it wraps
		// back to the first.
		click(draw, R.id.prev_button);
		assertEquals("Yorkshire", text(draw, R.id.selected_method_label));
		assertTrue(diagram(draw) instanceof RowView);
		click(draw, R.id.next_button);
		assertEquals("Bristol", text(draw, R.id.selected_method_label));
		click(draw, R.id.next_button);
		assertEquals("Cambridge", text(draw, R.id.selected_method_label));
	}

	@Test
	public void anAsymmetricMethodDrawsAndTracesTheChosenBell() {
		// Points the method list at the P5 file, with matching type and stage names, before the
		// list opens.
		PreferenceManager.getDefaultSharedPreferences(launch()).edit().putString("file_name", "P5")
				.putString("type_name", "Plain").putString("stage_name", "Doubles").commit();
		MethodListActivity list = openFromMain(R.id.select_method_btn, MethodListActivity.class);
		tapRow(list.getListView(), 1);
		DrawViewsActivity draw = follow(list, DrawViewsActivity.class);
		assertEquals("Grandsire", text(draw, R.id.selected_method_label));
		drawEveryDiagram(draw);

		Bitmap before = drawn(diagram(draw));
		click(draw, R.id.change_placebell_button);
		AlertDialog bells = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog has one entry per bell of this five-bell method.
		assertEquals(5, bells.getListView().getAdapter().getCount());
		shadowOf(bells).clickOnItem(0);
		assertEquals("This bell is a hunt bell, choose another bell.", ShadowToast.getTextOfLatestToast());
		// Choosing bell 0, a hunt bell, only shows the toast, and sameAs finds the drawing
		// unchanged pixel for pixel.
		assertTrue(before.sameAs(drawn(diagram(draw))));

		click(draw, R.id.change_placebell_button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Bell 2 can be traced, so the drawing changes, here in the RowView and below in the
		// ScrollView.
		assertFalse(before.sameAs(drawn(diagram(draw))));

		click(draw, R.id.tempView_button);
		before = drawn(diagram(draw));
		click(draw, R.id.change_placebell_button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertFalse(before.sameAs(drawn(diagram(draw))));
	}

	@Test
	public void longPressShowsTheDetailsAndHidesEmptyOnes() {
		launch();
		// Appends a method line with every field filled to My Methods, which is row 0 of the
		// collections list.
		ReadMethods.writeMethodToCollection("My Methods",
				"<Test><Surprise Major><8><&-38-14-1258-36-14-58-16-78,12><b><B><First peal><><Reference>");
		DrawViewsActivity draw = openFromCollection(0, 0);
		assertTrue(diagram(draw).performLongClick());
		DisplayMethodActivity details = follow(draw, DisplayMethodActivity.class);
		assertEquals("Test Surprise Major", text(details, R.id.method_name_label));
		// The leading & of the stored notation is not shown.
		assertEquals("-38-14-1258-36-14-58-16-78,12", text(details, R.id.place_notation));
		assertEquals("b", text(details, R.id.lead_end_type));
		assertEquals("B", text(details, R.id.falseness));
		assertEquals(View.VISIBLE, details.findViewById(R.id.falseness_label).getVisibility());
		assertEquals("First peal", text(details, R.id.first_tower_bell_peal));
		assertEquals("Reference", text(details, R.id.references));

		// In collection 1, Surprise Major, row 1 is Cambridge, whose falseness and first-peal
		// details are hidden as empty.
		draw = openFromCollection(1, 1);
		assertTrue(diagram(draw).performLongClick());
		details = follow(draw, DisplayMethodActivity.class);
		assertEquals("Cambridge Surprise Major", text(details, R.id.method_name_label));
		for (int id : new int[] { R.id.falseness_label, R.id.falseness, R.id.first_tower_peal_label,
				R.id.first_tower_bell_peal }) {
			assertEquals(View.GONE, details.findViewById(id).getVisibility());
		}
	}

	static void nameNewCollection(SaveMethodActivity save, String name) {
		click(save, R.id.new_collection_click);
		answerNameDialog(name);
	}

	@Test
	public void saveAppendsTheMethodAndCreatesNewCollections() {
		DrawViewsActivity draw = openFromCollection(1, 0);
		click(draw, R.id.save_button);
		SaveMethodActivity save = follow(draw, SaveMethodActivity.class);
		ListView collections = save.getListView();
		assertEquals("My Methods", collections.getAdapter().getItem(0));
		tapRow(collections, 0);
		assertEquals("Saved Bristol to My Methods", ShadowToast.getTextOfLatestToast());
		assertTrue(save.isFinishing());
		List<String> mine = lines("collections/My Methods");
		assertEquals(2, mine.size());
		assertTrue(mine.get(1).startsWith("<Bristol><Surprise Major><8><&-58-14.58"));

		click(draw, R.id.save_button);
		save = follow(draw, SaveMethodActivity.class);
		// A blank name, a name already in use and a new name each give their own toast, and only
		// the new name creates a file.
		nameNewCollection(save, "  ");
		assertEquals("Invalid input!", ShadowToast.getTextOfLatestToast());
		nameNewCollection(save, "My Methods");
		assertEquals("The collection: 'My Methods' already exists!", ShadowToast.getTextOfLatestToast());
		nameNewCollection(save, "Peals");
		assertEquals("Successfully created Peals", ShadowToast.getTextOfLatestToast());
		assertEquals(3, save.getListView().getAdapter().getCount());
		assertEquals("Peals", save.getListView().getAdapter().getItem(2));
		// The new file holds only its title line, and the name is added both to
		// StandardCollections and to the list after My Methods and Surprise Major.
		assertEquals("Peals", read("collections/Peals").trim());
		assertTrue(lines("collections/StandardCollections").contains("Peals"));
	}
}
