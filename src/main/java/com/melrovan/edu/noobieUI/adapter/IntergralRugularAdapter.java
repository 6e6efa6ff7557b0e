/*
 * Binds a list of points rules to RecyclerView rows, one row per IntergralRegular. Each row shows
 * the rule name, a description line, a progress bar and a text with what the user has earned
 * against the daily cap. onCreateViewHolder inflates a row and caches its four views in
 * IntergralRegularViewHolder. onBindViewHolder reads the rule at the position and chooses a points
 * display or a count display by getExtType. getItemCount and binding both read the same list
 * reference, which setList only swaps; the adapter sends no change notification itself.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovan.edu.Bean.Intergral.IntergralRegular;
import com.melrovan.edu.R;

import java.util.List;

/**
 * 积分规则的Adapter
 */
public class IntergralRugularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; setList replaces it as a whole.
     */
    private List<IntergralRegular> dataList;

    /**
     * @param dataList 积分规则列表
     */
    public IntergralRugularAdapter(List<IntergralRegular> dataList) {
        this.dataList = dataList;
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so rows only change once a notify
     * call or a rebind happens.
     */
    public void setList(List<IntergralRegular> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.intergral_regular_list_item, parent, false);
        return new IntergralRegularViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntergralRegular regular = dataList.get(position) ;
        IntergralRegularViewHolder regularHolder = (IntergralRegularViewHolder) holder ;

        regularHolder.nameView.setText(regular.getName());
        float progressRate ; //设置进度条Value
        String describe;
        String value ;
        // The earned points are parsed as a float so that the percentage divisions below are done
        // in floating point.
        float userGetScore = Float.valueOf(regular.getUserIntegral()) ; //用户实际获得的积分值
        if(regular.getExtType().equals("0")){ //如果ExtType=0，显示分数
            String totalSocre = regular.getGrade() + "分" + "/" + regular.getRemarks() ;
            String upperLimit = "无上限" ;
            // Points mode: the cap and the bar depend on limitUnit. With "0" there is no cap, so
            // the bar stays at 0 and only the earned value is shown.
            if(regular.getLimitUnit().equals("0")){ //0 无上限
                upperLimit = "无上限" ;
                progressRate = 0 ;   //没有上限，进度条就从第0开始进入，只显示已获得积分值
            }else if(regular.getLimitUnit().equals("1")){ //1 单次分数*上限次数
                // Cap is grade times upperLimit. For example, grade "5" and upperLimit 3 give
                // "15", and 6 earned points yield 6 / 15 × 100 = 40 on the bar.
                String singleUpperLimit = String.valueOf(Integer.valueOf(regular.getGrade())
                        * regular.getUpperLimit());
                upperLimit = "每日上限" + singleUpperLimit + "分" ;
                progressRate = userGetScore/ Float.valueOf(singleUpperLimit) * 100 ;
            }else { //其他 固定分数   (取用户获得积分数值/上限)
                // Any limitUnit other than "0" and "1" uses upperLimit itself as the point cap.
                // For example, a cap of 20 with 5 earned gives 25.
                String singleUpperLimit = String.valueOf(regular.getUpperLimit()) ;
                upperLimit = "每日上限" + singleUpperLimit + "分" ;
                progressRate = userGetScore/ Float.valueOf(singleUpperLimit) * 100 ;
            }
            value = "已获得"+ regular.getUserIntegral() + "分" + "/" + upperLimit ;
            describe = totalSocre ;
        }else { //否则显示次数
            int upperLimitCount = regular.getUpperLimit() ; //上限次数
            // Count mode: progress is userCount divided by the cap count, as a percentage. For
            // example, 2 of 4 gives 50.
            progressRate = Float.valueOf(regular.getUserCount()) / Float.valueOf(upperLimitCount) * 100 ;

            describe = regular.getRemarks() ;
            value = "已操作" + regular.getUserCount() + "次" + "/" + "每日上限" + regular.getUpperLimit() + "次" ;
        }

        regularHolder.describeView.setText(describe);
        // The cast truncates toward zero, so 33.3 shows as 33.
        regularHolder.progressBar.setProgress((int) progressRate); //设置进度条
        regularHolder.valueView.setText(value);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the four child views, found once per inflated row, so that each bind reuses them
     * without another findViewById.
     */
    static class IntergralRegularViewHolder extends RecyclerView.ViewHolder {
        TextView nameView ;
        TextView describeView ;
        ProgressBar progressBar ;
        TextView valueView ;

        public IntergralRegularViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.regular_name_tv) ;
            describeView = (TextView) view.findViewById(R.id.regular_describe_tv) ;
            progressBar = (ProgressBar) view.findViewById(R.id.intergral_progressBar) ;
            valueView = (TextView) view.findViewById(R.id.intergral_value_tv) ;
        }
    }
}
