/*
 * Flattens several adapters into one list in which each section takes one header row, drawn by the
 * headers adapter, followed by its own adapter's rows. sectionAt and headerOf map a flat position
 * back to a section and a row by walking the sections in order, so each lookup takes time linear
 * in the number of sections.
 */
package com.daldefen.iagrams.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.daldefen.iagrams.R;

import java.util.ArrayList;

/**
 * A list of sections, each a header row with its title followed by the rows of the section's own
 * adapter. Headers are not enabled, so they cannot be clicked.
 */
public class SeparatedListAdapter<T extends Adapter> extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;
	private final ArrayAdapter<String> headers;
	private final ArrayList<T> sections = new ArrayList<T>();

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.list_header, R.id.list_header_title);
	}

	public void addSection(String section, T adapter) {
		headers.add(section);
		sections.add(adapter);
	}

	/** Returns the index of the section that holds the position. */
	private int sectionAt(int position) {
		int section = 0;
		// Each section spans getCount() + 1 rows, its header included. With sections of 2 and 3
		// rows, position 4 passes section 0 (4 > 2, leaving 4 - 3 = 1) and stops in section 1,
		// whose header is at 3.
		while (position > sections.get(section).getCount()) {
			position -= sections.get(section).getCount() + 1;
			section++;
		}
		return section;
	}

	/** Returns the position of the section's header row; past the last section, the row count. */
	private int headerOf(int section) {
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += sections.get(i).getCount() + 1;
		}
		return position;
	}

	@Override
	public int getCount() {
		// This is the header position one past the last section, which equals every section's
		// count plus one header each, and 0 when there are no sections.
		return headerOf(sections.size());
	}

	@Override
	public Object getItem(int position) {
		int section = sectionAt(position);
		// Row within the section; -1 means the position is the section's header.
		int row = position - headerOf(section) - 1;
		return row < 0 ? headers.getItem(section) : sections.get(section).getItem(row);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The sections are all of type T, so their rows share view types after the header's. */
	@Override
	public int getViewTypeCount() {
		// The header takes type 0, so the section types are counted after it; with no sections the
		// count is 2.
		return 1 + (sections.isEmpty() ? 1 : sections.get(0).getViewTypeCount());
	}

	@Override
	public int getItemViewType(int position) {
		int section = sectionAt(position);
		int row = position - headerOf(section) - 1;
		// Adding 1 keeps every section row type clear of TYPE_SECTION_HEADER.
		return row < 0 ? TYPE_SECTION_HEADER : 1 + sections.get(section).getItemViewType(row);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = sectionAt(position);
		int row = position - headerOf(section) - 1;
		if (row < 0) {
			// ListView recycles views by view type, so a convertView passed here came from a
			// header row and is handed back to the headers adapter.
			return headers.getView(section, convertView, parent);
		}
		return sections.get(section).getView(row, convertView, parent);
	}
}
