/*
 * Shows a list of organizations, one row each with name, introduction and an image that Universal
 * Image Loader fetches into the row. Rows are recycled with a view holder: getView inflates the
 * layout only when the list has no old row to reuse, then setView writes the current organization
 * into the cached child views.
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

/**
 * 我加入的机构
 */
public class MyAddedOrgListAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getView always read the caller's current list contents.
     */
    private List<Organization> orgList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public MyAddedOrgListAdapter(List<Organization> orgList, Context context) {
        this.orgList = orgList;
        this.context = context;
        // 初始化imageloader
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getCount() {
        return orgList.size();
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
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up once; otherwise the holder stored in the row's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_added_org_list_item, parent, false);
            holderView = new HolderView();
            holderView.orgName = (TextView) convertView.findViewById(R.id.org_name);
            holderView.orgIntro = (TextView) convertView.findViewById(R.id.org_intro);
            holderView.orgImg = (ImageView) convertView.findViewById(R.id.org_img);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        setView(holderView, orgList.get(position));

        return convertView;
    }

    private void setView(HolderView holderView, Organization organization) {
        holderView.orgName.setText(organization.getName());
        holderView.orgIntro.setText(organization.getIntro());
        // Called on every bind, so a recycled row is pointed at the new organization's image
        // instead of keeping the previous one.
        imageLoader.displayImage(organization.getImage(), holderView.orgImg, displayImageOptions);
    }

    // 内部类
    private static class HolderView{
        ImageView orgImg;
        TextView orgName;
        TextView orgIntro;
    }

}
