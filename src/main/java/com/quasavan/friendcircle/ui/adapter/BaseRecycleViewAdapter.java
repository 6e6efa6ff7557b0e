package com.quasavan.friendcircle.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.quasavan.friendcircle.model.CircleItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the posts the feed shows; setDatas keeps the caller's list itself, not a copy.
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<CircleItemV2> datas = new ArrayList<>();

    public List<CircleItemV2> getDatas() {
        return datas;
    }

    public void setDatas(List<CircleItemV2> datas) {
        this.datas = datas;
    }
}
