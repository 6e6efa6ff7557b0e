/*
 * Binds StudyCourseMainFragment's views with ButterKnife: the constructor fills sixteen fields
 * from the inflated source by id, and unbind sets the same sixteen back to null, then releases the
 * target so a later unbind throws.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class StudyCourseMainFragment_ViewBinding<T extends StudyCourseMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudyCourseMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Gives the fragment's rootView field the view with id v_root found inside source, replacing
    // whatever that field held before binding.
    target.rootView = Utils.findRequiredView(source, R.id.v_root, "field 'rootView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
    target.scanImage = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'scanImage'", ImageView.class);
    // These six ids form the same points header that ImEntranceFragment's binding looks up; each
    // lookup is required, so a layout without them fails here.
    target.intergralBackView = Utils.findRequiredViewAsType(source, R.id.jifeng_backview, "field 'intergralBackView'", LinearLayout.class);
    target.vLineView = Utils.findRequiredView(source, R.id.vline, "field 'vLineView'");
    target.hLineView = Utils.findRequiredView(source, R.id.hline, "field 'hLineView'");
    target.teachTV = Utils.findRequiredViewAsType(source, R.id.teach_intergraltextView, "field 'teachTV'", TextView.class);
    target.studyTV = Utils.findRequiredViewAsType(source, R.id.study_intergraltextView, "field 'studyTV'", TextView.class);
    target.jifengTV = Utils.findRequiredViewAsType(source, R.id.jifeng_textView, "field 'jifengTV'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_course_list, "field 'tabLayout'", TabLayout.class);
    target.editColumnV = Utils.findRequiredViewAsType(source, R.id.edit_column_imv, "field 'editColumnV'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_course_list, "field 'viewPager'", ViewPager.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.no_subscribe_course, "field 'tipsView'", TextView.class);
    // loginBtn is checked as a Button and the two containers below as RelativeLayout; a layout
    // using another class for these ids fails at bind time.
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_tips, "field 'loginBtn'", Button.class);
    target.loadinglayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadinglayout'", RelativeLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // rootView is cleared along with the child views, so the fragment keeps no root reference
    // after unbind.
    target.rootView = null;
    target.titleTv = null;
    target.scanImage = null;
    target.intergralBackView = null;
    target.vLineView = null;
    target.hLineView = null;
    target.teachTV = null;
    target.studyTV = null;
    target.jifengTV = null;
    target.tabLayout = null;
    target.editColumnV = null;
    target.viewPager = null;
    target.tipsView = null;
    target.loginBtn = null;
    target.loadinglayout = null;
    target.searchView = null;

    this.target = null;
  }
}
