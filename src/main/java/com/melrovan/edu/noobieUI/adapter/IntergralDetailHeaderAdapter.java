/*
 * Draws a strip of per-date bars, each labelled with a shortened date and a points value, and
 * highlights one selected bar. The list is given at construction or through setList, and
 * selectedIndex decides which bar is drawn in red with bold text. A tap records the tapped index
 * and passes the item and index to the listener. setSelectedIndex redraws every row, while a
 * notify carrying an Integer payload restyles only a row's highlight, leaving its text and bar
 * height alone. Bar heights scale a 170 dp maximum by each item's percent.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.edu.Bean.Intergral.IntergralDetailHeader;
import com.melrovan.edu.R;

import java.util.List;

public class IntergralDetailHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<IntergralDetailHeader> dataList;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts at 0, so the first bar is highlighted until another index is set or tapped.
     */
    private int selectedIndex;

    public IntergralDetailHeaderAdapter(Context context,List<IntergralDetailHeader> dataList) {

        this.context = context;
        this.dataList=dataList;
    }

    /**
     * Triggers a full bind of every row, which is how a new selection becomes visible across all
     * rows at once.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        /**
         * Item 点击事件
         * @param data 点击的Item的 实体类
         * @param position 点击的Item
         */
        void onItemClick(IntergralDetailHeader data, int position);
    }

    /**
     * 提供 设置点击监听的方法
     * @param listener 点击监听 监听
     */
    public void setListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setList(List<IntergralDetailHeader> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.intergral_detail_header_list_item,viewGroup,false);
        return new IntergralDetailHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final IntergralDetailHeader model = dataList.get(i);

        IntergralDetailHeaderViewHolder holder=(IntergralDetailHeaderViewHolder)viewHolder;
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field changes here, with no notify. The old and new rows change colour
                // when they are next bound, for instance through setSelectedIndex or a payload
                // notify.
                selectedIndex=i;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(model, i);
                }
            }
        });

        // Dates of five characters or fewer are shown as empty text.
        String date="";
        if (model.getDate().length()>5){
            // Drops the first five characters and swaps hyphens for dots, so a yyyy-MM-dd value
            // shows as MM.dd.
            date=model.getDate().substring(5);
            date=date.replace("-",".");
        }

        holder.dateTV.setText(date);
        // getValue returns an object; it is turned to text with toString and suffixed with the
        // points unit.
        holder.valueTV.setText(model.getValue().toString()+"分");

        ViewGroup.LayoutParams params= holder.progressView.getLayoutParams();
        // Height is the 170 dp maximum in pixels times the percent. At density 2.0, 170 dp is 340
        // px, so a percent of 0.5 gives 170 px.
        params.height=(int)(dip2px(context,170)*model.getPercent());
        holder.progressView.setLayoutParams(params);

        // Every styled property is set in both branches, since a recycled holder may still carry
        // the other state's colours and bold text.
        if (selectedIndex==i){
            holder.backView.setBackgroundColor(context.getResources().getColor(R.color.light_theme_select_color));

            holder.dateTV.setTextColor(context.getResources().getColor(R.color.red));
            holder.dateTV.getPaint().setFakeBoldText(true);
            holder.valueTV.setTextColor(context.getResources().getColor(R.color.red));
            holder.valueTV.getPaint().setFakeBoldText(true);
            holder.progressView.setBackgroundColor(context.getResources().getColor(R.color.red));
        }else {
            holder.backView.setBackgroundColor(context.getResources().getColor(R.color.light_select_back_color));

            holder.dateTV.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            holder.dateTV.getPaint().setFakeBoldText(false);
            holder.valueTV.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            holder.valueTV.getPaint().setFakeBoldText(false);
            holder.progressView.setBackgroundColor(context.getResources().getColor(R.color.light_theme_unselect_color));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        // With no payload, the row gets a full rebind of date, value text and bar height.
        if (payloads.isEmpty()){
            onBindViewHolder(viewHolder,i);
        }else {
            // Only the first payload is checked, and only an Integer takes the highlight-only
            // path. Its numeric value is never read; the choice comes from selectedIndex. Any
            // other payload type leaves the row unchanged.
            if (payloads.get(0) instanceof Integer){
                IntergralDetailHeaderViewHolder holder=(IntergralDetailHeaderViewHolder)viewHolder;
                if (selectedIndex==i){
                    holder.backView.setBackgroundColor(context.getResources().getColor(R.color.light_theme_select_color));

                    holder.dateTV.setTextColor(context.getResources().getColor(R.color.red));
                    holder.dateTV.getPaint().setFakeBoldText(true);
                    holder.valueTV.setTextColor(context.getResources().getColor(R.color.red));
                    holder.valueTV.getPaint().setFakeBoldText(true);
                    holder.progressView.setBackgroundColor(context.getResources().getColor(R.color.red));
                }else {
                    holder.backView.setBackgroundColor(context.getResources().getColor(R.color.light_select_back_color));

                    holder.dateTV.setTextColor(context.getResources().getColor(R.color.text_gray_color));
                    holder.dateTV.getPaint().setFakeBoldText(false);
                    holder.valueTV.setTextColor(context.getResources().getColor(R.color.text_gray_color));
                    holder.valueTV.getPaint().setFakeBoldText(false);
                    holder.progressView.setBackgroundColor(context.getResources().getColor(R.color.light_theme_unselect_color));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class IntergralDetailHeaderViewHolder extends RecyclerView.ViewHolder {
        View backView;
        TextView dateTV;
        TextView valueTV;
        View progressView;

        public IntergralDetailHeaderViewHolder(View view) {
            super(view);
            backView=view;
            dateTV=view.findViewById(R.id.date_tv);
            valueTV=view.findViewById(R.id.intergralvalue_tv);
            progressView=view.findViewById(R.id.value_back_view);
        }
    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before truncating,
     * which rounds positive results to the nearest pixel. For example, 170 dp at density 1.5 gives
     * 255.5, which becomes 255.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
