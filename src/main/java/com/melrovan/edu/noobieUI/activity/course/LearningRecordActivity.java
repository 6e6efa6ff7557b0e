/*
 * Shows the courses returned by MelrovanAPI.myFinishCourse in a pull-to-refresh list, with a
 * completion line built from MelrovanAPI.personalStudy, and lets each row open, comment on, share,
 * unsubscribe or recover a course. refreshLearningRecordData starts both requests. It runs from
 * onResume, from pull-to-refresh, and after a successful unsubscribe or recover, so the screen
 * reloads each time it comes back to the foreground. Fetched courses go into courseList, which the
 * adapter is built on and which is refilled in place, so the adapter and the empty-state view read
 * the same list. ButterKnife must bind the views in onCreate before any callback touches them.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.LearningRecordRecyclerviewAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.melrovan.edu.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LearningRecordActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.rv_learn_record)
    XRecyclerView recyclerviewLearnRecord;
    /**
     * Null until the first non-empty fetch; created once and reused after that.
     */
    private LearningRecordRecyclerviewAdapter adapter;

    @BindView(R.id.no_learning_record)
    View noRecordView;

    /**
     * The platforms offered in the share panel opened by showShareView.
     */
    private SHARE_MEDIA [] DISPLAY_LIST = {
            SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE
    };

    /**
     * The list shared with the adapter; it is cleared and refilled only when a fetch returns at
     * least one course.
     */
    private ArrayList<Course> courseList = new ArrayList<>();
    /**
     * Holds the dialog of the latest getMyFinishCourse call so that its callbacks can dismiss it.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.course_completion_ratio_text)
    TextView courseCompletionRatioText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_record);
        // Binding must come before initView and initEvent, because both use the bound view fields.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from a detail, comment or share screen also
        // refreshes the list and the completion text.
        refreshLearningRecordData();
    }

    private void refreshLearningRecordData() {
        // The two requests are independent, and their callbacks may arrive in either order.
        getMyFinishCourse();
        queryPersonalStudy();
    }

    private void initView() {
        titleText.setText(R.string.learning_record_management);
    }

    private void initEvent() {
        backpress.setOnClickListener(this);
        // Only pull-to-refresh is used; onLoadMore below just marks the list as having nothing
        // more.
        recyclerviewLearnRecord.setLoadingMoreEnabled(false);
        recyclerviewLearnRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshLearningRecordData();
            }

            @Override
            public void onLoadMore() {
                recyclerviewLearnRecord.setNoMore(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then parses the response data as a JSON array of Course. A
     * non-empty result replaces courseList and rebinds the adapter. A null or empty result goes to
     * onError, which keeps the current list and shows the empty hint only if that list is already
     * empty. Every path dismisses the dialog and ends the refresh spinner.
     */
    private void getMyFinishCourse() {
        progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.myFinishCourse(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<Course> element type, which Gson
                // needs in order to build Course objects.
                List<Course> toCourseList = gson.fromJson(entity.getData(), new TypeToken<List<Course>>() {
                }.getType());
                if (toCourseList != null && toCourseList.size() > 0) {
                    ProgressDialog.dismissProgressDialog(progressDialog);
                    recyclerviewLearnRecord.refreshComplete();
                    courseList.clear();
                    courseList.addAll(toCourseList);
                    combindDataAndAdaptListview();
                } else {
                    onError("");
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // Delegating to onError keeps the cleanup in one place for server failures and
                // empty results alike.
                onError("");
            }

            @Override
            public void onError(String errorString) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                recyclerviewLearnRecord.refreshComplete();
                // Old entries stay on screen after a failed refresh; the hint appears only when
                // there is nothing to show.
                if (courseList.size() <= 0) {
                    showHintView();
                }
            }
        });
    }

    /**
     * Parses entity.getMsg(), not getData(), as a JSON object and reads c_count and c_score. Their
     * values fill the course_completion_ratio format in that order: with c_count "12" and c_score
     * "5", the first placeholder gets 12 and the second gets 5. When StringUtil.isTextEmpty
     * reports the pair as empty, the text is hidden.
     */
    private void queryPersonalStudy() {
        MelrovanAPI.personalStudy(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                JSONObject jsonObject = new JSONObject(entity.getMsg());
                String cCount = jsonObject.getString("c_count");
                String currentCount = jsonObject.getString("c_score");
                if (!StringUtil.isTextEmpty(cCount, currentCount)) {
                    courseCompletionRatioText.setText(String.format(getString(R.string.course_completion_ratio), cCount, currentCount));
                    courseCompletionRatioText.setVisibility(View.VISIBLE);
                } else {
                    onError("");
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String errorString) {
                // Any failure hides the line rather than leaving earlier numbers visible.
                courseCompletionRatioText.setText(null);
                courseCompletionRatioText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This is called only after a non-empty fetch, so showHintView here hides the empty-state
     * view.
     */
    private void combindDataAndAdaptListview() {
        LogUtil.d(TAG, "#combindDataAndAdaptListview");
        adaptLearningRecordListview();
        showHintView();
    }

    /**
     * The first call sets a vertical LinearLayoutManager and an adapter over courseList. Later
     * calls only notify the adapter, because courseList was changed in place.
     */
    private void adaptLearningRecordListview() {
        if (adapter == null) {
            recyclerviewLearnRecord.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerviewLearnRecord.setLayoutManager(linearLayoutManager);

            adapter = new LearningRecordRecyclerviewAdapter(this, courseList);
            recyclerviewLearnRecord.setAdapter(adapter);
        } else {
            LogUtil.e(TAG, "学习足迹列表刷新");
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on every call and replaces the previous one.
        adapter.setOnLearningRecordItemClickListener(new LearningRecordRecyclerviewAdapter.LearningRecordItemClickListener() {
            @Override
            public void onItemClick(Course course) {
                Item item = new Item();
                item.setTeacherName(course.getTeacherName());
                item.setId(course.getId());
                item.setName(course.getName());
                // A sub status of "-2" opens NewUnsubscribeCourseDetailActivity and any other
                // value opens NewCourseDetailActivity. Both receive an Item built from the
                // course's teacher name, id and name, with request code 10000.
                if (course.getSubStatus().equals("-2")) {
                    NewUnsubscribeCourseDetailActivity.startActivityLessonList(com.melrovan.edu.noobieUI.activity.course.LearningRecordActivity.this, item, 10000);
                } else {
                    NewCourseDetailActivity.startActivityLessonList(com.melrovan.edu.noobieUI.activity.course.LearningRecordActivity.this, item, 10000);
                }
            }

            @Override
            public void onCommentBtnClick(Course course) {
                Intent intent = new Intent(activity, CourseCommentActivity.class);
                // putExtra compiles only because Course is Parcelable or Serializable;
                // CourseCommentActivity reads it under the key "COURSE".
                intent.putExtra("COURSE", course);
                startActivity(intent);
            }

            @Override
            public void onShareBtnClick(Course course) {
                // The shared content is the same for every course; the clicked course is not used.
                showShareView();
            }

            @Override
            public void onUnscribeBtnClick(final Course course) {
                // Only the positive button of the confirmation dialog, which names the course,
                // starts the request.
                DialogMaker.coupleButtonDialog("确认退订课程：" + course.getName(), null, null, null, activity, new DialogMaker.DialogStatusListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        unsubscribeCourse(course);
                    }
                });
            }

            @Override
            public void onRecoverBtnClick(final Course course) {
                DialogMaker.coupleButtonDialog("确认恢复课程：" + course.getName(), null, null, null, activity, new DialogMaker.DialogStatusListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        recoverCourse(course);
                    }
                });
            }
        });
    }

    /**
     * Uses its own local dialog, separate from the field. On success it posts
     * COURSE_SUBSCRIBE_SUCCESS on the default EventBus so subscribers elsewhere can update, shows
     * a toast, and reloads the list and the completion text. On failure it only shows a toast and
     * leaves the list unchanged.
     */
    private void recoverCourse(Course course) {
        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.recoverCourse(course.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                EventBus.getDefault().post(CourseSubscribeEvent.COURSE_SUBSCRIBE_SUCCESS);
                ToastUtil.showToastShort(context, "课程恢复成功！");
                refreshLearningRecordData();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String errorString) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(context, "课程恢复失败，请重试！");
            }
        });
    }

    private void unsubscribeCourse(Course course) {
        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
        // Same flow as recoverCourse but against unSubscribeCourse; it posts the same
        // COURSE_SUBSCRIBE_SUCCESS event.
        MelrovanAPI.unSubscribeCourse(course.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                EventBus.getDefault().post(CourseSubscribeEvent.COURSE_SUBSCRIBE_SUCCESS);
                ToastUtil.showToastShort(context, "退订成功！");
                refreshLearningRecordData();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String errorString) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(context, "课程退订失败，请重试！");
            }
        });
    }

    /**
     * Builds a web link card with a title, a thumbnail decoded from a drawable and a description,
     * then opens a share panel limited to DISPLAY_LIST. All four listener callbacks are empty, so
     * nothing on screen reacts to the outcome of a share.
     */
    private void showShareView() {
        UMWeb web = new UMWeb("https://www.pgyer.com/noobie2");
        web.setTitle("Noobie");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_noobie_new_blue_right_angle);
        UMImage image = new UMImage(this, bitmap);
        web.setThumb(image);
        web.setDescription("深层学习，简单有趣！");
        ShareAction shareAction = new ShareAction(this)
                .withText("深层学习，简单有趣！")
                .setDisplayList(DISPLAY_LIST)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                });
        shareAction.open();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to UMShareAPI so the share library receives the results of the
        // screens it opened. Results for request code 10000 arrive here too, and nothing else in
        // this class handles them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showHintView() {
        if (courseList.size() == 0){
            noRecordView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            noRecordView.setVisibility(View.INVISIBLE);
        }
    }
}
