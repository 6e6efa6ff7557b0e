/*
 * Adapts a list of FunItem entries, each an icon resource and a label, to the rows of a popup
 * list. The list reference is stored as given, so changes the caller makes show after
 * notifyDataSetChanged.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;

import java.util.List;

/**
 * Rows of the title bar's "more" popup: an icon and a name each.
 */
public class MoreFunPopupListAdapter extends BaseAdapter {
    private List<FunItem> funItems;
    private Activity activity;

    public MoreFunPopupListAdapter(List<FunItem> funItems, Activity activity) {
        this.funItems = funItems;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return funItems.size();
    }

    @Override
    public Object getItem(int position) {
        return funItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only gets a new icon and text; a new row is
        // inflated only when none is offered.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.more_fun_popup_list_item, parent, false);
        }
        FunItem funItem = funItems.get(position);
        ((ImageView) convertView.findViewById(R.id.fun_icon)).setImageResource(funItem.iconResId);
        ((TextView) convertView.findViewById(R.id.fun_text)).setText(funItem.name);
        return convertView;
    }

    /**
     * The fields are set once in the constructor and read directly by the outer adapter, which
     * Java allows for a nested class despite private access.
     */
    public static class FunItem {
        private int iconResId;
        private String name;

        public FunItem(int iconResId, String name) {
            this.iconResId = iconResId;
            this.name = name;
        }
    }
}
