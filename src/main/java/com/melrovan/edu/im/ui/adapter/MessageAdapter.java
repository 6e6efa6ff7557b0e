/*
 * Backs a chat ListView. messages is the ordered source list, and every change to it (clear,
 * prepended history, append, state update) rebuilds msgObjectList, the flat list the ListView
 * actually reads, with Integer timestamps interleaved as time rows. Each row is one of three view
 * types: time, own message or other's message. The owner is decided by comparing the sender with
 * the login user passed to setImService. getView looks up the sender's name and avatar at draw
 * time and draws text, an emoji picture, an image or an audio row; audio plays through one shared
 * MediaPlayer.
 */
package com.melrovan.edu.im.ui.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.imservice.service.IMService;
import com.melrovan.edu.im.ui.helper.Emoparser;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.utils.DateUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat's messages, oldest first, with the time (an Integer, epoch seconds) above each message that comes more
 * than five minutes after the one before. In a group the others' names are shown, the creator's marked.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Seconds between two consecutive messages above which a time row is inserted.
     */
    private static final int TIME_GAP = 300;
    private static final int TYPE_TIME = 0;
    private static final int TYPE_MINE = 1;
    private static final int TYPE_OTHER = 2;

    private final Activity activity;
    private final boolean isGroup;
    private final int creatorId;
    private final ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();
    private final List<MessageEntity> messages = new ArrayList<>();
    private final List<Object> msgObjectList = new ArrayList<>();
    /**
     * Both stay null until setImService; until then senders are not looked up and every message is
     * drawn as another's.
     */
    private IMService imService;
    private UserEntity loginUser;
    /**
     * Only one clip plays at a time; play releases the previous player before creating a new one.
     */
    private MediaPlayer player;

    public MessageAdapter(Activity activity, boolean isGroup, int creatorId) {
        this.activity = activity;
        this.isGroup = isGroup;
        this.creatorId = creatorId;
    }

    public void setImService(IMService imService, UserEntity loginUser) {
        this.imService = imService;
        this.loginUser = loginUser;
    }

    public void clearItem() {
        messages.clear();
        rebuild();
    }

    /** older messages, put above those shown */
    public void loadHistoryList(List<MessageEntity> history) {
        // Inserting at index 0 puts history in front, so history must itself be oldest first for
        // the whole list to stay in order.
        messages.addAll(0, history);
        rebuild();
    }

    public void addItem(MessageEntity msg) {
        messages.add(msg);
        rebuild();
    }

    /** shows the message's new state (sent, failed) */
    public void updateItemState(MessageEntity msg) {
        // Matched by database id: messages without an id are never replaced, and every entry with
        // an equal id is.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() != null && messages.get(i).getId().equals(msg.getId())) {
                messages.set(i, msg);
            }
        }
        rebuild();
    }

    /** the oldest message shown, or null */
    public MessageEntity getTopMsgEntity() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    public List<Object> getMsgObjectList() {
        return msgObjectList;
    }

    private void rebuild() {
        msgObjectList.clear();
        // Starting below -TIME_GAP gives the first message (any created value of 0 or more) a time
        // row. Example: messages at 1000, 1200 and 1600 give [1000, m1000, m1200, 1600, m1600],
        // because 1200-1000=200 is not over 300 but 1600-1200=400 is. The gap is measured from the
        // previous message, not the previous time row, so a steady run of messages 200 s apart
        // gets only one.
        int last = -TIME_GAP - 1;
        for (MessageEntity msg : messages) {
            if (msg.getCreated() - last > TIME_GAP) {
                msgObjectList.add(msg.getCreated());
            }
            last = msg.getCreated();
            msgObjectList.add(msg);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Three types, so recycled views are only handed back to rows of the same layout; getView
     * relies on this when it casts convertView.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = msgObjectList.get(position);
        if (!(item instanceof MessageEntity)) {
            return TYPE_TIME;
        }
        return loginUser != null && ((MessageEntity) item).getFromId() == loginUser.getPeerId() ? TYPE_MINE : TYPE_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_TIME) {
            TextView time = convertView == null ? (TextView) LayoutInflater.from(activity)
                    .inflate(R.layout.im_message_time_item, parent, false) : (TextView) convertView;
            // Stored in seconds; the long multiplier turns it into milliseconds without int
            // overflow.
            time.setText(DateUtil.getDateToString((Integer) msgObjectList.get(position) * 1000L, DateUtil.Pattern.MM_dd_HH_mm));
            return time;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(
                type == TYPE_MINE ? R.layout.im_message_item_mine : R.layout.im_message_item_other, parent, false);
        final MessageEntity msg = (MessageEntity) msgObjectList.get(position);
        UserEntity sender = imService == null ? null : imService.getContactManager().findAllUserContact(msg.getFromId());
        ImageView avatar = view.findViewById(R.id.message_avatar);
        if (sender != null && !TextUtils.isEmpty(sender.getAvatar())) {
            imageLoader.displayImage(sender.getAvatar(), avatar, ImageLoaderUtil.getContactIconDisplayOption());
        } else {
            avatar.setImageResource(R.drawable.avatars);
        }
        TextView name = view.findViewById(R.id.message_name);
        // Names appear only on others' messages in a group chat. An unknown sender shows the raw
        // id, and the group creator gets a marker appended.
        name.setVisibility(isGroup && type == TYPE_OTHER ? View.VISIBLE : View.GONE);
        name.setText((sender == null ? String.valueOf(msg.getFromId()) : sender.getMainName())
                + (msg.getFromId() == creatorId ? "（群主）" : ""));
        TextView content = view.findViewById(R.id.message_content);
        ImageView image = view.findViewById(R.id.message_image);
        int yaya = Emoparser.getInstance(activity).getYayaEmoRes(msg.getContent());
        // A text message for which getYayaEmoRes returns a resource is drawn as a picture instead
        // of text.
        boolean picture = msg.getMsgType() == DBConstant.MSG_TYPE_IMAGE || (msg.getMsgType() == DBConstant.MSG_TYPE_TEXT && yaya != 0);
        content.setVisibility(picture ? View.GONE : View.VISIBLE);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        // Rows are recycled, so a play listener left over from an audio message must be cleared
        // here.
        content.setOnClickListener(null);
        if (msg.getMsgType() == DBConstant.MSG_TYPE_IMAGE) {
            String url = msg.getContent() == null ? "" : msg.getContent();
            imageLoader.displayImage(url.startsWith("/") ? "file://" + url : url, image, ImageLoaderUtil.getContactIconDisplayOption());
        } else if (yaya != 0) {
            image.setImageResource(yaya);
        } else if (msg.getMsgType() == DBConstant.MSG_TYPE_AUDIO) {
            content.setText("语音 " + msg.getAudioLength() + "''");
            content.setOnClickListener(v -> play(msg.getContent()));
        } else {
            content.setText(Emoparser.getInstance(activity).emoCharsequence(msg.getContent()));
        }
        TextView state = view.findViewById(R.id.message_state);
        state.setText(msg.getStatus() == DBConstant.MSG_STATUS_FAILURE ? "发送失败"
                : msg.getStatus() == DBConstant.MSG_STATUS_SENDING ? "发送中" : "");
        return view;
    }

    private void play(String path) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            mp.release();
            // A newer clip may already have replaced player, so the field is cleared only if it
            // still points at the finished one.
            if (player == mp) {
                player = null;
            }
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous, so the calling thread waits until the source is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            player.release();
            player = null;
            ToastUtil.showToastShort(activity, "语音播放失败");
        }
    }
}
