/*
 * Shows the answer options of one exam question as ListView rows, each with the option's order
 * label followed by "、" and its text. getView reuses convertView when one is offered and keeps the
 * two TextViews in a HolderView stored as the tag. setViewContent then writes the option at that
 * position into them.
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

/**
 * 选择题的listView的适配器
 */
public class MultipleChoiceQuestionListAdapter extends BaseAdapter {
    private Context context ;
    /**
     * Options in display order; the row count is the list's size.
     */
    private List<ExamQuestionOption> optionList ;
    /**
     * 构造函数，传入参数
     * @param optionList  每个问题的答案选项的集合
     * @param context   用于加载布局的Context
     */
    public MultipleChoiceQuestionListAdapter(List<ExamQuestionOption> optionList ,Context context) {
        this.optionList = optionList ;
        this.context = context ;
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
        HolderView holderView = null ;
        // A new row is inflated only when none is offered for reuse; otherwise its cached holder
        // is taken from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_question_option_list_item , parent ,false) ;
            holderView = new HolderView() ;
            holderView.optionOrderText = (TextView) convertView.findViewById(R.id.question_option_order) ;
            holderView.optionText = (TextView) convertView.findViewById(R.id.question_option_text) ;
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag() ;
        }

        //为每一个View加载数据
        ExamQuestionOption option = optionList.get(position) ;
        setViewContent(option, holderView);

        return convertView;
    }


    private void setViewContent(ExamQuestionOption option , HolderView holderView){
        // The order value is followed by the "、" separator; for example, an order of 1 shows "1、"
        // before the option text.
        holderView.optionOrderText.setText(option.getOrder() + "、");
        holderView.optionText.setText(option.getOption());
    }

    /**
     * Holds a row's two TextViews so recycled rows skip findViewById.
     */
    static class  HolderView{
        TextView optionOrderText ;  //选项的序号
        TextView optionText ;  //答案的内容
    }
}
