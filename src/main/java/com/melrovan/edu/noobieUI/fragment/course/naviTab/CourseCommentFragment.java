/*
 * Shows a paged, pull-to-refresh list of one course's comments and lets a logged-in, subscribed
 * user post a new one. Pull-down reloads page 1 and replaces the list, while pull-up asks for the
 * next page and appends it. A failed later page steps the page counter back. The reply's message
 * text carries either a JSON array of comments or a "not exist" marker, and an empty first page
 * shows the no-comment hint. A successful post reloads page 1.
 */
package com.melrovan.edu.noobieUI.fragment.course.naviTab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Comment;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.adapter.CommentListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentFragment extends BaseFragment {

    @BindView(R.id.comment_listview)
    PullToRefreshListView commentListview;
    @BindView(R.id.no_comment_hint)
    TextView noCommentHint;
    @BindView(R.id.commit_comment_btn)
    Button commentBtn;
    @BindView(R.id.comment_content_edt)
    EditText commentContentEdt;

    private String courseId;
    private Course course;
    /**
     * This backing list is handed to the adapter when the adapter is first made. Later pages are
     * appended to this same list and the adapter is only notified.
     */
    private ArrayList<Comment> commentList = new ArrayList<>();
    private CommentListAdapter commentListAdapter;

    private final int DEFAULT_PAGE = 1;
    /**
     * Holds the number of the last page asked for. It starts at 1, rises on pull-up and falls back
     * when a later page fails.
     */
    private int page = DEFAULT_PAGE;

    /**
     * Views are bound before the argument read and the first query, because initEvent and
     * queryCommentList touch the bound views. The fragment's arguments must be set, or
     * getArguments returns null here.
     */
    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_comment, null);
        ButterKnife.bind(this, rootView);

        getArgumentData();
        initView();
        initEvent();
        queryCommentList(DEFAULT_PAGE);
        return rootView;
    }

    @Override
    protected void initView() {
    }

    private void getArgumentData() {
        // Without a COURSE_ID argument the id falls back to "0". A missing COURSE leaves course
        // null, which blocks posting in onClick.
        courseId = getArguments().getString("COURSE_ID", "0");
        course = (Course) getArguments().getSerializable("COURSE");
    }

    @Override
    protected void initEvent() {
        commentBtn.setOnClickListener(this);
        commentListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = DEFAULT_PAGE;
                queryCommentList(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is advanced before the request so the callback can compare against
                // it. For example, from page 2 this asks for page 3, and if that fails onError
                // sets the counter back to 2.
                page++;
                queryCommentList(page);
            }
        });
    }

    /**
     * The page parameter shadows the field. Inside the callbacks, page is the page that was asked
     * for, while CourseCommentFragment.this.page is the current counter.
     */
    private void queryCommentList(final int page) {
        // The hint is hidden while loading and shown again only by onError, when the list is still
        // empty.
        noCommentHint.setVisibility(View.INVISIBLE);
        MelrovanAPI.getCourseDiscussList(courseId, page, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                commentListview.onRefreshComplete();
                String responseBody = entity.getMsg();

                // A "not exist" reply means the page has no comments. On page 1 the list is
                // emptied and onError shows the hint; on later pages only a toast says there are
                // no more.
                if (responseBody.contains("not exist")) {
                    if (page == DEFAULT_PAGE) {
                        CourseCommentFragment.this.commentList.clear();
                        if (commentListAdapter != null) commentListAdapter.notifyDataSetChanged();
                        onError("");
                    } else {
                        ToastUtil.showToastShort(activity, "无更多评论！");
                    }
                    return;
                }

                // Gson reads the reply text as a JSON array of Comment. This local list shadows
                // the field, which is reached through CourseCommentFragment.this.
                List<Comment> commentList = new Gson()
                        .fromJson(responseBody, new TypeToken<List<Comment>>() {
                        }.getType());
                if (commentList != null && commentList.size() > 0) {
                    if (page == DEFAULT_PAGE) {
                        // Page 1 replaces the comments; an empty page 1 clears them above.
                        CourseCommentFragment.this.commentList.clear();
                    }
                    CourseCommentFragment.this.commentList.addAll(commentList);
                    adaptCommentListview(CourseCommentFragment.this.commentList);
                } else {
                    if (page == DEFAULT_PAGE) {
                        CourseCommentFragment.this.commentList.clear();
                        if (commentListAdapter != null) commentListAdapter.notifyDataSetChanged();
                        onError("");
                    } else {
                        ToastUtil.showToastShort(activity, "无更多评论！");
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String errorMsg) {
                commentListview.onRefreshComplete();
                // Rolls back the pull-up increment only for a later page, and only if no newer
                // request has moved the counter since. For example, if a page-1 refresh runs while
                // page 3 is loading and page 3 then fails, the counter stays at 1, since it no
                // longer equals 3.
                if (page > DEFAULT_PAGE && CourseCommentFragment.this.page == page) CourseCommentFragment.this.page--;
                // commentList here is the fragment's field, since the local list in onSuccess is
                // out of scope. The hint therefore appears only when nothing is listed at all.
                if (commentList == null || commentList.size() == 0) {
                    noCommentHint.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The first call creates the adapter on the given list and attaches it. Later calls ignore the
     * argument and just refresh the existing adapter.
     */
    private void adaptCommentListview(List<Comment> commentList) {
        if (commentListAdapter == null) {
            commentListAdapter = new CommentListAdapter(commentList, SysApplication.getInstance());
            commentListview.setAdapter(commentListAdapter);
        } else {
            commentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit_comment_btn) {
            // Posting requires login and a subscription to the course.
            if (!CacheUtil.isLogined()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else if (course != null && "1".equals(course.getHadSubscribe())) {
                // The trimmed text is sent as it is, even when it is empty.
                commitComment(commentContentEdt.getText().toString().trim());
            } else {
                ToastUtil.showToastShort(context, "请先订阅课程！");
            }
        }
    }

    private void commitComment(String comment) {
        MelrovanAPI.sendDiscussion(courseId, comment, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ToastUtil.showToastShort(activity, "评论成功！");
                // After posting, the list is reloaded from page 1, replacing whatever pages were
                // loaded with the server's current first page.
                page = DEFAULT_PAGE;
                queryCommentList(page);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A failed reply and an error both end in the same retry toast.
                onError("");
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToastShort(activity, "评论失败，请重试！");
            }
        });
    }
}
