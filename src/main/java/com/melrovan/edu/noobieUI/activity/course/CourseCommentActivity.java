/*
 * Shows a comment form for one course: an overall rating bar, two numeric score fields and free
 * text. The Course arrives as a serialized intent extra and supplies the title and the id that is
 * sent. A shared focus listener clamps each score field when it loses focus, and submitting runs
 * the same clamp on both fields before reading them. A successful post shows a toast and closes
 * the screen, while a failure leaves the form open.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.ToastUtil;

/**
 * 课程评论页
 */
public class CourseCommentActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.course_ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.course_design_score)
    EditText courseDesignScoreEdt;

    @BindView(R.id.guide_score)
    EditText guideScoreEdt;
    @BindView(R.id.comment_text)
    EditText commentTextEdt;
    @BindView(R.id.commit_comment_btn)
    View commit;

    /**
     * May be null when the "COURSE" extra is absent; then courseId stays null and the title falls
     * back to a fixed label.
     */
    private Course currCourse;
    private String courseId;

    /**
     * Scores are clamped to 0–100 when a score field loses focus and on submit: -5 becomes "0" and 150
     * becomes "100". Non-numeric text throws while parsing, is caught, and is left as typed.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only when a field loses focus. The cast assumes the listener is attached only
            // to EditTexts, which holds for the two score fields in initEvent.
            if (!hasFocus) {

                try {
                    EditText edt = (EditText) v;

                    String score = edt.getText().toString().trim();
                    if (!TextUtils.isEmpty(score)) {
                        int scoreNum = Integer.parseInt(score);
                        if (scoreNum < 0) {
                            edt.setText("0");
                        }
                        if (scoreNum > 100) {
                            edt.setText("100");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_comment);
        ButterKnife.bind(this);

        getIntentData();
        initView();
        initEvent();
    }

    private void getIntentData() {
        currCourse = (Course) getIntent().getSerializableExtra("COURSE");
        if (currCourse != null) {
            // The id is taken from getId(), not the getCourseId() that other course screens use.
            courseId = currCourse.getId();
        }
    }

    private void initView() {

        if (currCourse != null) {
            titleText.setText(currCourse.getName());
        } else {
            titleText.setText("课程评价");
        }
    }

    private void initEvent() {
        backpress.setOnClickListener(this);
        commit.setOnClickListener(this);
        courseDesignScoreEdt.setOnFocusChangeListener(focusChangeListener);
        guideScoreEdt.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.commit_comment_btn:

                // 综合评分
                float ratingScore = ratingBar.getRating();
                // 评论内容
                String commentText = commentTextEdt.getText().toString().trim();
                // The clamp is called directly with false so a value still being typed in a
                // focused field is corrected too. It must run before the fields are read, or an
                // out-of-range score would be sent.
                focusChangeListener.onFocusChange(courseDesignScoreEdt, false);
                focusChangeListener.onFocusChange(guideScoreEdt, false);
                // 课件设计分数
                String courseDesignScore = courseDesignScoreEdt.getText().toString().trim();
                // 指导分数
                String guideScore = guideScoreEdt.getText().toString().trim();

                // Only the two score strings are checked; the rating and the comment text may be
                // empty or zero.
                if (StringUtil.isTextEmpty(courseDesignScore, guideScore)) {
                    ToastUtil.showToastShort(context, "请填写评分");
                    return;
                }

                // 提交评论课程
                commentCourse(commentText, guideScore, ratingScore, courseDesignScore, courseId);
                break;
        }
    }

    /**
     * The parameter order matches MelrovanAPI.commentCourse. The three String parameters are easy
     * to swap, so callers must keep this order.
     */
    private void commentCourse(String commentText, String guideScore, float ratingScore, String courseDesignScore, String courseId) {

        MelrovanAPI.commentCourse(commentText, guideScore, ratingScore, courseDesignScore, courseId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                ToastUtil.showToastShort(context, "评价发送成功！");
                // Closing only on success leaves the entered values in place when the post fails,
                // so the user can retry.
                finish();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // Routes a server-side failure to the same connection-failure toast as a transport
                // error, so the server's message is not shown.
                this.onError("");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.connectionFail(context);
            }
        });
    }
}
