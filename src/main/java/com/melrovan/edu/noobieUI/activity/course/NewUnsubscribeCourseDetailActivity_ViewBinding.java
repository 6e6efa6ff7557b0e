/*
 * Assigns the three view fields of NewUnsubscribeCourseDetailActivity by layout id and clears them
 * again in unbind. Each lookup throws if its id is missing or holds another view type. unbind
 * throws when called twice, since it nulls target last.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewUnsubscribeCourseDetailActivity_ViewBinding<T extends NewUnsubscribeCourseDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewUnsubscribeCourseDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.courseNameView = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseNameView'", TextView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.course_score, "field 'scoreView'", TextView.class);
        target.lessonRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_lesson_rec, "field 'lessonRecyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The activity's view fields are null from here on, so code that reaches them after unbind
        // gets null.
        target.courseNameView = null;
        target.scoreView = null;
        target.lessonRecyclerView = null;

        this.target = null;
    }
}
