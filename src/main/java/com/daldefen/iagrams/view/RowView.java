/*
 * Renders a method's rows as a grid of bell symbols, one block per orbit laid out left to right,
 * with red lines tracing hunt bells and a coloured line tracing one chosen bell per orbit.
 * setMethod derives rows, orbits and cell sizes from the method and the current text size.
 * onMeasure then sizes the view from the screen width and one lead's height. onDraw walks the
 * orbits with drawOrbit, whose column wrapping calcOrbitWidth repeats so that measured and drawn
 * widths agree. Gestures enlarge the text and rerun that chain, and an activity button picks the
 * traced bell.
 */
package com.daldefen.iagrams.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.model.Change;
import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.DrawingUtil;

import java.util.ArrayList;

public class RowView extends View {

	private Activity activity;
	private Paint paint, linePaint;
	private Method method;
	private Change change;
	/**
	 * yAxis is the vertical step between rows and is kept equal to the text size. height and width
	 * are reset in onMeasure and can only be raised by calculateCanvasSize.
	 */
	private int yAxis = 30, bellNum, height, width, measuredWidth, measuredHeight;
	private boolean increaseFontSize = true;
	private float textWidth;
	private float scaleFactor = 1.0f;
	private ScaleGestureDetector detector;
	private int minTextSize, maxTextSize;
	/**
	 * orbits.get(0) is treated as the hunt bells and gets no block of its own; each later entry is
	 * one orbit of bells to draw.
	 */
	private ArrayList<ArrayList<Integer>> rowPermutations, orbits;
	private ArrayList<Integer> huntBells;
	private int userPlaceBell;
	private float columnPadding;
	private DisplayMetrics displayMetric;
	private ImageButton changePlacebellButton;

	private static final int numOfColours = 5;

	private static float MIN_ZOOM = 1.0f;
	private static float MAX_ZOOM = 5.0f;

	private int screenWidth, screenHeight;

	private boolean dragged = false;

	/**
	 * DRAG after one finger goes down, ZOOM while a second is down, NONE after release; only DRAG
	 * and ZOOM can enlarge the text.
	 */
	private int mode;
	private static int NONE = 0;
	private static int DRAG = 1;
	private static int ZOOM = 2;

	private float startX = 0, startY = 0, translateX = 0, translateY = 0, previousTranslateX = 0,
			previousTranslateY = 0;
	float oldDist = 1f;

