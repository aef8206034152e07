/*
 * Adapts a list into two-line rows showing each item's name and suffix. It reuses a recycled row's
 * ViewHolder from its tag and inflates double_list_item only when no row is given.
 */
package com.daldefen.iagrams.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldefen.iagrams.R;
import com.daldefen.iagrams.model.Method;

import java.util.ArrayList;

public class MethodAdapter<T> extends ArrayAdapter<T> {

    private Context context;
    private ArrayList<T> methodsList;

    public MethodAdapter(Context context, int resource, ArrayList<T> methodsList) {
        super(context, resource, methodsList);
        this.context = context;
        this.methodsList = methodsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is filled only for a new row; for a recycled row it is replaced by the
        // one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if(convertView == null){
            LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.double_list_item, null);
            holder.bellName = (TextView) convertView.findViewById(R.id.bellName);
            holder.bellType = (TextView) convertView.findViewById(R.id.bellType);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to Method here, so T must be Method or a subclass, or this throws
        // ClassCastException.
        holder.bellName.setText(((Method) getItem(position)).getName());
        holder.bellType.setText(((Method) getItem(position)).getSuffix());

        return convertView;
    }

    class ViewHolder{
        TextView bellName;
        TextView bellType;
    }
}
