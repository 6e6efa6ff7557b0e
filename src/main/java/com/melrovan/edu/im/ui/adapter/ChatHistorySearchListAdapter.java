/*
 * Shows chat-history search results, one row per message, with the sender's avatar and nickname,
 * the formatted send time and the message content. The contact manager is read once from the
 * application's IM service when the adapter is built, so that service must already exist then.
 * getView recycles row views through a holder kept in each view's tag and hands the row's message
 * to setView. setView resolves the sender by from-id and fills all four controls. getItem and
 * getItemId return null and 0 for every position.
 */
package com.melrovan.edu.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.ui.helper.Emoparser;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.utils.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description   聊天记录搜索结果adapter
 */
public class ChatHistorySearchListAdapter extends BaseAdapter {

    // 数据源
    private List<MessageEntity> msgList;
    private Context context;
    IMContactManager manager;
    private ImageLoader imageLoader;
    private DisplayImageOptions userAvataImgOption;

    public ChatHistorySearchListAdapter(List<MessageEntity> mse, Context context) {
        super();
        this.msgList = mse;
        this.context = context;
        // SysApplication.imService is dereferenced here with no check, so constructing the adapter
        // before the service is set throws. A null manager returned from it is handled later in
        // setView.
        manager = SysApplication.imService.getContactManager();
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        userAvataImgOption = ImageLoaderUtil.getContactIconDisplayOption();
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // The row is inflated and its four controls looked up only for a new row; a recycled view
        // already carries its holder in its tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.chat_history_keyword_match_list_item, viewGroup,false);

            holderView = new HolderView();
            holderView.nickNameText = (TextView) view.findViewById(R.id.nick_name_text);
            holderView.avatar = (ImageView) view.findViewById(R.id.member_avatar);
            holderView.timeText = (TextView) view.findViewById(R.id.time_text);
            holderView.chatContent = (TextView) view.findViewById(R.id.chat_content);

            view.setTag(holderView);
        }else{
            holderView = (HolderView) view.getTag();
        }

        MessageEntity messageEntity = msgList.get(i);
        setView(holderView, messageEntity, i);

        return view;
    }

    private void setView(HolderView holderView, MessageEntity messageEntity, int position){
        UserEntity userEntity;
        // The sender is looked up by the message's from-id. With no manager or no match, name and
        // avatar are cleared, so a reused row shows nothing from its previous message.
        if (manager != null) {
            userEntity = manager.findAllUserContact(messageEntity.getFromId());
        }else {
            userEntity = null;
        }

        if (userEntity != null) {
            holderView.nickNameText.setText(userEntity.getNickName());

            imageLoader.displayImage(userEntity.getAvatar(), holderView.avatar, userAvataImgOption);
        } else {
            holderView.nickNameText.setText("");
            // Passing null still goes through the loader, so the avatar from the view's previous
            // message is replaced rather than left showing.
            imageLoader.displayImage(null, holderView.avatar, userAvataImgOption);
        }

        // Time and content are set on every path, overwriting the recycled row's old values.
        holderView.timeText.setText(DateUtil.formatDate(messageEntity.getCreated()));
        // The content is shown as the CharSequence that Emoparser returns, not as the raw string.
        CharSequence sequence = Emoparser.getInstance(context).emoCharsequence(messageEntity.getContent());
        holderView.chatContent.setText(sequence);

    }

    /**
     * ViewHolder内部类，用于缓存控件，优化ListView
     */
    private static class HolderView {

        ImageView avatar;

        TextView nickNameText;

        TextView timeText;

        TextView chatContent;
    }
}
