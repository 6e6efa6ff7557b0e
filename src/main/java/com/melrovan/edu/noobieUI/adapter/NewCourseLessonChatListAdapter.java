/*
 * Renders a lesson chat thread as a RecyclerView list, picking one of six row layouts from each
 * comment's myReply flag and replyType code. With chat on and an empty list it shows a single
 * footer row; with chat off it shows nothing. Voice rows work out their clip length at bind time,
 * size their bubble from it, and on tap drive one shared MediaPlayer. The adapter keeps the last
 * tapped mine and other voice holders and the position being played. playAudio's prepared callback
 * reads these back to start the right animation, so the click handlers set them before calling
 * playAudio.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.LessonChatComment;
import com.melrovan.edu.R;
import com.quasavan.friendcircle.ui.ZoomImageActivity;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewCourseLessonChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. FOOTVIEW is the placeholder row used when chat
     * is on and the list is empty. NOCHAT is returned when chat is off, when getItemCount is 0.
     */
    public static final int FOOTVIEW = 0;
    public static final int MINE_TEXT = 1;
    public static final int MINE_VOICE = 2;
    public static final int MINE_IMAGE = 3;
    public static final int OTHER_TEXT = 4;
    public static final int OTHER_VOICE = 5;
    public static final int OTHER_IMAGE = 6;
    public static final int NOCHAT = -1;

    private Context context;
    private List<LessonChatComment> dataList;
    /**
     * 65% of the screen width in pixels, fixed in the constructor; setViewSize adds a share of it
     * to mMinItemWidth.
     */
    private int mMaxIItemWidth;
    private int mMinItemWidth;
    /**
     * Last tapped mine and other voice holders; stopAudio, onPrepared and onCompletion reset or
     * animate their volume icons.
     */
    MineVoiceViewHolder mhold;
    OtherVoiceViewHolder ohold;
    /**
     * Adapter position of the clip last started, or -1 before any. Taps compare it to toggle
     * playback, and onPrepared reads it to choose which holder to animate.
     */
    private int currenPlayIndex = -1;

    /**
     * When false, getItemCount is 0 and getItemViewType returns NOCHAT, so no rows appear.
     */
    protected boolean withChat = true;

    private OnPlayVoiceListener playVoiceListener;
    /**
     * The one player used for playback. playAudio replaces it, and onCompletion sets it to null
     * once it finishes.
     */
    private MediaPlayer mediaPlayer;

    public NewCourseLessonChatListAdapter(List<LessonChatComment> dataList, Context context){
        this.context = context;
        this.dataList = dataList;
        currenPlayIndex = -1;
        // Screen width is read once. For example, 1080 px gives a maximum of 702 and a minimum of
        // 216.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mMaxIItemWidth = (int) (metrics.widthPixels * 0.65f);
        mMinItemWidth = (int) (metrics.widthPixels * 0.2f);
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller has to trigger
     * a refresh.
     */
    public void setList(List<LessonChatComment> dataList){
        this.dataList = dataList;
    }

    /**
     * Does not notify the RecyclerView; the caller has to refresh for the count and view types to
     * change.
     */
    public void setWithChat(boolean withChat){
        this.withChat = withChat;
    }

    @Override
    public int getItemViewType(int position) {
        if(withChat) {
            // Only position 0 exists here, because getItemCount returns 1 for an empty list.
            if (dataList.size()==0) return FOOTVIEW;
            LessonChatComment chatComment = dataList.get(position);
            // replyType codes follow the case labels: 0 text, 1 image, 2 voice. A non-numeric
            // value makes parseInt throw.
            int replyType = Integer.parseInt(chatComment.getReplyType());
            String myReply = chatComment.getMyReply();
            // Only "1" selects the right-hand mine layouts; any other value uses the other
            // layouts.
            if (myReply.equals("1")) {
                switch (replyType) {
                    case 0:
                        return MINE_TEXT;
                    case 1:
                        return MINE_IMAGE;
                    case 2:
                        return MINE_VOICE;
                }
            } else {
                switch (replyType) {
                    case 0:
                        return OTHER_TEXT;
                    case 1:
                        return OTHER_IMAGE;
                    case 2:
                        return OTHER_VOICE;
                }
            }
            // A replyType outside 0 to 2 falls to the default type 0, which equals FOOTVIEW, so
            // that row inflates the footer and onBindViewHolder binds nothing to it.
            return super.getItemViewType(position);
        }else{
            return NOCHAT;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // NOCHAT has no case and yields null, but it is only returned when the item count is 0.
        switch (viewType) {
            case FOOTVIEW:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_new_course_info_footerview, parent, false);
                return new FootViewHolder(footView);
            case MINE_TEXT:
                View mineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_mine_text_itme, parent, false);
                return new MineTextViewHolder(mineView);
            case MINE_VOICE:
                View mVoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_mine_voice_itme, parent, false);
                return new MineVoiceViewHolder(mVoiceView);
            case MINE_IMAGE:
                View mImageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_mine_image_itme, parent, false);
                return new MineImageViewHolder(mImageView);
            case OTHER_TEXT:
                View otherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_other_text_itme, parent, false);
                return new OtherTextViewHolder(otherView);
            case OTHER_VOICE:
                View oVoiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_other_voice_itme, parent, false);
                return new OtherVoiceViewHolder(oVoiceView);
            case OTHER_IMAGE:
                View oImageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_other_image_itme, parent, false);
                return new OtherImageViewHolder(oImageView);
        }
        return null;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(withChat) {
            // The footer row shown for an empty list has no data to bind.
            if(dataList.size()==0) return;
            LessonChatComment chatComment = dataList.get(position);
            int replyType = Integer.parseInt(chatComment.getReplyType());

            String myReply = chatComment.getMyReply();
            String format = "yyyy-MM-dd HH:mm:ss";
            // createAt is taken as seconds since the epoch; getDateToString scales it to
            // milliseconds.
            String time = getDateToString(Long.valueOf(chatComment.getCreateAt()), format);

            if (myReply.equals("1")) {
                switch (replyType) {
                    case 0://text
                        ((MineTextViewHolder) holder).nameView.setText(chatComment.getUserName());
                        ((MineTextViewHolder) holder).timeView.setText(time);
                        ((MineTextViewHolder) holder).contentView.setText(chatComment.getContent());
                        Glide.with(context)
                                .load(chatComment.getUserAvatar())
                                .placeholder(R.drawable.avatars)
                                .into(((MineTextViewHolder) holder).headView);
                        break;
                    case 1: //image
                        ((MineImageViewHolder)holder).nameView.setText(chatComment.getUserName());
                        ((MineImageViewHolder)holder).timeView.setText(time);
                        Glide.with(context)
                                .load(chatComment.getUserAvatar())
                                .placeholder(R.drawable.avatars)
                                .into(((MineImageViewHolder)holder).headView);
                        Glide.with(context)
                                .load(chatComment.getReplyUrl())
                                .into(((MineImageViewHolder)holder).contentImageView);
                        ((MineImageViewHolder)holder).contentImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A one-element list opened at index 0 shows just this image. The
                                // cast requires the adapter's context to be an Activity.
                                final List<String> imageUrls = new ArrayList<>();
                                imageUrls.add(chatComment.getReplyUrl());
                                ZoomImageActivity.startActivity((Activity) context,imageUrls,0);
                            }
                        });
                        break;
                    case 2: //voice
                        final MineVoiceViewHolder mVoiceHol = (MineVoiceViewHolder) holder;
                        mVoiceHol.nameView.setText(chatComment.getUserName());
                        mVoiceHol.timeView.setText(time);
                        Glide.with(context)
                                .load(chatComment.getUserAvatar())
                                .placeholder(R.drawable.avatars)
                                .into(mVoiceHol.headView);
                        // Prepares the clip synchronously on every bind, giving whole seconds, or
                        // 0 if loading fails.
                        int len = getAudioDuration(chatComment.getReplyUrl());
                        mVoiceHol.durationView.setText(len + "″");
                        setViewSize(mVoiceHol.volumeBgView, len);
                        mVoiceHol.volumeBgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resets the previously tapped mine holder to its idle icon before
                                // this holder takes over that role.
                                if (mhold != null) {
                                    mhold.animationDrawable.stop();
                                    mhold.volumeView.setImageResource(R.drawable.right_voice_playing_animation);
                                }
                                // Set before playAudio so onPrepared animates this holder.
                                mhold = mVoiceHol;
                                // Tapping the playing row stops it. Tapping it again after a stop
                                // or after completion replays it. Tapping another row starts that
                                // clip, and playAudio stops the old one first.
                                if (currenPlayIndex == position) {
                                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        stopAudio();
                                    } else {
                                        currenPlayIndex = position;
                                        playAudio(chatComment.getReplyUrl());
                                    }
                                } else {
                                    currenPlayIndex = position;
                                    playAudio(chatComment.getReplyUrl());
                                }
                            }
                        });
                        break;
                }
            } else {
                switch (replyType) {
                    case 0://text
                        ((OtherTextViewHolder) holder).nameView.setText(chatComment.getUserName());
                        ((OtherTextViewHolder) holder).timeView.setText(time);
                        ((OtherTextViewHolder) holder).contentView.setText(chatComment.getContent());
                        Glide.with(context)
                                .load(chatComment.getUserAvatar())
                                .placeholder(R.drawable.avatars)
                                .into(((OtherTextViewHolder) holder).headView);
                        break;
                    case 1: //image
                        ((OtherImageViewHolder)holder).nameView.setText(chatComment.getUserName());
                        ((OtherImageViewHolder)holder).timeView.setText(time);
                        Glide.with(context)
                                .load(chatComment.getUserAvatar())
                                .placeholder(R.drawable.avatars)
                                .into(((OtherImageViewHolder)holder).headView);
                        Glide.with(context)
                                .load(chatComment.getReplyUrl())
                                .into(((OtherImageViewHolder)holder).contentImageView);
                        ((OtherImageViewHolder)holder).contentImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final List<String> imageUrls = new ArrayList<>();
                                imageUrls.add(chatComment.getReplyUrl());
                                ZoomImageActivity.startActivity((Activity) context,imageUrls,0);
                            }
                        });
                        break;
                    case 2: //voice
                        final OtherVoiceViewHolder oVoiceHol = (OtherVoiceViewHolder) holder;
                        oVoiceHol.nameView.setText(chatComment.getUserName());
                        oVoiceHol.timeView.setText(time);
                        Glide.with(context)
                                .load(chatComment.getUserAvatar())
                                .placeholder(R.drawable.avatars)
                                .into(oVoiceHol.headView);
                        // Same duration and sizing steps as the mine voice row, but using the
                        // left-facing animation.
                        int len = getAudioDuration(chatComment.getReplyUrl());

                        oVoiceHol.durationView.setText(len + "″");
                        setViewSize(oVoiceHol.volumeBgView, len);
                        oVoiceHol.volumeBgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Mirror of the mine voice handler, tracking the holder in ohold
                                // instead of mhold.
                                if (ohold != null) {
                                    ohold.animationDrawable.stop();
                                    ohold.volumeView.setImageResource(R.drawable.left_voice_playing_animation);
                                }
                                ohold = oVoiceHol;
                                // Same toggle as the mine voice row: stop if this position is
                                // playing, otherwise start this clip.
                                if (currenPlayIndex == position) {
                                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        stopAudio();
                                    } else {
                                        currenPlayIndex = position;
                                        playAudio(chatComment.getReplyUrl());
                                    }
                                } else {
                                    currenPlayIndex = position;
                                    playAudio(chatComment.getReplyUrl());
                                }
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row for the footer. For example, 3 comments give 3 rows,
        // and 0 comments give 1.
        if(withChat)
            if(dataList.size()==0) return 1;
            else return dataList.size();
        else return 0;
    }

    /**
     * Mine layouts bind the avatar to head_right, and the other layouts bind it to head_left.
     */
    static class MineTextViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView headView;
        TextView nameView;
        TextView contentView;
        public MineTextViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.chat_time);
            headView = itemView.findViewById(R.id.head_right);
            nameView = itemView.findViewById(R.id.chat_username);
            contentView = itemView.findViewById(R.id.chat_text);
        }
    }

    static class OtherTextViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView headView;
        TextView nameView;
        TextView contentView;

        public OtherTextViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.chat_time);
            headView = itemView.findViewById(R.id.head_left);
            nameView = itemView.findViewById(R.id.chat_username);
            contentView =  itemView.findViewById(R.id.chat_text);
        }

    }

    /**
     * The constructor installs the right-facing animation drawable and caches it, so stopAudio and
     * the click handlers can stop it before any playback.
     */
    static class MineVoiceViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView headView;
        TextView nameView;
        TextView durationView;
        ImageView volumeBgView;
        ImageView volumeView;
        AnimationDrawable animationDrawable;

        public MineVoiceViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.chat_time);
            headView = itemView.findViewById(R.id.head_right);
            nameView = itemView.findViewById(R.id.chat_username);
            durationView = itemView.findViewById(R.id.chat_voice_duration);
            volumeBgView =  itemView.findViewById(R.id.chat_voice_bgv);
            volumeView = itemView.findViewById(R.id.chat_voice_volume);
            volumeView.setImageResource(R.drawable.right_voice_playing_animation);
            animationDrawable = (AnimationDrawable) volumeView.getDrawable();
        }
    }

    /**
     * Same as the mine voice holder, but with the left-facing animation and the left avatar.
     */
    static class OtherVoiceViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView headView;
        TextView nameView;
        TextView durationView;
        ImageView volumeBgView;
        ImageView volumeView;
        AnimationDrawable animationDrawable;


        public OtherVoiceViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.chat_time);
            headView = itemView.findViewById(R.id.head_left);
            nameView = itemView.findViewById(R.id.chat_username);
            durationView = itemView.findViewById(R.id.chat_voice_duration);
            volumeBgView =  itemView.findViewById(R.id.chat_voice_bgv);
            volumeView = itemView.findViewById(R.id.chat_voice_volume);
            volumeView.setImageResource(R.drawable.left_voice_playing_animation);
            animationDrawable = (AnimationDrawable) volumeView.getDrawable();
        }

    }

    static class MineImageViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView headView;
        TextView nameView;
        ImageView contentImageView;
        public MineImageViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.chat_time);
            headView = itemView.findViewById(R.id.head_right);
            nameView = itemView.findViewById(R.id.chat_username);
            contentImageView = itemView.findViewById(R.id.content_image);
        }
    }

    static class OtherImageViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        ImageView headView;
        TextView nameView;
        ImageView contentImageView;

        public OtherImageViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.chat_time);
            headView = itemView.findViewById(R.id.head_left);
            nameView = itemView.findViewById(R.id.chat_username);
            contentImageView = itemView.findViewById(R.id.content_image);
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The seconds value is multiplied by 1000 before formatting, using the device's default time
     * zone and locale. For example, 90 becomes 1970-01-01 00:01:30 in UTC.
     */
    private static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond * 1000L);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Uses a separate, throwaway player so the shared one is not disturbed. The duration in
     * milliseconds is truncated to seconds, so 4500 ms gives 4. Only IOException is caught,
     * returning 0, and the player is released afterwards either way.
     */
    private int getAudioDuration(String url){
        MediaPlayer mediaPlayer = new MediaPlayer();
        int len =0;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            len = mediaPlayer.getDuration()/1000;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        return len;
    }

    /**
     * Width = min + max × len / 60, using integer arithmetic with the multiplication first. On a
     * 1080 px screen, len 30 gives 216 + 702×30/60 = 567, and len 60 gives 918. Longer clips are
     * capped at that width.
     */
    public void setViewSize(View imageView,int len ){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width = mMinItemWidth + mMaxIItemWidth * Math.min(len, 60) / 60;
        layoutParams.width = width;
        layoutParams.height = layoutParams.height;
        // Reassigning the params requests a new layout with the new width.
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Acts only while audio is playing. reset returns the player to idle so playAudio can release
     * it, and both holders go back to their idle icons. currenPlayIndex is left unchanged, so the
     * next tap on the same row replays it.
     */
    private void stopAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (mhold != null) {
                mhold.animationDrawable.stop();
                mhold.volumeView.setImageResource(R.drawable.right_voice_playing_animation);
            }
            if (ohold != null) {
                ohold.animationDrawable.stop();
                ohold.volumeView.setImageResource(R.drawable.left_voice_playing_animation);
            }
        }
    }

    /**
     * Notifies the listener, stops and releases any current player, then builds a new one and
     * prepares it asynchronously. Playback and the animation begin only in onPrepared.
     */
    private void playAudio(String audioPath) {
        if (playVoiceListener != null) {
            playVoiceListener.onPlaying();
        }
        stopAudio();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(
                true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();

                // Looks up the row at currenPlayIndex, which the click handler set just before
                // this call.
                LessonChatComment   chatComment = dataList.get(currenPlayIndex);
                int replyType = Integer.parseInt(chatComment.getReplyType());
                // Chooses mhold or ohold from the row's myReply flag; only voice rows (replyType
                // 2) animate.
                boolean isMine = chatComment.getMyReply().equals("1")?true:false;
                if (replyType == 2) {
                    if (isMine) {
                        mhold.volumeView
                                .setImageResource(R.drawable.right_voice_playing_animation);
                        // The drawable is read again after setImageResource so the animation
                        // started is the one now displayed.
                        mhold.animationDrawable = (AnimationDrawable) mhold.volumeView.getDrawable();
                        mhold.animationDrawable.start();
                    } else {
                        ohold.volumeView
                                .setImageResource(R.drawable.left_voice_playing_animation);
                        ohold.animationDrawable = (AnimationDrawable) ohold.volumeView.getDrawable();
                        ohold.animationDrawable.start();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion both holders are reset, because only one of them was animating and
                // either may be the one.
                if (mhold != null) {
                    mhold.animationDrawable.stop();
                    mhold.volumeView
                            .setImageResource(R.drawable.right_voice_playing_animation);
                }
                if (ohold != null) {
                    ohold.animationDrawable.stop();
                    ohold.volumeView
                            .setImageResource(R.drawable.left_voice_playing_animation);
                }
                // The field is cleared only if it still holds this player, so a finished player
                // cannot null out a newer one that playAudio has since installed.
                mp.release();
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
        try {
            // If the data source fails, the IOException is only logged; the player never prepares
            // and no animation starts.
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnPlayVoiceListener(OnPlayVoiceListener playVoiceListener) {
        this.playVoiceListener = playVoiceListener;
    }

    /**
     * onPlaying fires at the start of every playAudio, before the previous clip is stopped.
     */
    public interface OnPlayVoiceListener {
        public void onPlaying();
    }
}
