/*
 * Shows a course's name, grading line and lessons, but answers a tap on any lesson with a notice
 * dialog whose confirm button closes the screen. A caller starts it through
 * startActivityLessonList, which packs a minimal Course into the intent. onCreate then binds the
 * views, builds the list adapter, reads the course and its name, and fires two independent
 * requests: one for course details and one for the lesson list. Each successful reply updates the
 * shared fields and views. Error and failure replies are ignored, so the screen keeps the intent's
 * name and an empty list.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.NewUnsubscribeLessonListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewUnsubscribeCourseDetailActivity extends BaseActivity {

	@BindView(R.id.course_name)
	TextView courseNameView;
	@BindView(R.id.course_score)
	TextView scoreView;//成绩
	@BindView(R.id.course_lesson_rec)
	XRecyclerView lessonRecyclerView;
	NewUnsubscribeLessonListAdapter unsubscribeLessonListAdapter;

	/**
	 * The same list instance is handed to the adapter in initView. Lesson replies fill it in place
	 * and then notify the adapter.
	 */
	List<Lesson> lessonList = new ArrayList<>();

	/**
	 * Starts as the course from the intent and is replaced by the server copy when the course info
	 * request succeeds.
	 */
	private Course currCourse;

	private Boolean isTeacher = false;
	private boolean isWithTrial = false;

	/**
	 * Only id, name and image are set from the item, so the score values are not set here and
	 * arrive only with the course info reply.
	 */
	public static void startActivityLessonList(Activity context, Item item, int position) {
		Course course = new Course();
		course.setId(item.getId());
		course.setName(item.getName());
		course.setImage(item.getPic());

		startActivity(context, course, "ACTION_UNSUBSCRIBE_COURSE", position);
	}

	private static void startActivity(Activity context, Course course, String action, int position) {
		Intent intent = new Intent(context, NewUnsubscribeCourseDetailActivity.class);
		intent.putExtra("COURSE", course);
		intent.putExtra("COURSE_POSITION", position);
		intent.setAction(action);
		// The request code 2223 and the COURSE_POSITION extra are for the caller; this class calls
		// setResult nowhere.
		context.startActivityForResult(intent, 2223);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_unsubscribe_course_detail_view);
		ButterKnife.bind(this);

		// initView runs first so the adapter is attached before any reply can notify it.
		// getIntentData must precede initData because both requests read currCourse.
		initView();
		getIntentData();
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	private void getIntentData() {
		Intent intent = activity.getIntent();

		currCourse = (Course) intent.getSerializableExtra("COURSE");
		if (currCourse != null) {
			courseNameView.setText(currCourse.getName());
		} else {
			// A missing course shows a fixed placeholder title, and both requests then return
			// without calling the server.
			courseNameView.setText("未知课程");
		}
	}

	private void initView() {
		unsubscribeLessonListAdapter = new NewUnsubscribeLessonListAdapter(lessonList);
		unsubscribeLessonListAdapter.setOnLessonItemClickListener(new NewUnsubscribeLessonListAdapter.LessonItemClickListener() {
			@Override
			public void onItemClick(final int pos) {
					// Every lesson tap, whatever pos, opens the same notice. Its confirm button
					// closes this activity, while the cancel button only closes the dialog.
					new AlertDialog.Builder(NewUnsubscribeCourseDetailActivity.this).setIcon(null)
							.setTitle("")
							.setMessage("改课程已取消订阅，请恢复订阅再学习！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									finish();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create().show();
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		lessonRecyclerView.setLayoutManager(manager);
		lessonRecyclerView.setAdapter(unsubscribeLessonListAdapter);
		// Pull refresh and load more are off, so the list changes only through the one lesson
		// request.
		lessonRecyclerView.setPullRefreshEnabled(false);
		lessonRecyclerView.setLoadingMoreEnabled(false);
	}

	private void initData() {
		getCourseInfoData();
		getCourseLessonListData();
	}

	/**
	 * 请求课程信息，并刷新UI
	 */
	private void getCourseInfoData() {
		if (currCourse == null) {
			return;
		}
		MelrovanAPI.queryCourseInfo(currCourse.getId(), new QueryCallback() {

			@Override
			public void onSuccess(ResponseEntity response) throws Exception{
				Course course = GsonUtil.fromJson(response.getMsg(), Course.class);
				// A null parse result leaves the previous course and views unchanged.
				if (course != null) {
					currCourse = course;
					adaptCourseInfo(course);
				}
			}

			@Override
			public void onError(String msg) {

			}

			@Override
			public void onFailure(ResponseEntity entity) {

			}
		});
	}

	private void adaptCourseInfo(Course course) {
		String courseName = course.getName();
		courseNameView.setText(courseName);

		//课程分数比例
		String daily = course.getRegularScore();
		String discuss = course.getDiscussionScore();
		String exam = course.getExamScore();
		// The score line is written only when StringUtil.isTextEmpty does not report the three
		// values as empty. For exam 60, regular 20 and discussion 20, it shows 60%, 20% and 20% in
		// that order after the label.
		if (!StringUtil.isTextEmpty(daily, discuss, exam)) {
			scoreView.setText("评分标准 = " + exam + "%测试+" + daily + "%阅读+" + discuss + "%讨论");
		}
	}

	private void getCourseLessonListData() {
		if (currCourse == null) {
			return;
		}
		String courseId = currCourse.getId();
		MelrovanAPI.queryLessonList(courseId, new QueryCallback() {
			@Override
			public void onSuccess(ResponseEntity responseEntity) throws Exception{
				String response = responseEntity.getResponse();


				String data = responseEntity.getData();
				// The value from getResponse must be JSON object text, or the JSONObject
				// constructor throws out of onSuccess before the lesson data is read.
				JSONObject obj = new JSONObject(response);
				Gson gson = new Gson();
				ArrayList<Lesson> lessons = gson.fromJson(data, new TypeToken<List<Lesson>>(){}.getType());
				// A null or empty lesson array keeps the current list, so an empty reply never
				// clears lessons shown before.
				if (lessons != null && lessons.size() > 0) {
					lessonList.clear();
					lessonList.addAll(lessons);
					adaptLessionListview();
				}
			}

			@Override
			public void onError(String error) {

			}

			@Override
			public void onFailure(ResponseEntity entity) {

			}
		});
	}

	private void adaptLessionListview() {
		unsubscribeLessonListAdapter.notifyDataSetChanged();
	}
}
