package com.daldefen.iagrams.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.model.Change;
import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.DrawingUtil;

import java.util.ArrayList;

/**
 * A view drawing the bell lines of a method, orbit by orbit.
 */
public class LineView extends View {

	private Activity activity;

	/**
	 * A paint instance for the text from which to draw the bell names.
	 */
	private Paint paint;

	/**
	 * A paint instance for the bell paths which drawing a bell path.
	 */
	private Paint linePaint;

	/**
	 * A paint instance for the bell path nodes.
	 */
	private Paint circlePaint;

	private Paint columnPaint;

	private Method method;

	/**
	 * The method's change object.
	 */
	private Change change;

	/**
	 * A list of row permutations.
	 */
	private ArrayList<ArrayList<Integer>> rowPermutations;

	/**
	 * The size of number of bells drawn.
	 */
	private float measuredWidth;

	/**
	 * The size of the number of leads drawn.
	 */
	private float measuredHeight;

	/**
	 * The height of the screen.
	 */
	private int screenHeight;

	/**
	 * The width of the screen.
	 */
	private int screenWidth;

	/**
	 * The height of the canvas.
	 */
	private int height;

	private DisplayMetrics displayMetrics;

	private static final int numOfColours = 5;

	/**
	 * The width of the canvas.
	 */
	private int width;

	/**
	 * X axis
	 */
	private float xAxis;

	/**
	 * Y axis
	 */
	private float yAxis = 0;

	/**
	 * The starting y axis
	 */
	private float startYAxis = 30;

	/**
	 * The text width of most common bell name.
	 */
	private float textWidth;

	/**
	 * The padding between columns.
	 */
	private float columnPadding;

	/**
	 * Orbits of the method's bells, generated in the constructor.
	 */
	private ArrayList<ArrayList<Integer>> orbits;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            The activity showing this view.
	 * @param method
	 *            The method to draw.
	 */
	public LineView(Activity activity, Method method) {

		super(activity);
		// Initialise paint settings.

		this.activity = activity;

		displayMetrics = new DisplayMetrics();
		

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		int iagramBellTextSize = getResources().getDimensionPixelSize(
				R.dimen.lineViewTextSize);

		paint.setTextSize(iagramBellTextSize);

		// Show black bells if the text theme is set to light else show
		// white bells.
		String prefColorScheme = ChangeTheme.getStringPreference(
				R.string.pref_color_scheme,
				R.string.pref_color_scheme_default, activity);
		// A light scheme gets black text; every other value gets white.
		if (prefColorScheme.equals("light")) {
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Color.WHITE);
		}
		
		linePaint = new Paint();
		
