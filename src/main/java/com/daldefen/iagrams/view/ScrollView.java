/*
 * Renders a method's rows as a single column, with orbit blocks stacked top to bottom and each
 * orbit's leads following without wrapping. At every lead end it circles the place the traced bell
 * has reached. setMethod derives rows, orbits and cell sizes, and calculateCanvasSize adds up the
 * blocks' heights for onMeasure. onDraw hands each block's end y to the next drawOrbit call.
 * Gestures enlarge the text and rerun the sizing, and the activity button chooses the traced bell.
 */
package com.daldefen.iagrams.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class ScrollView extends View {

	private Activity activity;
	private Paint paint, linePaint;
	private Method method;
	private Change change;
	/**
	 * yAxis is the row step and follows the text size. height starts from the parent and is raised
	 * to the stacked total.
	 */
	private int yAxis = 30, bellNum, height, width, measuredWidth, measuredHeight;
	private boolean increaseFontSize = true;
	private float textWidth;
	private float scaleFactor = 1.0f;
	private ScaleGestureDetector detector;
	private int minTextSize, maxTextSize;
	/**
	 * Index 0 of orbits holds the hunt bells; blocks are drawn only for later entries.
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

	private int mode;
	private static int NONE = 0;
	private static int DRAG = 1;
	private static int ZOOM = 2;

	private float startX = 0, startY = 0, translateX = 0, translateY = 0, previousTranslateX = 0,
			previousTranslateY = 0;
	float oldDist = 1f;

	public ScrollView(Activity activity, Method method) {
		super(activity);
		this.activity = activity;
		paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		minTextSize = getResources().getDimensionPixelSize(R.dimen.bellTextSize);
		maxTextSize = getResources().getDimensionPixelSize(R.dimen.maxBellTextSize);
		paint.setTextSize(minTextSize);
		yAxis = minTextSize;

		// The light scheme gets black text; any other preference value keeps white.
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
		// Called after the text size is set, because setMethod measures cells with paint.
		setMethod(method);
		displayMetric = new DisplayMetrics();
		detector = new ScaleGestureDetector(activity, new ScaleListener());
		// The button must already be in the activity's layout, or the listener call throws on
		// null.
		changePlacebellButton = (ImageButton) activity
				.findViewById(R.id.change_placebell_button);
		changePlacebellButton.setOnClickListener(drawButtonListener);

	}

	private void calculateCanvasSize() {
		measuredWidth = 10;
		// Starts at yAxis like onDraw's first baseline. Each orbit adds its rows, the extra
		// inclusive row and onDraw's gap, so 96 rows at 20px add 1960.
		measuredHeight = yAxis;
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead().clone();
		for (int i = 1; i < orbits.size(); i++) {
			int numOfRowsInOrbit = newLeads.get(0) * orbits.get(i).size();
			measuredHeight += yAxis * numOfRowsInOrbit + yAxis + yAxis;
		}
		// Logs the total height at verbose level under tag mH.
		Log.v("mH", "" + measuredHeight);
		if (measuredHeight > height) {
			height = measuredHeight;
		}
		// The width is one column, bellNum plus two cells, and replaces the screen width only if
		// wider.
		measuredWidth = (int) columnPadding;
		if (measuredWidth > width) {
			width = measuredWidth;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float mOriginY = yAxis;
		float mOriginX = 0;
		if (measuredWidth < screenWidth) {
			mOriginX = (screenWidth / 2) - (measuredWidth / 2);
		}
		// Each drawOrbit returns the y below its last row, and one more yAxis separates the
		// blocks.
		for (int i = 1; i < orbits.size(); i++) {
			mOriginY = drawOrbit(canvas, orbits.get(i), i, mOriginY);
			mOriginY += yAxis;
		}
		Log.v("mY", "" + mOriginY);
	}

	private float drawOrbit(Canvas canvas, ArrayList<Integer> thisOrbit, int currentOrbit,
			float mOriginY) {
		// Centres the column: screen 1080 and a 160px column give x = 460.
		float mOriginX = (screenWidth / 2) - (measuredWidth / 2);

		// One cell width, used below as the lead-end circle's radius.
		float textWidth = this.textWidth;
		// The traced bell is DrawingUtil's pick, replaced by userPlaceBell when the user chose a
		// bell of this orbit.
		int pb = DrawingUtil.findPlaceBell(thisOrbit, change, method);
		if (thisOrbit.contains(userPlaceBell)) {
			pb = userPlaceBell;
		}
		huntBells = orbits.get(0);
		// Cloned so that removing handled boundaries leaves the list in change whole for later
		// orbits.
		ArrayList<Integer> newLeads = (ArrayList<Integer>) change.getNewLead().clone();
		// One lead per bell of the orbit. The loop is inclusive, so the closing lead-end row is
		// printed too.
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
				
				// Lines leaving a lead-end row need the whole next lead to fit above height.
				if (isNewLead && (leadHeight + mOriginY < height)) {
					drawLine = true;
				}
				
				// The final row has no successor, and nothing is drawn into a row past height.
				if ((i != numOfRowsInOrbit) && (yAxis + mOriginY < height) && drawLine) {
					if (huntBells.contains(bell)) {
						linePaint.setColor(Color.RED);
						float nextX = DrawingUtil.findXPadding(bell, rowPermutations.get(i + 1),
								this.textWidth);
						canvas.drawLine(xPad + this.textWidth / 2, mOriginY - 7, mOriginX + nextX
								+ this.textWidth / 2, yAxis + mOriginY - 7, linePaint);
					}
					if (pb == bell) {
						// Colour index runs 1 to 4 and repeats, so orbit 6 uses 2.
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
				// Grey rule near the top of the row just printed, since mOriginY already points at
				// the next row.
				canvas.drawLine(xPad, mOriginY - yAxis * 2 + 5, mOriginX, mOriginY - yAxis * 2 + 5,
						linePaint);
				// One-cell-radius circle 10px past the column's right edge, at the same height as
				// the lines.
				canvas.drawCircle(mOriginX + columnPadding + 10, mOriginY - yAxis - 7, textWidth,
						linePaint);
				// Labels the circle with the traced bell's 1-based place in this row: third place
				// shows the symbol for 3.
				canvas.drawText(
						"" + change.bellNumToString(rowPermutations.get(i).indexOf(pb) + 1),
						mOriginX + columnPadding, mOriginY - yAxis, paint);
				int removeLead = newLeads.indexOf(i);
				newLeads.remove(removeLead);
			}
		}
		return mOriginY;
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
		textWidth = paint.measureText(row.trim()) / bellNum;
		orbits = DrawingUtil.orbits(change);
		columnPadding = bellNum * textWidth + 2 * textWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
		// Takes the parent's height and the screen width, and calculateCanvasSize enlarges either
		// to fit.
		height = MeasureSpec.getSize(heightMeasureSpec);
		screenWidth = displayMetric.widthPixels;
		width = screenWidth;
		calculateCanvasSize();
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handle touch events here...
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			// Subtracting the stored offset lets a new drag resume from the last one.
			startX = event.getX() - previousTranslateX;
			startY = event.getY() - previousTranslateY;
			break;

		case MotionEvent.ACTION_MOVE:
			translateX = event.getX() - startX;
			translateY = event.getY() - startY;

			// Measures from the initial down point, so any nonzero move sets dragged.
			double distance = Math.sqrt(Math.pow(event.getX() - (startX + previousTranslateX), 2)
					+ Math.pow(event.getY() - (startY + previousTranslateY), 2));

			if (distance > 0) {
				dragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			dragged = false;
			// Clears dragged, so a later drag must move again before it can enlarge the text.
			previousTranslateX = translateX;
			previousTranslateY = translateY;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = DRAG;
			// When one of two fingers lifts, the gesture returns to DRAG and keeps the current
			// offset.
			previousTranslateX = translateX;
			previousTranslateY = translateY;
			break;
		}

		// Passing every event to the detector lets ScaleListener raise scaleFactor during pinches.
		detector.onTouchEvent(event);

		// Enlarges during a pinch, or during a drag once scaleFactor has risen above its floor of
		// 1.
		if ((mode == DRAG && scaleFactor != 1f && dragged) || mode == ZOOM) {
			float currentSize = paint.getTextSize();

			if (increaseFontSize) {
				// 3px per event: from 24 toward a maximum of 36 it goes 27, 30, 33, 36, and 39 is
				// refused.
				currentSize += 3.0f;
			}
			if (currentSize > maxTextSize) {
				return super.onTouchEvent(event);
			}

			linePaint.setStrokeWidth(6);
			paint.setTextSize(currentSize);
			// The row step follows the text, and setMethod recomputes textWidth and columnPadding
			// with the larger paint.
			yAxis = (int) currentSize;
			setMethod(method);
			calculateCanvasSize();
			// requestLayout reruns onMeasure, which takes the new height from calculateCanvasSize.
			requestLayout();
		}

		return super.onTouchEvent(event);
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Multiplies in each pinch step: 1.0 × 1.2 × 1.1 = 1.32.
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
			// Every bell from 1 to bellNum is offered, hunt bells included; those are refused when
			// chosen.
			final CharSequence[] options = new CharSequence[bellNum];
			for (int i = 0; i < bellNum; i++) {
				options[i] = change.bellNumToString(i + 1);
			}

			builder.setTitle("Change highlighted bell").setItems(options,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// huntBells comes from the last drawOrbit run.
							if (huntBells.contains(which + 1)) {
								Toast.makeText(activity,
										"This bell is a hunt bell, choose another bell.",
										Toast.LENGTH_LONG).show();
							} else {
								userPlaceBell = which + 1;
								// Redraw only, since no size depends on the traced bell.
								invalidate();
							}
						}
					});
			builder.show();
		}
	};
}