	public RowView(Activity activity, Method method) {
		super(activity);
		this.activity = activity;
		paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		minTextSize = getResources().getDimensionPixelSize(R.dimen.bellTextSize);
		maxTextSize = getResources().getDimensionPixelSize(R.dimen.maxBellTextSize);
		paint.setTextSize(minTextSize);
		yAxis = minTextSize;
		
		if (ChangeTheme.getStringPreference(R.string.pref_color_scheme,
				R.string.pref_color_scheme_default, activity).equals("light")){
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Color.WHITE);
		}
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(3);
		// setMethod must come after the text size is set, because it measures the cell width with
		// paint.
		setMethod(method);
		displayMetric = new DisplayMetrics();
		detector = new ScaleGestureDetector(activity, new ScaleListener());
		// The button is looked up in the activity's layout, so that layout must already contain it
		// or setOnClickListener throws on null.
		changePlacebellButton = (ImageButton) activity
				.findViewById(R.id.change_placebell_button);
		changePlacebellButton.setOnClickListener(drawButtonListener);
	}

	private void calculateCanvasSize() {
		// Starts at the same 10px margin onDraw uses, then adds each orbit's wrapped width plus
		// columnPadding.
		measuredWidth = 10;
		// The first newLead entry serves as rows per lead, so 32 rows at yAxis 20 need 32 × 20 +
		// 50 = 690px.
		measuredHeight = change.getNewLead().get(0) * yAxis + 50;
		if (measuredHeight > height) {
			height = measuredHeight;
		}
		for (int i = 1; i < orbits.size(); i++) {
			measuredWidth = (int) calcOrbitWidth(orbits.get(i), i, measuredWidth);
			measuredWidth += columnPadding;
		}
		if (measuredWidth > width) {
			width = measuredWidth;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float mOriginX = 10;
		// A narrower grid is centred: screen 1080 and width 600 start at 540 - 300 = 240.
		if (measuredWidth < screenWidth) {
			mOriginX = (screenWidth / 2) - (measuredWidth / 2);
		}
		for (int i = 1; i < orbits.size(); i++) {
			mOriginX = drawOrbit(canvas, orbits.get(i), i, mOriginX);
			mOriginX += columnPadding;
		}
	}

	/**
	 * Draws one orbit as consecutive leads and returns the x where the next orbit starts. The
	 * traced bell is the one DrawingUtil picks, replaced by userPlaceBell when the user chose a bell
	 * of this orbit; userPlaceBell is 0 until chosen.
	 */
	private float drawOrbit(Canvas canvas, ArrayList<Integer> thisOrbit, int currentOrbit,
			float mOriginX) {
		float mOriginY = yAxis;
		int pb = DrawingUtil.findPlaceBell(thisOrbit, change, method);
		if (thisOrbit.contains(userPlaceBell)) {
			pb = userPlaceBell;
		}
		// huntBells is first assigned here, so it is only filled after a draw.
		huntBells = orbits.get(0);
		// Cloned because handled lead boundaries are removed below, and the list in change must
		// stay whole for later orbits and for calcOrbitWidth.
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead().clone();
		// One lead per bell of the orbit: 32-row leads and 3 bells give 96, and the inclusive loop
		// also prints row 96.
		int numOfRowsInOrbit = newLeads.get(0) * thisOrbit.size();
		int numOfRowsInLead = newLeads.get(0);
		int leadHeight = numOfRowsInLead * yAxis;

		for (int i = 0; i <= numOfRowsInOrbit; i++) {
			float xPad = mOriginX;
			String row = "";
			boolean isNewLead = newLeads.contains(i);
			for (int bell : rowPermutations.get(i)) {
				row = row + change.bellNumToString(bell) + " ";
				boolean drawLine = true;
				if (isNewLead){ 
					drawLine = false;
				}
				
				// Lines leaving a lead-end row are drawn only if the whole next lead still fits in
				// this column.
				if (isNewLead && (leadHeight + mOriginY < height)) {
					drawLine = true;
				}
				
				// The last row has no successor, and no line may reach past the view height.
				if ((i != numOfRowsInOrbit) && (yAxis + mOriginY < height) && drawLine) {
					if (huntBells.contains(bell)) {
						linePaint.setColor(Color.RED);
						float nextX = DrawingUtil.findXPadding(bell, rowPermutations.get(i + 1),
								this.textWidth);
						// Runs from the middle of this bell's cell to the middle of its cell in
						// the next row, 7px above the baseline.
						canvas.drawLine(xPad + this.textWidth / 2, mOriginY - 7, mOriginX + nextX
								+ this.textWidth / 2, yAxis + mOriginY - 7, linePaint);
					}
					if (pb == bell) {
						// Colours cycle 1 to 4 by orbit, so orbits 1 and 5 share colour 1.
						int colour = ((currentOrbit - 1) % 4) + 1;
						DrawingUtil.setLineColour(colour, linePaint);
						float nextX = DrawingUtil.findXPadding(bell, rowPermutations.get(i + 1),
								this.textWidth);
						canvas.drawLine(xPad + this.textWidth / 2, mOriginY - 7, mOriginX + nextX
								+ this.textWidth / 2, yAxis + mOriginY - 7, linePaint);
					}
				}
				xPad += this.textWidth;
			}
			canvas.drawText(row.trim(), mOriginX, mOriginY, paint);
			mOriginY += yAxis;

			if (isNewLead) {
				linePaint.setColor(Color.LTGRAY);
				// Grey rule near the top of the row just printed, since mOriginY has already moved
				// down one row.
				canvas.drawLine(xPad, mOriginY - yAxis * 2 + 5, mOriginX, mOriginY - yAxis * 2 + 5,
						linePaint);
				// Removed so that the row repeated after a wrap is not taken as a lead end again.
				int removeLead = newLeads.indexOf(i);
				newLeads.remove(removeLead);
				// If a full lead would pass height, a new column starts one columnPadding to the
				// right. Stepping i back prints the lead-end row again at its top.
				if ((leadHeight + mOriginY - yAxis > height) && i != numOfRowsInOrbit) {
					mOriginY = yAxis;
					mOriginX += columnPadding;
					i--;
				}
			}
		}
		return mOriginX;
	}

	public void setMethod(Method method) {
		this.method = method;
		change = new Change(method);
		rowPermutations = change.getChanges();
		bellNum = Integer.parseInt(method.getBells());
		String row = "";
		for (int s : rowPermutations.get(0)) {
			row = row + change.bellNumToString(s) + " ";
		}
		// Cell width is the first row's width, spaces included, over bellNum: "1 2 3 4 5 6"
		// measuring 120px gives 20px.
		textWidth = paint.measureText(row.trim()) / bellNum;
		orbits = DrawingUtil.orbits(change);
		// A column is bellNum cells plus two spare ones: 6 bells at 20px give 160px.
		columnPadding = bellNum * textWidth + 2 * textWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
		height = MeasureSpec.getSize(heightMeasureSpec);
		screenWidth = displayMetric.widthPixels;
		width = screenWidth;
		calculateCanvasSize();
		setMeasuredDimension(width, height);
	}

	/**
	 * Repeats drawOrbit's loop and wrap rule without drawing and returns where the next orbit
	 * begins. Both methods must change together.
	 */
	private float calcOrbitWidth(ArrayList<Integer> thisOrbit, int currentOrbit, float mOriginX) {
		float mOriginY = yAxis;
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead().clone();
		int numOfRowsInOrbit = newLeads.get(0) * thisOrbit.size();
		int numOfRowsInLead = newLeads.get(0);
		int leadHeight = numOfRowsInLead * yAxis;
		for (int i = 0; i <= numOfRowsInOrbit; i++) {
			float xPad = mOriginX;
			for (int bell : rowPermutations.get(i)) {
				xPad += this.textWidth;
			}
			mOriginY += yAxis;

			if (newLeads.contains(i)) {
				int removeLead = newLeads.indexOf(i);
				newLeads.remove(removeLead);
				if ((leadHeight + mOriginY - yAxis > height) && i != numOfRowsInOrbit) {
					mOriginY = yAxis;
					mOriginX += columnPadding;
					i--;
				}
			}
		}
		return mOriginX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handle touch events here...
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			// Subtracting the stored offset lets translateX continue from the end of the last
			// drag.
			startX = event.getX() - previousTranslateX;
			startY = event.getY() - previousTranslateY;
			break;

		case MotionEvent.ACTION_MOVE:
			translateX = event.getX() - startX;
			translateY = event.getY() - startY;

			// startX + previousTranslateX is the down position, so any move away from it marks a
			// drag.
			double distance = Math.sqrt(Math.pow(event.getX() - (startX + previousTranslateX), 2)
					+ Math.pow(event.getY() - (startY + previousTranslateY), 2));

			if (distance > 0) {
				dragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			dragged = false;
			previousTranslateX = translateX;
			previousTranslateY = translateY;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = DRAG;
			previousTranslateX = translateX;
			previousTranslateY = translateY;
			break;
		}

		detector.onTouchEvent(event);

		// Text grows while pinching, or while dragging once a pinch has left scaleFactor above 1.
		// It never shrinks.
		if ((mode == DRAG && scaleFactor != 1f && dragged) || mode == ZOOM) {
			float currentSize = paint.getTextSize();

			if (increaseFontSize) {
				// Each qualifying event adds 3px: from 20 toward a maximum of 40 it goes 23, 26 …
				// 38, and 41 is refused.
				currentSize += 3.0f;
			}
			if (currentSize > maxTextSize) {
				return super.onTouchEvent(event);
			}

			linePaint.setStrokeWidth(6);
			paint.setTextSize(currentSize);
			yAxis = (int) currentSize;
			// Rebuilds textWidth and columnPadding for the new size before the canvas is resized
			// and a layout is requested.
			setMethod(method);
			calculateCanvasSize();
			requestLayout();
		}

		return super.onTouchEvent(event);
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));

			invalidate();
			return true;
		}
	}

	/**
	 * When user wants to change which bell is displayed
	 */
	private View.OnClickListener drawButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Lists bells in number order, so the 0-based choice which means bell which + 1.
			final CharSequence[] options = new CharSequence[bellNum];
			for (int i = 0; i < bellNum; i++) {
				options[i] = change.bellNumToString(i + 1);
			}

			builder.setTitle("Change highlighted bell").setItems(options,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Hunt bells already carry red lines and are refused as the traced
							// bell.
							if (huntBells.contains(which + 1)) {
								Toast.makeText(activity,
										"This bell is a hunt bell, choose another bell.",
										Toast.LENGTH_LONG).show();
							} else {
								userPlaceBell = which + 1;
								// Only a redraw is needed, since the traced bell does not change
								// any size.
								invalidate();
							}
						}
					});
			builder.show();
		}
	};
}
