/*
 * Shows the teacher of one course. After inflating and binding its layout, the fragment reads the
 * ids from its arguments and requests the teacher record by course id. On success the JSON message
 * is parsed into a Teacher whose name, intro and avatar fill the three bound views. A null parse,
 * a failed response and an error all end in the same short toast. initView, initEvent and onClick
 * are empty hooks here.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Teacher;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseTeacherInfoFragment extends BaseFragment {

    private String courseId, teacherId;
    @BindView(R.id.teacher_name_text)
    TextView teacherNameText;
    @BindView(R.id.teacher_intro_text)
    TextView teacherIntroText;
    @BindView(R.id.teacher_avatar)
    ImageView teacherAvatar;
    private ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teacher_info, null);
        ButterKnife.bind(this, rootView);
        // A missing argument becomes "0", so the query still runs with that id rather than with
        // null.
        courseId = getArguments().getString("COURSE_ID", "0");
        teacherId = getArguments().getString("TEACHER_ID", "0");
        initView();
        initEvent();
        // The query starts only after ButterKnife.bind, so the callbacks can write into views that
        // are already bound.
        queryTeacherInfo();
        return rootView;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
    }

    private void queryTeacherInfo() {
        MelrovanAPI.getTeacherInfoByCourseId(courseId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The teacher comes from getMsg, not getData. A null result is sent to onError, so
                // every failure shows the same toast.
                Teacher teacher = GsonUtil.fromJson(entity.getMsg(), Teacher.class);
                if (teacher != null) {
                    teacherNameText.setText(teacher.getName());
                    teacherIntroText.setText(teacher.getIntro());
                    // The shared image loader fetches the avatar URL asynchronously, using the
                    // contact-icon display options.
                    imageLoader.displayImage(teacher.getAvatar(), teacherAvatar,
                            ImageLoaderUtil.getContactIconDisplayOption());
                } else onError("");
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String message) {
                // The message argument is ignored; the toast text is fixed and is shown against
                // the host activity.
                ToastUtil.showToastShort(activity,
                        "讲师信息获取失败，请重试！");
            }
        });
    }

}
