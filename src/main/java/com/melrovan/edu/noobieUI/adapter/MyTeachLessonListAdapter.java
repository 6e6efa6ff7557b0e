/*
 * Lists the lessons the user teaches, each row showing its position, title and a chat icon whose
 * drawable reflects unread and @ messages. getView binds the row through setView, then re-attaches
 * click handlers through setClickEvent, which gates the row and icon taps on the lesson's
 * watchLock value. Taps are forwarded to a TeachLessonClickListener supplied through the setter.
 * Until a listener is set, taps are ignored.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;

import java.util.List;

/**
 * 只用于：我教的课 要加聊天按钮
 */

public class MyTeachLessonListAdapter extends BaseAdapter{
    private List<Lesson> lessionList;
    private Context context;
    /**
     * Null until setOnTeachLessonClickListener is called; handlers read this field at tap time, so
     * a listener set later also works for rows already on screen.
     */
    private TeachLessonClickListener clickListener;

    public MyTeachLessonListAdapter(List<Lesson> lessionList, Context context) {
        this.lessionList = lessionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lessionList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_list_item_teach, parent, false);
            holderView = new HolderView();
            holderView.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            holderView.lessionTitle = (TextView) convertView.findViewById(R.id.lession_title);
            holderView.chatIcon = (ImageView) convertView.findViewById(R.id.chat_group_icon);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        Lesson lesson = lessionList.get(position);
        setView(holderView, lesson, position);

        // Handlers are rebuilt on every bind because a recycled row would otherwise keep the lock
        // flags and position of the lesson it showed before.
        setClickEvent(convertView, holderView, lesson, position);

        return convertView;
    }

    private void setView(HolderView holderView, Lesson lesson, int position){
        //设置聊天按钮样式
        holderView.chatIcon.setVisibility(View.VISIBLE);
        // Unread with an @ mention shows the @ icon, unread without one shows the unread icon, and
        // no unread shows the normal icon; the @ flag is ignored when there is nothing unread.
        if (lesson.isHasUnreadMsg()) {
            if (lesson.isHasUnreadAtMsg()) {
                holderView.chatIcon.setImageResource(R.drawable.icon_chat_new_at_msg);
            } else {
                holderView.chatIcon.setImageResource(R.drawable.icon_chat_new_unread_msg);
            }
        }
        else {
            holderView.chatIcon.setImageResource(R.drawable.icon_chat_normal);
        }
        // Shows the zero-based position followed by four spaces, so the first row reads "0".
        holderView.orderNum.setText(position + "    ");
        holderView.lessionTitle.setText(lesson.getTitle());
    }

    private void setClickEvent(View rowView, HolderView holderView, Lesson lesson, int position) {
        // 根据锁状态 设置不同的点击响应事件
        boolean readLock = false, chatLock = false;
        // Value 1 blocks only row taps, 2 blocks row and chat taps, and any other value, including
        // 0, leaves both enabled.
        int watchLock = lesson.getWatchLock();
        switch (watchLock){
            case 1: {
                // 锁定查看
                readLock = true;
                break;
            }
            case 2: {
                // 锁定查看和聊天
                readLock = true;
                chatLock = true;
                break;
            }
        }

        // Copied into final locals because the anonymous listeners can only capture effectively
        // final variables, and the switch reassigns readLock and chatLock.
        final boolean finalReadLock = readLock;
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!finalReadLock && clickListener !=null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        final boolean finalChatLock = chatLock;
        // Giving the icon its own listener makes it clickable, so taps on it reach this handler
        // rather than the row's.
        holderView.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!finalChatLock && clickListener !=null) {
                    clickListener.onChatBtnClick(position);
                }
            }
        });
    }

    /**
     * Replaces any previous listener; passing null turns the callbacks off.
     */
    public void setOnTeachLessonClickListener(TeachLessonClickListener listener) {
        clickListener = listener;
    }

    // 内部类
    private static class HolderView{
        TextView orderNum;
        TextView lessionTitle;
        ImageView chatIcon;
    }

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface TeachLessonClickListener {
        void onItemClick(int position);
        void onChatBtnClick(int position);
    }
}
