/*
 * Shows the lessons of a subscribed course as rows with a number, a title, and new, chat, finished
 * and lock markers. getView reuses rows through a HolderView tag, then setView works out whether
 * the lesson is new, locked or blocked from chat. It uses those flags to set title padding,
 * colours and click handlers. Every marker is set explicitly on each bind, so a recycled row never
 * keeps the previous lesson's state. Clicks go to the single SubLessonClickListener set through
 * setOnSubLessonClickListener; while none is set, clicks do nothing.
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

public class SubscribeLessonListAdapter extends BaseAdapter {

    private Context context;
    private List<Lesson> lessionList;

    /**
     * Receives row and chat-icon clicks; stays null until setOnSubLessonClickListener is called.
     */
    private SubLessonClickListener clickListener;

    public SubscribeLessonListAdapter(List<Lesson> list,Context context){
        lessionList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lessionList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_list_item_sub,parent,false);
            hv = new HolderView();
            hv.titleLayout = convertView.findViewById(R.id.title_layout);
            hv.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            hv.lessionTitle = (TextView)convertView.findViewById(R.id.lession_title);
            hv.newIcon = (ImageView)convertView.findViewById(R.id.new_img);
            hv.chatIcon = (ImageView)convertView.findViewById(R.id.chat_group_icon);
            hv.lockText = (TextView)convertView.findViewById(R.id.lock_text);
            hv.gouIcon = (ImageView)convertView.findViewById(R.id.chat_gou_icon);
            convertView.setTag(hv);
        }else {
            hv = (HolderView) convertView.getTag();
        }
        // The holder is bound to the lesson at this position, not to a fixed row, because rows are
        // recycled.
        setView(convertView,hv,lessionList.get(position),position);
        return convertView;
    }

    private void setView(View view,HolderView hv,Lesson lesson,int position){
        // Numbers are 1-based and come from the position, not the lesson, so position 0 shows as
        // "1" followed by spaces.
        hv.orderNum.setText(position + 1 + "    ");
        hv.lessionTitle.setText(lesson.getTitle());
        // The chat icon is hidden when chat is not allowed. Otherwise it shows an at-mention icon,
        // an unread icon or the normal icon, with the at-mention icon winning when both flags are
        // set.
        if (!Lesson.IsChat.canChat(lesson)) {
            hv.chatIcon.setVisibility(View.GONE);
        } else {
            hv.chatIcon.setVisibility(View.VISIBLE);
            if (lesson.isHasUnreadMsg()) {
                if (lesson.isHasUnreadAtMsg()) {
                    hv.chatIcon.setImageResource(R.drawable.icon_chat_new_at_msg);
                } else {
                    hv.chatIcon.setImageResource(R.drawable.icon_chat_new_unread_msg);
                }
            } else {
                hv.chatIcon.setImageResource(R.drawable.icon_chat_normal);
            }
        }

        // The tick icon appears only when the finish flag is exactly "1"; null or any other value
        // hides it.
        if (lesson.getIsFinish() != null && lesson.getIsFinish().equals("1")){
            hv.gouIcon.setVisibility(View.VISIBLE);
        }else {
            hv.gouIcon.setVisibility(View.GONE);
        }

        boolean isNew = false;
        boolean isLock = false;
        boolean isNonChat = false;
        if (!Lesson.IsNew.isNewLesson(lesson)){
            hv.newIcon.setVisibility(View.GONE);
        }else {
            hv.newIcon.setVisibility(View.VISIBLE);
            isNew = true;
        }

        // A lock value of 1 locks the row regardless of the watch lock. Otherwise, watch lock 1
        // locks the row and watch lock 2 both locks it and blocks chat. So isNonChat is never true
        // without isLock.
        if (lesson.getLock() == 1){
            isLock = true;
        }else {
            switch (lesson.getWatchLock()){
                case 1:
                    isLock = true;
                    break;
                case 2:
                    isLock = true;
                    isNonChat = true;
                    break;
                default:
                    break;
            }
        }

        // These padding values are defaults that the branches below override, since a recycled row
        // may carry another lesson's padding.
        hv.lessionTitle.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.dp_80),0);
        hv.lockText.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.dp_30),0);
        // Title right padding by state: plain is 0, new only is dp_30, locked only is dp_50 (with
        // the lock text's padding cleared), and new and locked is dp_80. The lock text keeps dp_30
        // except in the locked-only case.
        if (!isNew && !isLock){
            hv.lessionTitle.setPadding(0,0,0,0);
        }else if (isNew && !isLock){
            hv.lessionTitle.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.dp_30),0);
        }else if (!isNew){
            hv.lessionTitle.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.dp_50),0);
            hv.lockText.setPadding(0,0,0,0);
        }else {
            hv.lessionTitle.setPadding(0,0,context.getResources().getDimensionPixelSize(R.dimen.dp_80),0);
        }

        // Lock state greys out the number and title and shows the lock text; unlocked rows get
        // black text and no lock text.
        setLockStatusView(hv,isLock);
        setClickEvent(view,hv,position,isLock,isNonChat);
    }

    private void setLockStatusView(HolderView hv,boolean isLock) {
        if (isLock) {
            hv.lockText.setVisibility(View.VISIBLE);
            hv.orderNum.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            hv.lessionTitle.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        } else {
            hv.lockText.setVisibility(View.GONE);
            hv.orderNum.setTextColor(context.getResources().getColor(android.R.color.black));
            hv.lessionTitle.setTextColor(context.getResources().getColor(android.R.color.black));
        }
    }

    /**
     * The listeners are replaced on each bind so they capture this bind's position and flags, not
     * those of the lesson the recycled row showed before.
     */
    private void setClickEvent(View view,HolderView hv,final int position,final boolean isLock,final boolean isNonChat){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row click opens the lesson only when it is unlocked. A lesson locked through
                // lock value 1 still passes the chat-icon check below, because isNonChat stays
                // false.
                if (!isLock && !isNonChat && clickListener != null){
                    clickListener.onItemClick(position);
                }
            }
        });

        hv.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNonChat && clickListener != null){
                    clickListener.onChatBtnClick(position);
                }
            }
        });
    }

    private static class HolderView{
        ImageView newIcon;
        View titleLayout;
        TextView orderNum;
        TextView lessionTitle;
        ImageView chatIcon;
        ImageView gouIcon;
        TextView lockText;
    }

    public interface SubLessonClickListener{
        void onItemClick(int pos);
        void onChatBtnClick(int pos);
    }

    /**
     * Replaces any earlier listener; passing null turns click handling off.
     */
    public void setOnSubLessonClickListener(SubLessonClickListener listener){
        clickListener = listener;
    }
}
