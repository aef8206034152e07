/*
 * Shows a list of Method items as rows with a name, suffix and checkbox, and writes each checkbox
 * click back into that Method's checked flag. getView builds a row and its CheckBoxHolder only
 * when no recycled view is given. Either way, it then points the checkbox tag at the Method for
 * the current position before filling in the text and checked state, so the one click listener per
 * row always updates the item the row now shows.
 */
package com.daldefen.iagrams.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.model.Method;

import java.util.ArrayList;

public class CheckBoxAdpater extends ArrayAdapter<Method> {

    /**
     * Holds the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class CheckBoxHolder {
        public TextView bellName;
        public TextView bellType;
        public CheckBox checkbox;
    }

    private final Activity context;
    /**
     * This is the same list handed to the superclass, and getView reads items from it by position.
     */
    private ArrayList<Method> list;

    public CheckBoxAdpater(final Activity context, final ArrayList<Method> methodsList) {
        super(context, R.layout.checkbox_row, methodsList);
        this.context = context;
        this.list = methodsList;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.checkbox_row, null);
            final CheckBoxHolder viewHolder = new CheckBoxHolder();
            viewHolder.bellName = (TextView) view.findViewById(R.id.bellName);
            viewHolder.bellType = (TextView) view.findViewById(R.id.bellType);
            viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkBox);
            // The checkbox's tag holds the row's Method, so a click updates that item.
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    Method element = (Method) cb.getTag();
                    // The state is read after the click has already toggled the box; for example,
                    // clicking an unchecked box stores true.
                    element.setChecked(cb.isChecked());
                }
            });
            view.setTag(viewHolder);
            viewHolder.checkbox.setTag(list.get(position));
        } else {
            ((CheckBoxHolder) view.getTag()).checkbox.setTag(list.get(position));
        }
        CheckBoxHolder holder = (CheckBoxHolder) view.getTag();
        holder.bellName.setText(list.get(position).getName());
        holder.bellType.setText(list.get(position).getSuffix());
        // This runs after the tag is set, and setChecked does not fire the OnClickListener, so it
        // only redraws the box and leaves the Method unchanged.
        holder.checkbox.setChecked(list.get(position).isChecked());
        return view;
    }
}
