/*
 * Supplies the rows for a list of exam question options. getCount reports the list size, and
 * getView inflates a row once, stores its two text views in a HolderView kept as the row's tag,
 * and refills them with setViewContent on every call, including when the row is reused.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovan.edu.Bean.ExamQuestionOption;
import com.melrovan.edu.R;

import java.util.List;

public class SingleChoiceQuestionListAdapter extends BaseAdapter {

    private Context context;
    private List<ExamQuestionOption> optionList;

    public SingleChoiceQuestionListAdapter(List<ExamQuestionOption> list, Context context){
        optionList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return optionList.size();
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

        HolderView hv = null;
        // Only a new row is inflated; a recycled row keeps the holder it was tagged with, so
        // findViewById runs once per row.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_question_option_list_item,parent,false);
            hv = new HolderView();
            hv.optionOrderText = (TextView) convertView.findViewById(R.id.question_option_order);
            hv.optionText = (TextView)convertView.findViewById(R.id.question_option_text);
            convertView.setTag(hv);
        } else hv = (HolderView) convertView.getTag();

        // The row's view id becomes its position, so the id follows whichever option the row
        // currently shows.
        convertView.setId(position);
        setViewContent(optionList.get(position),hv);
        return convertView;
    }

    private void setViewContent(ExamQuestionOption option,HolderView hv){
        // The option's order value is followed by the enumeration comma, so an order of "A" shows
        // as "A、".
        hv.optionOrderText.setText(option.getOrder() + "、");
        hv.optionText.setText(option.getOption());
    }

    static class HolderView{
        TextView optionOrderText;
        TextView optionText;
    }
}
