/*
 * Hosts one fragment for a course chosen elsewhere, either a lesson list or a course navigation
 * view, selected by the intent action. The two public starters differ only in the action they set.
 * onCreate reads the course and action, wires the back control and then replaces the fragment
 * container. onStart can close the subscribe variant again.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.course.SubscribeLessonListFragment;
import com.melrovan.edu.noobieUI.fragment.course.naviTab.CourseNaviFragment;

public class SubscribeLessonListActivity extends BaseActivity{

	@BindView(R.id.backpress)
	View backpress;

	@BindView(R.id.title_text)
	TextView titleText;

	private Course currCourse;
	private String fromAction;
	private static final String TAG = "SubscribeLessonListActivity";

	/**
	 * These action strings are compared in initFragment and onStart. Any other or missing action
	 * falls back to the lesson list fragment.
	 */
	public final static String ACTION_SUBSCRIBE_COURSE = "ACTION_SUBSCRIBE_COURSE";
	public final static String ACTION_LEARNING_RECORD_MANAGE = "ACTION_LEARNING_RECORD_MANAGE";

	 /**
	  * Only id, name and image are copied from the item into the new Course that is passed on.
	  */
	 public static void startActivityLessonList(Activity context, Item item) {
		Course course = new Course();
		course.setId(item.getId());
		course.setName(item.getName());
		course.setImage(item.getPic());
		startActivity(context, course, ACTION_SUBSCRIBE_COURSE);
	}
	

	public static void startActivityLearnRecordLessonList(Activity context, Course course) {
		startActivity(context, course, ACTION_LEARNING_RECORD_MANAGE);
	}

	private static void startActivity(Activity context, Course course, String action) {
		Intent intent = new Intent(context, SubscribeLessonListActivity.class);
		intent.putExtra("COURSE", course);
		intent.setAction(action);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_lesson_list);
		ButterKnife.bind(this);

		// getIntentData must run first because initFragment branches on fromAction and passes
		// currCourse to the fragment.
		getIntentData();
		initEvent();
		initFragment();
		
	}


	private void initEvent() {
		backpress.setOnClickListener(this);
	}
	
	private void initFragment() {
		if (!TextUtils.isEmpty(fromAction)) {
			if (fromAction.equals(ACTION_LEARNING_RECORD_MANAGE)) {
				CourseNaviFragment courseNaviFragment = new CourseNaviFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("COURSE", currCourse);
				// Besides the course, this path passes a fixed value under KEY_COURSE_INFO_NAVI,
				// which the lesson list path does not set.
				bundle.putString("KEY_COURSE_INFO_NAVI", "ACTION_LEARNING_RECORD_COURSE_INFO_NAVI");
				courseNaviFragment.setArguments(bundle);
				// replace removes whatever the container already holds, so a fragment restored
				// after recreation is swapped for a new one.
				fragmentManager.beginTransaction().replace(R.id.subscribe_lesson_list_framelayout, courseNaviFragment).commit();
			} else {
				addSubscribeLessonListFragment();
			}
		} else {
			addSubscribeLessonListFragment();
		}
		
	}

	private void addSubscribeLessonListFragment() {
		SubscribeLessonListFragment subscribeLessonListFragment = new SubscribeLessonListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("COURSE", currCourse);
		subscribeLessonListFragment.setArguments(bundle);
		fragmentManager.beginTransaction()
				.setCustomAnimations(R.animator.animator_fade_in, R.animator.animator_fade_out)
				.replace(R.id.subscribe_lesson_list_framelayout, subscribeLessonListFragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When the inherited lastStatusIsAppForeground flag is false, a screen opened with the
		// subscribe action closes itself on start, while the learning record variant stays.
		if (!lastStatusIsAppForeground) {
			if (!TextUtils.isEmpty(fromAction) && fromAction.equals(ACTION_SUBSCRIBE_COURSE)) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void getIntentData() {
		Intent intent = activity.getIntent();
		currCourse = (Course) intent.getSerializableExtra("COURSE");
		fromAction = intent.getAction();
		if (currCourse != null) {
			titleText.setText(currCourse.getName());
		} else {
			titleText.setText("未知课程");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back control reaches here because initEvent registered this activity as its
			// click listener.
			case R.id.backpress:
				finish();
				break;
		}
	}


	
	
}
