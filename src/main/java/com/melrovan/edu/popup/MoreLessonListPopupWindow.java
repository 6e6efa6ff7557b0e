/*
 * Popup that lists more lessons in a vertical RecyclerView fed by a caller-supplied adapter. The
 * constructor inflates the layout, wires the list and sets the window to full width, content
 * height, focusable and with a transparent background. A touch listener on the root view dismisses
 * the popup when a finger lifts above the top edge of the inner content view.
 */
package com.melrovan.edu.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.adapter.NewMoreLessonListAdapter;

public class MoreLessonListPopupWindow extends PopupWindow {

    private static final String TAG = "MoreLessonListPopupWindow";

    private Context mContext;

    private View mView;

    private RecyclerView moreLessonListRec;
    private NewMoreLessonListAdapter moreLessonListAdapter;

    /**
     * Init runs inside the constructor, so the adapter must be ready when the popup is built;
     * nothing in this class swaps it afterwards.
     */
    public MoreLessonListPopupWindow(Activity context, NewMoreLessonListAdapter adapter) {
        super(context);
        this.mContext = context;
        this.moreLessonListAdapter = adapter;
        Init();
    }

    private void Init() {
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_more_lesson_list, null);

        moreLessonListRec = (RecyclerView) mView.findViewById(R.id.more_lesson_rec);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        moreLessonListRec.setLayoutManager(mLayoutManager);
        moreLessonListRec.setFocusable(false);

        moreLessonListRec.setAdapter(moreLessonListAdapter);

        this.setContentView(mView);

        this.setAnimationStyle(R.style.pop_animation);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismiss when the touch is released above the popup content
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured within more_pop's parent and getY within mView, so the check
                // assumes more_pop sits directly in mView; with a top of 200, a release at y 150
                // dismisses and one at 250 does not.
                int height = mView.findViewById(R.id.more_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch reaching the root view, including the down
                // and move events before the ACTION_UP check.
                return true;
            }
        });

    }

}
