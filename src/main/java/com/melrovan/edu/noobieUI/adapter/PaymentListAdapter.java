/*
 * Backs a ListView of payment methods, each row showing an icon and a name taken from resource IDs
 * held in the Payment objects. getView inflates a row only when no recycled view is given and
 * otherwise reuses the HolderView kept in its tag.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Payment;
import com.melrovan.edu.R;

import java.util.List;

public class PaymentListAdapter extends BaseAdapter {
    private List<Payment> paymentList;
    private Context context;

    public PaymentListAdapter(List<Payment> list, Context context) {
        this.context = context;
        paymentList = list;
    }

    @Override
    public int getCount() {
        return paymentList.size();
    }

    /**
     * getItem returns null and getItemId 0, so the position is the only handle on a row's Payment.
     */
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payment_list_item, parent, false);
            holderView = new HolderView();
            holderView.paymentIcon = (ImageView) convertView.findViewById(R.id.payment_icon);
            holderView.paymentText = (TextView) convertView.findViewById(R.id.payment_text);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        setView(holderView, position);
        return convertView;
    }

    private void setView(HolderView holderView, int position) {
        holderView.paymentIcon.setImageResource(paymentList.get(position).getPaymentIconResId());
        // The value is a string resource ID, so setText(int) resolves the resource rather than
        // showing the number.
        holderView.paymentText.setText(paymentList.get(position).getPaymentNameResId());
    }

    /**
     * Caches the two child views so recycled rows skip findViewById.
     */
    private static class HolderView {
        ImageView paymentIcon;
        TextView paymentText;
    }
}