		columnPaint = new Paint();
		columnPaint.setStyle(Paint.Style.FILL);
		// The column shading is the same colour for both themes.
		columnPaint.setColor(Color.parseColor("#FFDFD9"));
		
		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.FILL);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(3);
		
		int iagramMinSpacing = getResources().getDimensionPixelSize(
				R.dimen.lineViewMinSpacing);
		linePaint.setTextSize(iagramMinSpacing);
		
		// Obtain method from constructor.
		this.method = method;

		// Obtain a change instance.
		change = new Change(method);

		// Obtain rows of permutations.
		this.rowPermutations = change.getChanges();

		int bells = Integer.parseInt(method.getBells());

		this.columnPadding = 2 * bells * 12;

		// House the rows of permutations.
		String row = "";

		// Row header of bell names.
		for (int b : rowPermutations.get(0)) {
			row += change.bellNumToString(b) + " ";
		}

		// Text width of the most common bell.
		this.textWidth = linePaint.measureText(row.trim()) / bells;

		// Reset column padding to take text width into account.
		this.columnPadding = bells * this.textWidth + 2 * this.textWidth;
		// Each row is 8px tall.
		this.yAxis = 8;

		// Set orbits.
		orbits = DrawingUtil.orbits(change);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Location on the x axis.
		float xPad = 10;

		// Center horizontally.
		if (this.measuredWidth < this.screenWidth)
			xPad = (this.screenWidth / 2 - measuredWidth / 2);

		// Starts at 1 because orbit 0 is the hunt bell's. Its path is drawn in red inside every
		// other orbit's columns instead.
		for (int orbit = 1; orbit < orbits.size(); orbit++) {
			// drawOrbit returns the x of the orbit's last column. Adding columnPadding starts the
			// next orbit beside it.
			xPad = drawOrbit(canvas, this.orbits.get(orbit), orbit, xPad);
			xPad += columnPadding;
		}

	}

	/**
	 * Draws {@code thisOrbit}
	 * 
	 * @param canvas
	 *            A canvas instance.
	 * @param thisOrbit
	 *            An {@link ArrayList} of bell orbits.
	 * @param currentOrbit
	 *            The current orbit number.
	 * @param xPadding
	 *            The current column padding.
	 * @return The new padding for the next column.
	 */
	private float drawOrbit(Canvas canvas, ArrayList<Integer> thisOrbit,
			int currentOrbit, float xPadding) {


		float yPadding = startYAxis;
		
		float padding = textWidth;

		// Center vertically.
		if (measuredHeight < screenHeight) {
			// startYAxis is overwritten so that drawColumns and each wrapped column start at the
			// centred top. This must happen before drawColumns is called.
			yPadding = screenHeight / 2 - measuredHeight / 2;
			this.startYAxis = yPadding;
		}

		// Clone changes array.
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead()
				.clone();

		// The hunt bell orbit.
		ArrayList<Integer> huntBellOrbit = orbits.get(0);

		// Find the place bell of this orbit.
		int placeBell = DrawingUtil.findPlaceBell(thisOrbit, this.change,
				method);

		// This is the row count of one lead, taken from the index that starts the second lead.
		int drawRows = newLeads.get(0);

		float leadHeight = drawRows * yAxis;

		// Total number of rows in the orbit.
		int maxIndex = newLeads.get(0) * thisOrbit.size();

		// The divisible parts of the lead bell orbit found.
		int orbitDivs = thisOrbit.size();

		// Draw column background color.
		drawColumns(thisOrbit, xPadding, canvas);

		// Set the path colour to start with.
		int pColourNum = ((currentOrbit - 1) % 4) + 1;

		// Set line colour.
		DrawingUtil.setLineColour(pColourNum, circlePaint);

		float newXPadding = DrawingUtil.findXPadding(placeBell,
				rowPermutations.get(0), textWidth);

		// Starting position of the place bell.
		canvas.drawCircle(xPadding + newXPadding + 8, yPadding - 7, 4,
				circlePaint);

		// The label is the 1-based place of the place bell in the first row, printed at the right
		// edge of the column.
		canvas.drawText("" + (rowPermutations.get(0).indexOf(placeBell) + 1),
				xPadding + columnPadding - textWidth - 10, yPadding, paint);

		// Index of the first row of the current lead.
		int currentLead = 0;

		// Draw the orbit lead by lead.
		for (int index = 0; index < orbitDivs; index++) {
			// Index of the first row of the next lead.
			int nextLead = change.getNewLead().get(index);
			// Get row index.
			for (int row = currentLead; row < nextLead; row++) {
				float rowXPadding = xPadding;
				// For each bell, check if it matches the place bell held in
				// {@code placeBell}.
				for (int b : rowPermutations.get(row)) {

					// Draw hunt bell paths in a different colour.
					if (huntBellOrbit.contains(b)) {
						// Set hunt bell path colour
						linePaint.setColor(Color.RED);

						// Print bell path.
						newXPadding = DrawingUtil.findXPadding(b,
								rowPermutations.get(row + 1), padding);
						canvas.drawLine(rowXPadding + 8, yPadding - 7,
								xPadding + newXPadding + 8, yPadding + yAxis
										- 7, linePaint);
					}

					// Colour of this orbit's path.
					pColourNum = ((currentOrbit - 1) % 4) + 1;

					if (placeBell == b) {

						// Set line colour.
						DrawingUtil.setLineColour(pColourNum, linePaint);

						newXPadding = DrawingUtil.findXPadding(b,
								rowPermutations.get(row + 1), padding);

						canvas.drawLine(rowXPadding + 8, yPadding - 7,
								xPadding + newXPadding + 8, yPadding + yAxis
										- 7, linePaint);

					}

					// This test sits inside the loop over bells. Removing the row from newLeads
					// lets the marker fire only on the row's first bell. At that point rowXPadding
					// still equals xPadding, so the circle lands on the place bell.
					if (newLeads.contains(row)) {

						// Set line colour.
						DrawingUtil.setLineColour(pColourNum, circlePaint);
						// Find location for next place bell.
						newXPadding = DrawingUtil.findXPadding(placeBell,
								rowPermutations.get(row), padding);

						// Draw start circle.
						canvas.drawCircle(rowXPadding + newXPadding + 8,
								yPadding - 7, 4, circlePaint);

						canvas.drawText("" + (rowPermutations.get(row).indexOf(placeBell) + 1), xPadding
								+ columnPadding - textWidth - 10, yPadding,
								paint);

						// Remove new lead found from the list.
						int nl = newLeads.indexOf(row);
						newLeads.remove(nl);
					}

					// Moves to the next bell slot.
					rowXPadding += padding;
				}

				// Increase y padding.
				yPadding += yAxis;
			}

			// Move on to the next lead.
			currentLead = nextLead;

			// Check if we're at the maximum rows for the column. We do this by
			// checking if there is enough space under the Y axis to draw the
			// next set of rows for the column. If there isn't enough space on
			// the Y axis, then reset the Y axis and allow for next column.

			if ((yPadding + leadHeight) > height && index + 1 < orbitDivs) {
				yPadding = startYAxis;
				// Add next column outside X axis bound.
				xPadding += columnPadding;
			}

		}

		return xPadding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		this.width = screenWidth;

		this.height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Calculate the canvas size.
		calculateCanvasSize();
		setMeasuredDimension(width, height);
	}

	/**
	 * Responsible for calculating how much space the width and height of the
	 * canvas should take up.
	 */
	private void calculateCanvasSize() {
		// Set the initial padding to 10.
		measuredWidth = 10;
		measuredHeight = 0;

		// Skip hunt bell orbit
		for (int orbit = 1; orbit < orbits.size(); orbit++) {
			// Calculate the orbit width.
			measuredWidth = (int) calcOrbitWidth(this.orbits.get(orbit), orbit,
					measuredWidth);
			measuredWidth += columnPadding;
			int oldLead = change.getNewLead().get(0);

			// The height of the lead.
			float leadHeight = oldLead * yAxis;

			// Find the max number of leads in a column.
			int maxLeads = (int) ((height - this.startYAxis) / leadHeight);

			if (maxLeads == 0) {
				maxLeads = 1;
			}

			float columnHeight = maxLeads * leadHeight;
			// If the orbit has fewer leads than fit in a column, then set
			// the height to the height of the orbit length.
			if (maxLeads > orbits.get(orbit).size()) {
				columnHeight = orbits.get(orbit).size() * leadHeight;
			}

			// Find and set the measured height.
			if (columnHeight > measuredHeight)
				measuredHeight = columnHeight;
		}

		// Width and height only grow beyond the values set in onMeasure.
		if (measuredWidth > width) {
			width = (int) measuredWidth;
		}

		if (measuredHeight > height) {
			height = (int) measuredHeight;
		}

	}

	/**
	 * Calculates the orbit width.
	 * 
	 * @param thisOrbit An {@link ArrayList} of integers.
	 * @param currentOrbit The current orbit number.
	 * @param xPos X position.
	 * @return New X position
	 */
	private float calcOrbitWidth(ArrayList<Integer> thisOrbit,
			int currentOrbit, float xPos) {

		float textWidth = this.textWidth;

		float yPadding = startYAxis;

		// Clone changes array.
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead()
				.clone();

		// The hunt bell orbit.
		ArrayList<Integer> huntBellOrbit = orbits.get(0);

		// Find the place bell of this orbit.
		int placeBell = DrawingUtil.findPlaceBell(thisOrbit, this.change,
				method);

		int drawRows = newLeads.get(0);

		float leadHeight = drawRows * yAxis;

		// Total number of rows in the orbit.
		int maxIndex = newLeads.get(0) * thisOrbit.size();

		// The divisible parts of the lead bell orbit found.
		int orbitDivs = thisOrbit.size();

		// Index of the first row of the current lead.
		int currentLead = 0;

		for (int index = 0; index < orbitDivs; index++) {
			int nextLead = change.getNewLead().get(index);
			// Get row index.
			for (int row = currentLead; row < nextLead; row++) {
				float rowXPadding = xPos;

				for (int b : rowPermutations.get(row)) {
					rowXPadding += textWidth;
				}

				// Increase y padding.
				yPadding += yAxis;
			}

			currentLead = nextLead;
			// Check if we're at the maximum rows for the column. We do this by
			// checking if there is enough space under the Y axis to draw the
			// next set of rows for the column. If there isn't enough space on
			// the Y axis, then reset the Y axis and allow for next column.

			if ((yPadding + leadHeight) > height && index + 1 < orbitDivs) {
				yPadding = startYAxis;
				// Add next column outside X axis bound.
				xPos += columnPadding;
			}

		}

		return xPos;
	}

	/**
	 * Shades bells / 2 stripes per column, each textWidth wide and spaced 2 * textWidth apart, so
	 * every other bell slot is tinted. One group of stripes is drawn for every maxLeads leads of
	 * the orbit.
	 */
	private void drawColumns(ArrayList<Integer> thisOrbit, float xPadding,
			Canvas canvas) {
		int oldLead = change.getNewLead().get(0);
		int orbitDivs = thisOrbit.size();
		float leadHeight = oldLead * yAxis;
		int maxLeads = (int) ((height - 30) / leadHeight);
		if (maxLeads == 0)
			maxLeads = 1;
		int orbitIndex = 0;
		float columnHeight = maxLeads * leadHeight;
		// If the orbit has fewer leads than fit in a column, then set
		// the height to the height of the orbit length.
		if (maxLeads > orbitDivs) {
			columnHeight = orbitDivs * leadHeight;
		}
		while (orbitIndex < orbitDivs) {

			int textPadding = (int) xPadding;
			// Loop through the column in between which bells lie.
			for (int counter = 1; counter <= Integer.parseInt(method.getBells()) / 2; counter++) {

				canvas.drawRect((7 + textPadding), startYAxis - 10,
						(10.0f + this.textWidth + textPadding), startYAxis
								+ columnHeight, columnPaint);
				// Increase text padding.
				textPadding += 2 * this.textWidth;
			}

			orbitIndex += maxLeads;
			// The next column is only as tall as the leads left for it, up to maxLeads.
			columnHeight = Math.min(maxLeads, orbitDivs - orbitIndex) * leadHeight;
			xPadding += columnPadding;
		}
	}

}
