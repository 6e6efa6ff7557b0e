/*
 * Backs a ListView of organizations found by search, each row showing a name, an icon loaded
 * through Universal Image Loader and an add button. getView reuses recycled rows through a
 * HolderView stored as the view tag, fills it from orgList and rebinds both click handlers. Row
 * clicks and add-button clicks reach the same OrgListClickListener through separate callbacks,
 * each carrying the row position.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Organization;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrgSearchListAdapter extends BaseAdapter {
    private List<Organization> orgList;
    private Context context;
    private OrgListClickListener clickListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    private static class HolderView {
        TextView orgName;
        TextView addOrg;
        ImageView orgImg;
    }

    public OrgSearchListAdapter(List<Organization> orgList, Context context) {
        this.orgList = orgList;
        this.context = context;
        // The loader and display options are fetched once here and shared by every row.
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getCount() {
        return orgList.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so callers must look organizations up in their
     * own list by position.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A fresh row is inflated and its views looked up once; the holder is kept as the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.org_search_list_item, parent, false);
            holderView = new HolderView();
            holderView.orgName = convertView.findViewById(R.id.org_name);
            holderView.addOrg = convertView.findViewById(R.id.apply_add);
            holderView.orgImg = convertView.findViewById(R.id.org_img);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        setView(holderView, orgList.get(position));
        // Listeners are reattached on every call because a recycled row would otherwise report the
        // position it was first bound to.
        setViewClickEvent(convertView, holderView, orgList.get(position), position);
        return convertView;
    }

    private void setView(HolderView holderView, Organization org) {
        holderView.orgName.setText(org.getName());
        imageLoader.displayImage(org.getImage(), holderView.orgImg, displayImageOptions);
    }

    private void setViewClickEvent(View convertView, HolderView holderView, Organization org, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        // The button has its own listener, so a tap on it calls onAddButtonClick instead of
        // onItemClick.
        holderView.addOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAddButtonClick(position);
                }
            }
        });
    }

    public interface OrgListClickListener {
        void onItemClick(int position);

        void onAddButtonClick(int position);
    }

    public void setOnOrgListClickListener(OrgListClickListener listener) {
        clickListener = listener;
    }
}
