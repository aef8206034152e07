package com.daldefen.iagrams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldefen.iagrams.model.Method;
import com.daldefen.iagrams.util.ChangeTheme;
import com.daldefen.iagrams.util.ReadMethods;
import com.daldefen.iagrams.view.GridView;
import com.daldefen.iagrams.view.LineView;
import com.daldefen.iagrams.view.RowView;
import com.daldefen.iagrams.view.ScrollView;

import java.io.File;
import java.util.ArrayList;

/**
 * The main screen for drawing the methods. 
 */
public class DrawViewsActivity extends Activity implements View.OnLongClickListener {
	private Method method;
	private LinearLayout linearLayout;
	private RowView rowView;
	private LineView lineView;
	private GridView gridView;
	private TextView textView;
	private ArrayList<Method> collectionMethods;
	private String fileName = "Recent Methods";
    private int index;
    private ImageButton leftButton, rightButton;
    private ImageButton changePlacebellButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the layout is
		// inflated with the manifest theme.
		setTheme(ChangeTheme.noActionBarTheme(this));
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		method = intent.getParcelableExtra("method");
		if (intent.getStringExtra("fileToLoad") != null) {
			fileName = intent.getStringExtra("fileToLoad");
		}
		// The recent list always starts at position 0 and ignores any "index" extra. Other
		// collections start at the passed index.
		if (fileName.equals("Recent Methods")) {
			index = 0;
		} else {
			index = intent.getIntExtra("index", 0);
		}
		// After a rotation the saved method and index replace the intent's ones, so a method
		// reached with the left or right buttons is kept.
		if (savedInstanceState != null) {
			method = savedInstanceState.getParcelable("method");
			index = savedInstanceState.getInt("index");
		}
		setContentView(R.layout.draw_views);
		rowView = new RowView(this, method);
		rowView.setOnLongClickListener(this);
		changePlacebellButton = (ImageButton) findViewById(R.id.change_placebell_button);
		textView = (TextView) findViewById(R.id.selected_method_label);
		textView.setText(method.getName());
	    leftButton = (ImageButton) findViewById(R.id.prev_button);
	    rightButton =  (ImageButton) findViewById(R.id.next_button);
	    if(ChangeTheme.getStringPreference(R.string.pref_color_scheme, R.string.pref_color_scheme_default, this).equals("light")) {
	        leftButton.setImageResource(R.drawable.navigation_previous_item_light);
	        rightButton.setImageResource(R.drawable.navigation_next_item_light);
	    }
		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		linearLayout.addView(rowView);
		// Left and right navigation step through every method read from this collection file.
		File file = new File("data/data/com.daldefen.iagrams/collections/" + fileName);
		collectionMethods = ReadMethods.readInData(file);
		
	}
	
	/**
	 * OnClick method for the LineView button.
	 * 
	 * @param view 
	 */
	public void onLineClick(View view) { 
		linearLayout.removeAllViews();
		lineView = new LineView(this, method);
		lineView.setOnLongClickListener(this);
		linearLayout.addView(lineView);
		// The place bell button only applies to the row view. Grid and scroll keep whatever
		// visibility the last line or row click set.
		changePlacebellButton.setVisibility(View.GONE);
	}
	
	/**
	 * OnClick method for the RowView button.
	 * 
	 * @param view 
	 */
	public void onRowClick(View view) { 
		linearLayout.removeAllViews();
		rowView = new RowView(this, method);
		rowView.setOnLongClickListener(this);
		linearLayout.addView(rowView);
		changePlacebellButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * OnClick method for the GridView button.
	 * 
	 * @param view 
	 */
	public void onGridClick(View view) { 
		linearLayout.removeAllViews();
		gridView = new GridView(this, method);
		gridView.setOnLongClickListener(this);
		linearLayout.addView(gridView);
	}
	
	/**
	 * OnClick method for the ScrollView button.
	 * 
	 * @param view 
	 */
	public void onScrollClick(View view) { 
		linearLayout.removeAllViews();
		ScrollView scrollView = new ScrollView(this, method);
		scrollView.setOnLongClickListener(this);
		linearLayout.addView(scrollView);
	}
	
	/**
	 * OnClick method for the left scroll button which takes us to 
	 * the previous method 
	 * 
	 * @param view 
	 */
	public void onLeftClick(View view) { 
		// With zero or one method there is nothing to step to, so the click does nothing.
		if (collectionMethods.size() > 1) {
			index--;
			// This wraps to the last method. With 5 methods, index 0 becomes 4.
			if (index < 0) index = collectionMethods.size() - 1;
			linearLayout.removeAllViews();
			// Navigating always shows the new method in the row view, whatever view was showing
			// before.
			method = collectionMethods.get(index);
			rowView = new RowView(this, method);
			rowView.setOnLongClickListener(this);
			linearLayout.addView(rowView);
			textView.setText(method.getName());
		}
	}
	
	
	/**
	 * OnClick method for the right scroll button which takes us to 
	 * the next method in the collection.
	 * 
	 * @param view 
	 */
	public void onRightClick(View view) {
		if (collectionMethods.size() > 1) {
			index++;
			// This wraps to the first method. With 5 methods, index 4 becomes 5 and then 0.
			if (index == collectionMethods.size()) index = 0;
			linearLayout.removeAllViews();
			method = collectionMethods.get(index);
			rowView = new RowView(this, method);
			rowView.setOnLongClickListener(this);
			linearLayout.addView(rowView);
			textView.setText(method.getName());
		}
	}
	
	@Override
	public boolean onLongClick(View view) {
		// A long press on any of the diagram views opens the current method, including one reached
		// by navigation.
		Intent intent = new Intent(this, DisplayMethodActivity.class);
		intent.putExtra("method", method);
		startActivity(intent);
		return true;
	}
	
	public void onSaveClick(View view) {
		Intent intent = new Intent(this, SaveMethodActivity.class);
		intent.putExtra("method", method);
		startActivity(intent);
	}
	
	/* Save the state of the method if the phone is rotated. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the method and its index are saved. The view choice falls back to the row view
		// when onCreate runs again.
		outState.putParcelable("method", method);
		outState.putInt("index", index);
	}

}
