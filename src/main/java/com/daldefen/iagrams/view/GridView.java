/*
 * GridView draws the rows before the method's first new lead as a grid: each bell gets a coloured
 * segment from its place in one row to its place in the next, and each row's place notation is
 * written at the left. The constructor builds the paints, the Change with its row permutations and
 * the bell orbits. onMeasure reads the screen size and calls calculateCanvasSize, which sets the
 * measuredWidth and measuredHeight that onDraw uses to centre the grid.
 */
package com.daldefen.iagrams.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.model.Change;
import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.DrawingUtil;

import java.util.ArrayList;

public class GridView extends View {

	private Activity activity;
	private Paint textPaint;
	private Paint linePaint;
	private ArrayList<String> drawBells = new ArrayList<String>();
	private Method method;
	private Change change;
	private int measuredHeight, measuredWidth, screenHeight, screenWidth, width,
			height;
	private float xAxis, yAxis;
	private DisplayMetrics displayMetrics;
	private static final int numOfColours = 5;

	/**
	 * A list of row permutations.
	 */
	private ArrayList<ArrayList<Integer>> rowPermutations;

	/**
	 * Orbits of the method's bells, generated in the constructor.
	 */
	private ArrayList<ArrayList<Integer>> orbits;

	/**
	 * Only calls the superclass, so the paints, change and orbits stay unset; the drawing code
	 * relies on the other constructor.
	 */
	public GridView(Activity activity, AttributeSet attr) {
		super(activity, attr);
	}

	public GridView(Activity activity, Method method) {
		super(activity);
		this.activity = activity;
		this.method = method;

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.bellTextSize));
		int gridViewSize = getResources().getDimensionPixelSize(R.dimen.gridViewSize);
		String prefColorScheme=ChangeTheme.getStringPreference(
				R.string.pref_color_scheme,
				R.string.pref_color_scheme_default, activity);
		// The "light" scheme gets black labels; any other value gets white.
		if(prefColorScheme.equals("light")){
			textPaint.setColor(Color.BLACK);
		}else{
			textPaint.setColor(Color.WHITE);
		}
		linePaint = new Paint();
		linePaint.setTextSize(gridViewSize);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(3);
		// Columns are gridViewSize pixels apart, and rows are spaced by linePaint's font spacing
		// at that same text size, so row height scales with the column width.
		xAxis = gridViewSize;
		yAxis = linePaint.getFontSpacing();

		change = new Change(method);
		rowPermutations = change.getChanges();

		orbits = DrawingUtil.orbits(change);
		// Get screen size properties.
		displayMetrics = new DisplayMetrics();
	}

	private void calculateCanvasSize() {
		// House the rows of permutations.
		String row = "";

		// Row header of bell names.
		for (int b : rowPermutations.get(0)) {
			row += change.bellNumToString(b) + " ";
		}

		for (int i = 1; i <= Integer.parseInt(method.getBells()); i++) {
			drawBells.add(change.bellNumToString(i));
		}

		// Indexes of the rows that start a new lead.
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead()
				.clone();

		// Height covers the first lead plus one row, e.g. a first new lead at 16 with yAxis 40
		// gives (16 * 40) + 40 = 680.
		measuredHeight = (int) ((newLeads.get(0) * yAxis) + yAxis);

		// The view height only grows to fit the grid and never shrinks below the measure spec.
		if (measuredHeight > this.height)
			this.height = measuredHeight;

		float xPad = 0;
		float yPad = yAxis;
		xPad = xAxis;
		// After the loop, xPad is the bell count of the last row visited times xAxis, e.g. 8 bells
		// at 30 px gives 240.
		for (int total = 0; total < newLeads.get(0) + 1; total++) {
			xPad = 0;
			for (int b : rowPermutations.get(total)) {
				xPad += xAxis;
			}
			yPad += yAxis;
		}
		int placesWidth = 0;
		// placesWidth ends as the widest place-notation label, with an empty place measured as
		// "x".
		for(String place:change.getPlaces()){
			if (place.equals("")) {
				place = "x";
			}
			int placeWidth = (int) textPaint.measureText(place);
			if(placeWidth > placesWidth)
				placesWidth = placeWidth;
		}
		
		this.measuredWidth = (int) (xPad - placesWidth);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float xPad = xAxis;
		float yPad = yAxis;

		// When the grid is not smaller than the screen, the offsets stay at one column and one
		// row.
		if (this.measuredWidth < this.screenWidth)
			xPad = (this.screenWidth / 2 - measuredWidth / 2);
		if (this.measuredHeight < this.screenHeight)
			yPad = (this.screenHeight / 2 - measuredHeight / 2);

		float tempX = xPad;

		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead()
				.clone();

		// Each row links to row total + 1, so rowPermutations must hold one row past the first new
		// lead.
		for (int total = 0; total < newLeads.get(0); total++) {
			tempX = xPad;
			for (int b : rowPermutations.get(total)) {
				float newXPadding = DrawingUtil.findXPadding(b,
						rowPermutations.get(total + 1), xAxis);
				// Maps the orbit index into 1 to 4, e.g. orbit 6 gives (5 % 4) + 1 = 2; orbit 0
				// gives 0.
				int pColourNum = ((findOrbit(b) - 1) % 4) + 1;
				DrawingUtil.setLineColour(pColourNum, linePaint);
				canvas.drawLine(tempX + 8, yPad - 7, xPad + newXPadding + 8,
						yPad + yAxis - 7, linePaint);
				tempX += xAxis;
			}
			String text = change.getPlaces().get(total);

			if (text.equals("")) {
				text = "x";
			}

			int textWidth = (int) textPaint.measureText(text);
			// The label is right-aligned, ending 15 px to the left of the grid's first column.
			canvas.drawText(text, xPad - textWidth - 15, yPad + 15, textPaint);
			yPad += yAxis;
		}

	}

	/**
	 * Returns the index of the first orbit containing the bell, or -1 when no orbit holds it.
	 */
	private int findOrbit(int pb) {
		int orbit = 0;
		for (ArrayList<Integer> ad : orbits) {
			if (ad.contains(pb))
				return orbit;
			orbit++;
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		this.screenWidth = displayMetrics.widthPixels;
		// The width comes from the display metrics, while the height comes from the parent's
		// measure spec.
		this.screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		this.width = screenWidth;
		this.height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Calculate the canvas size.
		calculateCanvasSize();

		setMeasuredDimension(width, height);
	}

}
