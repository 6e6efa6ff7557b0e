/*
 * Drives a RecyclerView feed: one header row at adapter position 0, then one row per CircleItemV2
 * in the inherited datas list, so data index equals adapter position minus HEADVIEW_SIZE. The
 * isPublic flag set at construction picks between two modes. Public mode shows the header with the
 * login user's name, sign text, avatar and cover, plus like and reply lists and a like/comment
 * popup. Non-public mode hides the header, uses the study layout, shows a date only when it
 * differs from the previous row's, and offers delete and share/recall in the popup. Taps go to the
 * CirclePresenter given by setCirclePresenter, to broadcasts, or to the video and image-zoom
 * activities.
 */
package com.quasavan.friendcircle.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.model.ActionItem;
import com.quasavan.friendcircle.model.CircleItemV2;
import com.quasavan.friendcircle.model.CommentConfig;
import com.quasavan.friendcircle.model.User;
import com.quasavan.friendcircle.mvp.presenter.CirclePresenter;
import com.quasavan.friendcircle.ui.VideoActivity;
import com.quasavan.friendcircle.ui.ZoomImageActivity;
import com.quasavan.friendcircle.ui.adapter.viewholder.CircleViewHolderV2;
import com.quasavan.friendcircle.ui.adapter.viewholder.ImageViewHolderV2;
import com.quasavan.friendcircle.ui.adapter.viewholder.VideoViewHolderV2;
import com.quasavan.friendcircle.util.DateUtil;
import com.quasavan.friendcircle.util.UrlUtils;
import com.quasavan.friendcircle.widget.CircleVideoView;
import com.quasavan.friendcircle.widget.CommentListViewV2;
import com.quasavan.friendcircle.widget.ExpandTextView;
import com.quasavan.friendcircle.widget.MultiImageViewV2;
import com.quasavan.friendcircle.widget.PraiseListViewV2;
import com.quasavan.friendcircle.widget.SnsPopupWindow;
import com.quasavan.friendcircle.widget.dialog.CommentDialogV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hys.utils.DensityUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CircleAdapterV2 extends BaseRecycleViewAdapter {
    /**
     * Number of rows placed before the data rows; every conversion between adapter position and
     * datas index adds or subtracts this.
     */
    public static final int HEADVIEW_SIZE = 1;
    /**
     * View type of the header row, kept apart from the item types 0 to 6 that onCreateViewHolder
     * switches on.
     */
    public static final int TYPE_HEAD = 999;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVED = 1; // 活动状态
    private static final int STATE_DEACTIVED = 2; // 消亡状态
    private HeaderViewHolder headViewHolder;
    private OnItemClickListener onItemClickListener;
    private boolean isPublic = false;
    private int videoState = STATE_IDLE;
    /**
     * Adapter position of the last video whose play button was tapped, or -1 before any tap.
     */
    private int curPlayIndex = -1;
    private String loginUserId;
    private String loginUserName;
    private String loginUserAvatar;
    private String coverImage;
    private String loginUsersignInfo;
    private Activity activity;
    private ImageView zoomImageView;

    private PopupWindow zoomDialog;

    public CircleAdapterV2(Activity activity, String userId, String userName, String avatarUri, String coverImage, String signinfo, boolean isPublic) {
        this.activity = activity;
        loginUserId = userId;
        loginUserName = userName;
        loginUserAvatar = avatarUri;
        this.coverImage = coverImage;
        loginUsersignInfo = signinfo;
        this.isPublic = isPublic;
    }

    /**
     * Needs the header row to exist already, because headViewHolder is only assigned when
     * onCreateViewHolder builds the TYPE_HEAD row.
     */
    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
        headViewHolder.tvUserName.setText(loginUserName);
    }

    public void setLoginUserSignInfo(String signinfo) {
        this.loginUsersignInfo = signinfo;
        headViewHolder.tvSignInfo.setText(signinfo);
    }

    /**
     * Updates both the stored value used by later header binds and the avatar view that is showing
     * now.
     */
    public void setLoginUserAvatar(String loginUserAvatar) {
        this.loginUserAvatar = loginUserAvatar;
        Glide.with(activity).load(loginUserAvatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).into(headViewHolder.ivAvatar);
    }

    /**
     * The field is always updated, but an empty URL loads nothing, so the old cover stays on
     * screen until the header is bound again.
     */
    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        if (!TextUtils.isEmpty(coverImage))
            Glide.with(activity).load(coverImage).centerCrop().into(headViewHolder.ivCoverImage);
    }

    private CirclePresenter presenter;

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Position 0 is always the header; any other position reads the type of the item one slot
     * earlier in datas, for example position 3 reads datas.get(2).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEAD;
        return datas.get(position - HEADVIEW_SIZE).getType();
    }

    /**
     * 显示好友昵称、评论、点赞等信息（分享信息类）
     * 获取视频或者图片信息
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEAD) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
            viewHolder = new HeaderViewHolder(headView);
            // Kept so the header setters and onBindViewHolder can reach the header views without
            // looking up a holder.
            headViewHolder = (HeaderViewHolder) viewHolder;

            // In non-public mode the header row is still created so the one-row offset stays
            // valid, but it is shrunk to 1 pixel and hidden so it takes no visible space.
            if (!isPublic) {
                ViewGroup.LayoutParams params = headView.getLayoutParams();
                params.height = 1;
                headView.setLayoutParams(params);
                headView.setVisibility(View.GONE);
            }
        } else {
            View itemView;
            if (isPublic) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item_v2, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item_study, parent, false);
                // The study layout widens the time column to 60dp and uses 20sp text, because in
                // that mode the column carries the date label.
                TextView timeTv = (TextView) itemView.findViewById(R.id.timeTv);
                timeTv.getLayoutParams().width = DensityUtils.dp2px(parent.getContext(), 60);
                timeTv.setTextSize(20);
            }

            // Types 4, 5 and 6 get a video holder; 0, 2, 3 and any unknown type get an image
            // holder. onBindViewHolder relies on this mapping when it casts the holder.
            switch (viewType) {
                case 0:
                    viewHolder = new ImageViewHolderV2(itemView);
                    break;
                case 2:
                    viewHolder = new ImageViewHolderV2(itemView);
                    break;
                case 3:
                    viewHolder = new ImageViewHolderV2(itemView);
                    break;
                case 4:
                case 5:
                    viewHolder = new VideoViewHolderV2(itemView);
                    break;
                case 6:
                    viewHolder = new VideoViewHolderV2(itemView);
                    break;
                default:
                    viewHolder = new ImageViewHolderV2(itemView);
                    break;
            }
        }
        return viewHolder;
    }

    /**
     * 图片上面的说明信息
     * 点赞、评论内容
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, which keeps the branch below in step
        // with the holder made in onCreateViewHolder.
        int viewType = getItemViewType(position);
        // The header is filled from the stored fields, so values given to the setters reappear
        // whenever the row is bound again.
        if (viewType == TYPE_HEAD) {
            headViewHolder.tvUserName.setText(loginUserName);
            headViewHolder.tvSignInfo.setText(loginUsersignInfo);
            Glide.with(activity).load(loginUserAvatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).into(headViewHolder.ivAvatar);
            Glide.with(activity).load(coverImage).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.color.bg_no_photo).into(headViewHolder.ivCoverImage);
            headViewHolder.ivCoverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewCoverImage(loginUserId);
                }
            });
        } else {
            // Index of this post in datas; it is also the position passed to the presenter and to
            // comment configs.
            final int circlePosition = position - HEADVIEW_SIZE;
            final CircleViewHolderV2 circleHolder = (CircleViewHolderV2) holder;
            final CircleItemV2 item = datas.get(circlePosition);
            final String curId = item.getId();
            String circleName = item.getAuthorName();
            String headUrl = item.getAvatar();
            final String content = item.getContent();
            String createAt = item.getCreateAt();

            // createAt is stored as an integer string. If it is empty, the raw value stays; if it
            // fails to parse or format, the label becomes null and the time view shows nothing.
            if (!TextUtils.isEmpty(createAt))
                try {
                    if (isPublic) {
                        createAt = DateUtil.formatDisplayDate(Integer.parseInt(createAt));
                    } else {
                        // Non-public rows show the study date only when it differs from the
                        // previous post's. For dates A, A, B the labels are A, blank, B, so rows
                        // with the same date form one group.
                        String curDate = DateUtil.formatStudyDate(Integer.parseInt(createAt));
                        // Position 1 is the first data row and has no previous post to compare
                        // with, so it always shows its date.
                        if (position != 1) {
                            String prevAtStr = datas.get(circlePosition - 1).getCreateAt();
                            if (!TextUtils.isEmpty(prevAtStr)) {
                                String prevDate = DateUtil.formatStudyDate(Integer.parseInt(prevAtStr));
                                if (curDate.equals(prevDate))
                                    createAt = null;
                                else createAt = curDate;
                            } else createAt = curDate;
                        } else createAt = curDate;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    createAt = null;
                } catch (ParseException e) {
                    e.printStackTrace();
                    createAt = null;
                }

            // Like names and user ids are collected into two lists in the same order as agreeList,
            // so an index into the shown names also fits agreeList.
            final List<CircleItemV2.Agree> agreeList = item.getAgreeList();
            List<String> praiseListViewV2 = new ArrayList<>();
            List<String> agreeUserIds = new ArrayList<>();

            final List<CircleItemV2.Reply> replyList = item.getReplyList();
            boolean hasAgree = (agreeList != null && agreeList.size() > 0);
            boolean hasReply = (replyList != null && replyList.size() > 0);
            if (hasAgree)
                for (CircleItemV2.Agree agree : agreeList) {
                    String agreeUserId = agree.getUserId();
                    agreeUserIds.add(agreeUserId);
                    String agreeUserName = agree.getUserName();
                    praiseListViewV2.add(agreeUserName);
                }
            //设置头像
            Glide.with(activity).load(headUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).centerCrop().into(circleHolder.headIv);
            circleHolder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewUserInfo(item.getAuthor());
                }
            });
            //设置昵称
            circleHolder.nameTv.setText(circleName);
            circleHolder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewUserInfo(item.getAuthor());
                }
            });

            //时间
            circleHolder.timeTv.setText(createAt);

            //文本
            if (!TextUtils.isEmpty(content)) {

                // Whatever the user chose before, each bind sets the text back to collapsed when
                // it is longer than 10 characters and to expanded otherwise; the listener below
                // records later toggles on the item.
                if (content.length() > 10) {
                    item.setExpand(false);
                } else {
                    item.setExpand(true);
                }
                circleHolder.contentTv.setExpand(item.isExpand());
                circleHolder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        item.setExpand(isExpand);
                    }
                });
                circleHolder.contentTv.setText(UrlUtils.formatUrlString(content, activity));
            } else {
                circleHolder.contentTv.setText(null);
            }
            circleHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

            // The delete button appears only in public mode, on the login user's own posts; an
            // empty loginUserId hides it on every row.
            if (!TextUtils.isEmpty(loginUserId) && loginUserId.equals(item.getAuthor())) {
                if (isPublic)
                    circleHolder.deleteBtn.setVisibility(View.VISIBLE);
                else
                    circleHolder.deleteBtn.setVisibility(View.GONE);
            } else
                circleHolder.deleteBtn.setVisibility(View.GONE);

            // The listener is attached even when the button is hidden; a tap asks the presenter to
            // recall this post by its id.
            circleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.recallCircle(curId);
                    }
                }
            });
            boolean commentAndPrise = hasAgree || hasReply;

            // The like/reply block is shown only in public mode and only if the post has at least
            // one like or reply.
            if (isPublic && commentAndPrise) {
                if (hasAgree)  //点赞列表
                {
                    // A tap on the name at a given index opens that liker's profile through
                    // viewUserInfo, using the matching agreeList entry.
                    circleHolder.praiseListViewV2.setOnItemClickListener(new PraiseListViewV2.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            String userName = agreeList.get(position).getUserName();
                            String userId = agreeList.get(position).getUserId();
                            viewUserInfo(userId);
                        }
                    });

                    circleHolder.praiseListViewV2.setDatas(praiseListViewV2);
                    circleHolder.praiseListViewV2.setVisibility(View.VISIBLE);
                } else {
                    circleHolder.praiseListViewV2.setVisibility(View.GONE);
                }

                if (hasReply) {
                    circleHolder.commentListViewV2.setOnItemClickListener(new CommentListViewV2.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            final CircleItemV2.Reply comment = replyList.get(commentPosition);
                            // Tapping another user's reply, or any reply when no one is logged in,
                            // opens the editor in REPLY mode aimed at that reply's author. Tapping
                            // one's own reply opens CommentDialogV2 instead.
                            if (TextUtils.isEmpty(loginUserId) || !loginUserId.equals(comment.getUserId())) {
                                if (presenter != null) {
                                    CommentConfig config = new CommentConfig();
                                    config.circlePosition = circlePosition;
                                    config.commentPosition = commentPosition;
                                    config.commentType = CommentConfig.Type.REPLY;
                                    config.replyId = comment.getId();
                                    config.replyUser = new User(comment.getUserId(), comment.getUserName(), null);
                                    presenter.showEditTextBody(config);
                                }
                            } else {
                                new CommentDialogV2(activity, presenter, comment, circlePosition, loginUserId).show();
                            }
                        }
                    });
                    circleHolder.commentListViewV2.setDatas(replyList);
                    circleHolder.commentListViewV2.setVisibility(View.VISIBLE);
                } else {
                    circleHolder.commentListViewV2.setVisibility(View.GONE);
                }

                circleHolder.digCommentBody.setVisibility(View.VISIBLE);
                // The divider between likes and replies only makes sense when both lists are
                // showing.
                circleHolder.digLine.setVisibility(hasAgree && hasReply ? View.VISIBLE : View.GONE);

            } else {
                circleHolder.digCommentBody.setVisibility(View.GONE);
            }

            //SnsPopupWindow
            final SnsPopupWindow snsPopupWindow = circleHolder.snsPopupWindow;
            // Public mode sets the first popup action to DISGREE if the login user already liked
            // the post and AGREE otherwise. PopupItemClickListener later reads this title to
            // choose between adding and deleting the like.
            if (isPublic) {
                if (agreeUserIds.contains(loginUserId)) {
                    snsPopupWindow.getmActionItems().get(0).setmTitle(ActionTitle.DISGREE);
                } else {
                    snsPopupWindow.getmActionItems().get(0).setmTitle(ActionTitle.AGREE);
                }

            } else {
                // Non-public mode uses the first two popup actions as delete and share toggle;
                // audit status 0 shows SHARE and any other value shows UNSHARE.
                snsPopupWindow.getmActionItems().get(0).setmTitle(ActionTitle.DELETE);
                if (item.getAuditStatus() == 0) {
                    snsPopupWindow.getmActionItems().get(1).setmTitle(ActionTitle.SHARE);
                } else {
                    snsPopupWindow.getmActionItems().get(1).setmTitle(ActionTitle.UNSHARE);
                }
            }
            // A new listener is built on every bind so it always holds this row's current
            // position, item and id, even when the popup's holder is reused.
            snsPopupWindow.setmItemClickListener(new PopupItemClickListener(snsPopupWindow, circlePosition, item, curId));
            //赞和点评的布局点击
            circleHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snsPopupWindow.showPopupWindow(v);
                }
            });

            //视频与图片的展示
            circleHolder.urlTipTv.setVisibility(View.GONE);
            switch (viewType) {
                case 4:
                case 5:
                case 6:
                    // The instanceof check guards the cast; with the mapping in
                    // onCreateViewHolder, types 4 to 6 always hold a VideoViewHolderV2.
                    if (circleHolder instanceof VideoViewHolderV2) {
                        final VideoViewHolderV2 videoHolder = (VideoViewHolderV2) circleHolder;
                        videoHolder.videoView.setVideoUrl(item.getVideoUrl());
                        videoHolder.videoView.setVideoImgUrl(item.getCoverImage());
                        // The adapter position given here is passed back by onPlayClick and stored
                        // in curPlayIndex.
                        videoHolder.videoView.setPostion(position);

                        videoHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                            @Override
                            public void onPlayClick(int position) {
                                curPlayIndex = position;

                                // Playback happens in VideoActivity, which receives the video URL,
                                // its cover image and a cache flag as extras.
                                Intent it = new Intent(activity, VideoActivity.class);
                                it.putExtra("useCache", true);
                                it.putExtra("videoImage", item.getCoverImage());
                                it.putExtra("videoUrl", item.getVideoUrl());
                                activity.startActivity(it);
                            }
                        });
                    }
                    break;
                default:
                    if (circleHolder instanceof ImageViewHolderV2) {
                        final List<String> photos = item.getPicUrl();
                        // The image grid shows only when the post has at least one photo URL; a
                        // null or empty list hides it.
                        if (photos != null && photos.size() > 0) {
                            final ImageViewHolderV2 imageHolder = (ImageViewHolderV2) circleHolder;
                            imageHolder.multiImageView.setVisibility(View.VISIBLE);
                            imageHolder.multiImageView.setList(photos);
                            imageHolder.multiImageView.setOnItemClickListener(new MultiImageViewV2.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    String photoUrl = photos.get(position);
                                    //点击CircleItem中的图片
                                    ZoomImageActivity.startActivity(activity, photos, position);
                                }
                            });
                        } else {
                            ((ImageViewHolderV2) circleHolder).multiImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /*
    启动用户信息页面 就是好友信息详情页面
     */
    private void viewUserInfo(String peerId) {
        // Profile viewing is requested by broadcast rather than by starting an activity. The id
        // travels as an Integer, so peerId must be a decimal integer string, or Integer.valueOf
        // throws NumberFormatException.
        Intent it = new Intent();
        it.setAction("im.view.userInfo");
        it.putExtra("key_peerid", Integer.valueOf(peerId));
        activity.sendBroadcast(it);
    }

    /*
    显示后台封面
     */
    private void viewCoverImage(String peerId) {
        // Same broadcast pattern as viewUserInfo, with its own action, asking a receiver to show
        // the cover image for this user id.
        Intent it = new Intent();
        it.setAction("noobieui.view.coverImage");
        it.putExtra("key_peerid", Integer.valueOf(peerId));
        activity.sendBroadcast(it);
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size, so an empty feed still has the header row.
        return datas.size() + HEADVIEW_SIZE;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public interface OnItemClickListener {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 全屏查看图片的弹窗，首次使用时创建
    private ImageView getImageView() {
        // The popup and its image view are created together on first use, so checking
        // zoomImageView alone also covers zoomDialog. The popup is sized to the full display, and
        // tapping the image dismisses it.
        if (zoomImageView == null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            zoomDialog = new PopupWindow(activity);
            zoomDialog.setHeight(metrics.heightPixels);
            zoomDialog.setWidth(metrics.widthPixels);
            zoomImageView = new ImageView(activity);
            zoomImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            zoomImageView.setPadding(0, 0, 0, 0);
            zoomImageView.setImageResource(R.drawable.im_skin_icon_imageload_default);
            zoomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomDialog.dismiss();
                }
            });
            zoomDialog.setContentView(zoomImageView);
        }
        return zoomImageView;
    }

    /**
     * One instance is made per bind for one post. It handles taps on the popup actions, and what
     * each action index means depends on isPublic.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        //点击过快导致的重复点击
        private long mLasttime = 0;
        private final SnsPopupWindow snsPopupWindow;
        /**
         * Holds the post id passed as curId; it is sent to the presenter for like removal, delete,
         * share and recall.
         */
        private String mFavorId;
        private int mCirclePosition;
        private CircleItemV2 mCircleItem;

        public PopupItemClickListener(SnsPopupWindow snsPopupWindow, int circlePosition, CircleItemV2 circleItem, String favorId) {
            this.snsPopupWindow = snsPopupWindow;
            mFavorId = favorId;
            mCirclePosition = circlePosition;
            mCircleItem = circleItem;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            if (isPublic) {
                switch (position) {
                    case 0: //点赞或取消赞
                        if (System.currentTimeMillis() - mLasttime < 700) {
                            return;
                        }
                        mLasttime = System.currentTimeMillis();
                        if (presenter != null) {
                            // The action is chosen by the title set in onBindViewHolder: AGREE
                            // adds a like, and any other title removes it.
                            if (ActionTitle.AGREE.equals(actionitem.getmTitle().toString())) {
                                presenter.addFavort(mCirclePosition);
                            } else {
                                presenter.deleteFavort(mCirclePosition, mFavorId);
                            }
                        }
                        break;
                    case 1: //点评
                        if (presenter != null) {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = mCirclePosition;
                            // Index 1 opens the editor for a top-level comment on this post, with
                            // no target reply.
                            config.commentType = CommentConfig.Type.PUBLIC;
                            presenter.showEditTextBody(config);
                        }
                        break;
                }
            } else {
                switch (position) {
                    case 0: //删除
                        if (System.currentTimeMillis() - mLasttime < 700) {
                            return;
                        }
                        mLasttime = System.currentTimeMillis();
                        if (presenter != null) {
                            presenter.deleteCircle(mFavorId);
                        }
                        break;
                    case 1: //发布或撤回
                        if (presenter != null) {
                            // The share state flips locally as soon as the request is sent: status
                            // 0 shares and then becomes 2 with title UNSHARE; any other status
                            // recalls and becomes 0 with title SHARE.
                            if (mCircleItem.getAuditStatus() == 0) {
                                presenter.shareDiscuss(mFavorId);
                                snsPopupWindow.getmActionItems().get(position).setmTitle(ActionTitle.UNSHARE);
                                mCircleItem.setAuditStatus(2);
                            } else {
                                presenter.discussRecall(mFavorId);
                                snsPopupWindow.getmActionItems().get(position).setmTitle(ActionTitle.SHARE);
                                mCircleItem.setAuditStatus(0);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * These popup titles are shown to the user and compared in PopupItemClickListener, so changing
     * a value changes both the label and the like/unlike decision.
     */
    public static class ActionTitle {
        public final static String DISGREE = "取消";
        public final static String AGREE = "赞";
        public final static String DISCUSS = "评论";
        public final static String SHARE = "发布";
        public final static String UNSHARE = "撤回";
        public final static String DELETE = "删除";
    }

    /**
     * Holds the header row's name, sign text, avatar and cover views, looked up once when the row
     * is inflated.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName, tvSignInfo;
        ImageView ivAvatar, ivCoverImage;

        public HeaderViewHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.tv_name);
            tvSignInfo = (TextView) view.findViewById(R.id.tv_signinfo);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ivCoverImage = (ImageView) view.findViewById(R.id.iv_cover);
        }
    }
}
