/*
 * Fills a ListView with lesson rows, each showing a 1-based order number and a title: trial
 * lessons appear in black with the lock label hidden, and all others are greyed out with the lock
 * label shown. getView reuses recycled rows through a holder stored in the view tag and passes
 * each one to setView, which must reset every property because a reused row still carries its
 * previous lesson's state.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;

import java.util.List;

public class UnsubscribeLessonListAdapter extends BaseAdapter {

	private List<Lesson> lessionList ;
    private Context context;    //上下文
    public UnsubscribeLessonListAdapter(List<Lesson> lessionList , Context context){
        this.lessionList = lessionList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.lesson_list_item_unsub,parent,false);
			holderView = new HolderView();
			holderView.orderNum = (TextView) convertView.findViewById(R.id.order_num);
			holderView.lessionTitle = (TextView) convertView.findViewById(R.id.lession_title);
			holderView.tvLock = (TextView) convertView.findViewById(R.id.lock_text);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}

		setView(holderView,lessionList.get(position),position);

		return convertView;
	}

	private void setView(HolderView holderView , Lesson lession,int position){
	  TextView orderNum = holderView.orderNum;
	  TextView lessionTitle = holderView.lessionTitle;
	  TextView tvLock = holderView.tvLock;

	  // position + 1 is added as ints before the text is joined, so position 0 shows "1    ".
	  orderNum.setText(position+1+"    ");
	  lessionTitle.setText(lession.getTitle());
	  // Only a withTrial of exactly 1 unlocks the row; any other value, including 0, shows it
	  // locked.
	  boolean canSee = lession.getWithTrial() == 1;
	  if(canSee){
	      // INVISIBLE rather than GONE keeps the lock label's space in the row layout.
	      tvLock.setVisibility(View.INVISIBLE);
		  orderNum.setTextColor(Color.BLACK);
		  lessionTitle.setTextColor(Color.BLACK);
	  }else{
		  tvLock.setVisibility(View.VISIBLE);
          orderNum.setTextColor(Color.LTGRAY);
          lessionTitle.setTextColor(Color.LTGRAY);

      }
	}

	private static class HolderView{
		TextView orderNum;
		TextView lessionTitle;
		TextView tvLock;
	}

}
