/*
 * A grid of emoticon pictures whose set and size come from two overridable hooks, emoticons() and
 * pictureDp(), both called from the constructor. The codes and picture ids are copied into
 * parallel lists in map order, an inline adapter draws one ImageView per code, and a tap forwards
 * that cell's code to the listener. Because the hooks run during construction, an override must
 * not read its subclass's own instance fields, which are not yet set.
 */
package com.melrovan.edu.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrovan.edu.im.ui.helper.Emoparser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A grid of the small emoticons; a tap hands the emoticon's code to the listener.
 */
public class EmoGridView extends GridView {

    public interface OnEmoGridViewItemClick {
        void onItemClick(String code);
    }

    /**
     * codes.get(i) and pictures.get(i) describe the same cell.
     */
    private final List<String> codes = new ArrayList<>();
    private final List<Integer> pictures = new ArrayList<>();
    private OnEmoGridViewItemClick listener;

    public EmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Map.Entry<String, Integer> e : emoticons().entrySet()) {
            codes.add(e.getKey());
            pictures.add(e.getValue());
        }
        // More than four emoticons gives eight columns, so the eight small ones fill a single row
        // of eight.
        setNumColumns(codes.size() > 4 ? 8 : 4);
        // Converts pictureDp() from dp to px; for example, 32 dp at a density of 3 gives 96 px.
        final int size = Math.round(pictureDp() * getResources().getDisplayMetrics().density);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int position) {
                return codes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, so only a screenful of
                // ImageViews is ever created.
                ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // The code serves as the content description, so accessibility services read the
                // code aloud.
                view.setContentDescription(codes.get(position));
                view.setImageResource(pictures.get(position));
                return view;
            }
        });
        // Taps do nothing until a listener is set.
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(codes.get(position));
            }
        });
    }

    protected Map<String, Integer> emoticons() {
        return Emoparser.EMO;
    }

    protected int pictureDp() {
        return 32;
    }

    public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick listener) {
        this.listener = listener;
    }
}
