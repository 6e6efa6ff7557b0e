/*
 * Shows a course-discovery page in three stacked sections: suggested, inner public and public
 * courses, each built as horizontal RecyclerViews inside its own LinearLayout. A refresh starts at
 * getNewData, which resets paging and runs querySuggestCourse, then queryInnerPublicCourse, then
 * queryPublicCourse. Each request starts the next whatever its outcome, and the last one rebuilds
 * every section and writes all three lists to the cache. Without a network, cached lists are shown
 * instead. The static isSubscribeCourseChange flag requests a reload on the next resume or show.
 * The title icon opens a code scanner, and its result is looked up on the server to open a course
 * detail screen.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.Bean.SuggestCourse;
import com.melrovan.edu.R;
import com.melrovan.edu.http.MelrovanDataController;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.course.CourseSearchActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.melrovan.edu.noobieUI.adapter.PublicCoursesRecyclerViewAdapter;
import com.melrovan.edu.noobieUI.adapter.SuggestCoursesRecyclerViewAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.DisplayUtils;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.quasavan.scancode.activity.ScanerAcvivity;
import com.quasavan.scancode.bean.CodeType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnSubscribeCoursesFragmentV1 extends BaseFragment {

	@BindView(R.id.course_ptr_scrollview)
	PullToRefreshScrollView ptrScrollView;
	@BindView(R.id.course_list_linearlayout)
	LinearLayout listLinearLayout;
	@BindView(R.id.suggest_course_linearlayout)
	LinearLayout suggestCourselayout;
	@BindView(R.id.public_course_linearlayout)
	LinearLayout pubCourselayout;
	@BindView(R.id.inner_public_course_linearlayout)
	LinearLayout innerPublayout;
	@BindView(R.id.search_keyword_edt)
	TextView searchHintText;
	@BindView(R.id.title_text)
	TextView title;
	@BindView(R.id.right_img)
	ImageView titleRightImg;

	/**
	 * The three lists are cleared and refilled in place and then handed to new adapters on every
	 * rebuild.
	 */
	private ArrayList<CourseGroup> innerPubCourseList = new ArrayList<>();
	private ArrayList<CourseGroup> pubCourseList = new ArrayList<>();
	/**
	 * A LinkedList is used because querySuggestCourse pads the list at both ends with addFirst and
	 * addLast.
	 */
	private LinkedList<SuggestCourse> suggestCourseList = new LinkedList<>();
	/**
	 * Height in pixels of every course row, set once in initView. Example: screen 1920, status bar
	 * 72, top bar 144, navi bar 144 gives (1920-72-144-144)/3 = 520.
	 */
	private int itemHeight;

	@Override
	protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_unbscribe_course_v1, null);
		ButterKnife.bind(this, rootView);
		// Forcing the flag true makes the first onResume after the view is created load data.
		isSubscribeCourseChange = true;
		initView();
		initEvent();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The load runs only when a change was flagged; the flag is reset right away so later
		// resumes do nothing.
		if(isSubscribeCourseChange){
			getDataIfNetAvaliable();
			isSubscribeCourseChange = false;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Showing the fragment again reloads straight away if a change was flagged, without a
			// network check; otherwise it loads only when no public courses are held yet.
			if(isSubscribeCourseChange){
				getNewData();
			}else if(pubCourseList.size() == 0 ){//第一次进入没有数据的时候自动刷新数据
				getDataIfNetAvaliable();
			}
		}
	}

	@Override
	protected void initView() {
		title.setText("发现");
		titleRightImg.setImageResource(com.melrovan.edu.R.drawable.icon_qr_code_white);
		titleRightImg.setVisibility(View.VISIBLE);
		searchHintText.setText("搜索");

		int topBarHeight = getResources().getDimensionPixelSize(com.melrovan.edu.R.dimen.top_bar_height);
		int naviBarHeight = getResources().getDimensionPixelSize(com.melrovan.edu.R.dimen.navi_bar_height);
		// The usable height is split into thirds, so about three rows fit on screen between the
		// bars.
		itemHeight = (CacheUtil.getScreenHeight() -	CacheUtil.getStatusBarHeight() - topBarHeight - naviBarHeight)/3;

	}

	@Override
	protected void initEvent() {
		searchHintText.setOnClickListener(this);
		titleRightImg.setOnClickListener(this);

		ptrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getNewData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// currPage moves past FIRST_PAGE only after a first-page public response, so
				// pulling up before that repeats the whole refresh chain rather than asking for
				// page 2.
				if(currPage != FIRST_PAGE){
					queryPublicCourse();
				}else {
					getNewData();
				}
			}
		});
	}

	/**
	 * When offline a toast is shown and cached lists fill the sections, with no server request.
	 */
	private void getDataIfNetAvaliable() {
		if(NetworkUtil.isNetAvailable(activity)){
			getNewData();
		}else{
			ToastUtil.netDisavaliable(activity);
			getCacheData();
		}
	}

	//获取本地缓存数据
	private void getCacheData() {
		ArrayList<CourseGroup> pub = CacheUtil.getPubCourses();
		ArrayList<CourseGroup> innerPub = CacheUtil.getInnerPubCourses();
		ArrayList<SuggestCourse> cmsList = CacheUtil.getSuggestCourses();
		// A cached list replaces the in-memory one only if it is non-null and non-empty; otherwise
		// the current content stays.
		if(cmsList != null && cmsList.size()>0){
			suggestCourseList.clear();
			suggestCourseList.addAll(cmsList);
		}
		if(pub !=null && pub.size() > 0){
			pubCourseList.clear();
			pubCourseList.addAll(pub);
		}
		if(innerPub != null && innerPub.size() > 0){
			innerPubCourseList.clear();
			innerPubCourseList.addAll(innerPub);
		}
		adaptAllRecyclerView();
	}

	private void getNewData() {
		// Resetting the page makes queryPublicCourse fetch page 1 and clear the old public list.
		currPage = FIRST_PAGE;
		querySuggestCourse();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.right_img:
				// The request code 1001 is what onActivityResult matches to recognise the
				// scanner's result.
				startActivityForResult(new Intent(activity, ScanerAcvivity.class), 1001);
				break;
			case R.id.search_keyword_edt:
				activity.startActivity(new Intent(activity, CourseSearchActivity.class));
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {
				String resultKey = data.getStringExtra("KEY_SCAN_CODE_RESULT");
				CodeType type = (CodeType) data.getSerializableExtra("KEY_SCAN_CODE_TYPE");
				LogUtil.d(TAG, "scan type = " + type + "   result  = "+resultKey);

				switch (type){
					case QR_CODE:
						String courseId = null;
						try {
							// A QR code must hold Base64 text that parses as JSON with a non-empty
							// "id". Failed decoding, invalid JSON, a missing key or an empty id
							// all show the invalid-code dialog.
							byte[] decodeByte = Base64.decode(resultKey, Base64.DEFAULT);
							String json = new String(decodeByte);
							try {
								JSONObject jsonObject = new JSONObject(json);
								courseId = jsonObject.getString("id");
								if (!TextUtils.isEmpty(courseId)){
									qrCodeToOrder(courseId);
								}else DialogMaker.showAlertDialog(activity,  null, "无效二维码！", true, null);
							} catch (JSONException e) {
								e.printStackTrace();
								DialogMaker.showAlertDialog(activity,  null, "无效二维码！", true, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogMaker.showAlertDialog(activity,  null, "无效二维码！", true, null);
						}
						break;
					// Every code type other than QR_CODE is sent as-is to the barcode lookup.
					default:
						barCodeToOrder(resultKey);
						break;
				}
			}

		}
	}

	//通过条形码查询课程
	private void barCodeToOrder(String barCode){
		MelrovanAPI.queryCourseByBarCode(barCode, new QueryCallback() {
			@Override
			public void onSuccess(ResponseEntity reponseEntity) throws Exception {
				// The response message is parsed as a Course. A null result goes through
				// onFailure, so it shows the same invalid-code dialog as a server failure.
				Course course = GsonUtil.fromJson(reponseEntity.getMsg(), Course.class);
				if(course != null){
					Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
					intent.putExtra("COURSE", course);
					activity.startActivity(intent);
				}else {
					onFailure(reponseEntity);
				}

			}

			@Override
			public void onFailure(ResponseEntity reponseEntity) {
				DialogMaker.showAlertDialog(activity,  null, "无效条形码！", true, null);
			}

			@Override
			public void onError(String error) {
				DialogMaker.showNoNetWorkDialog(activity);
			}
		});
	}

	//通过二维码中的课程id查询课程
	private void qrCodeToOrder(String courseId){
		MelrovanAPI.queryCourseInfo(courseId, new QueryCallback() {
			@Override
			public void onSuccess(ResponseEntity reponseEntity) throws Exception {
				// Same flow as the barcode lookup, but keyed by course id and with the QR-code
				// wording in the failure dialog.
				Course course = GsonUtil.fromJson(reponseEntity.getMsg(), Course.class);
				if(course != null){
					Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
					intent.putExtra("COURSE", course);
					activity.startActivity(intent);
				}else {
					onFailure(reponseEntity);
				}

			}

			@Override
			public void onFailure(ResponseEntity reponseEntity) {
				DialogMaker.showAlertDialog(activity,  null, "无效二维码！", true, null);
			}

			@Override
			public void onError(String error) {
				DialogMaker.showNoNetWorkDialog(activity);
			}
		});
	}


	//获取推荐课程
	private void querySuggestCourse() {
		MelrovanAPI.getSuggestCourse(new QueryCallback() {
			@Override
			public void onSuccess(ResponseEntity reponseEntity) throws Exception {
				Gson gson = new Gson();
				List<SuggestCourse> data = gson.fromJson(reponseEntity.getMsg(), new TypeToken<List<SuggestCourse>>(){}.getType());
				// A non-empty result replaces the list and adds a blank SuggestCourse at each end;
				// 3 items become 5 entries. An empty result clears the list, and a null result
				// keeps the old one.
				if (data!= null && data.size()>0){
					suggestCourseList.clear();
					suggestCourseList.addAll(data);
					suggestCourseList.addFirst(new SuggestCourse());
					suggestCourseList.addLast(new SuggestCourse());
				}else if(data!= null && data.size()==0){
					suggestCourseList.clear();
				}
				// Every outcome of this request, including failure and error, continues the chain
				// so the later sections still load.
				queryInnerPublicCourse();
			}

			@Override
			public void onFailure(ResponseEntity reponseEntity) {
				queryInnerPublicCourse();
			}

			@Override
			public void onError(String error) {
				queryInnerPublicCourse();
			}
		});
	}

	//获取内部公开课程
	private void queryInnerPublicCourse() {
		MelrovanAPI.getInnerPubCourse(new QueryCallback() {
			@Override
			public void onSuccess(ResponseEntity reponseEntity) throws Exception {
				Gson gson = new Gson();
				ArrayList<CourseGroup> data = gson.fromJson(reponseEntity.getMsg(), new TypeToken<List<CourseGroup>>(){}.getType());
				// Any successful response clears the inner list, even one that parses to null.
				// Non-empty data goes through deleteEmptyGroup, addFirstElement and
				// addLastElement, in that order, before being stored.
				innerPubCourseList.clear();
				if (data!= null && data.size()>0){
					MelrovanDataController.deleteEmptyGroup(data);
					MelrovanDataController.addFirstElement(data);
					MelrovanDataController.addLastElement(data);
					innerPubCourseList.addAll(data);
				}
				queryPublicCourse();
			}

			@Override
			public void onFailure(ResponseEntity reponseEntity) {
				queryPublicCourse();
			}

			@Override
			public void onError(String error) {
				queryPublicCourse();
			}
		});
	}

	//获取普通公开课程
	private void queryPublicCourse() {
		MelrovanAPI.getDisplayCourseList(currPage, new QueryCallback() {
			@Override
			public void onSuccess(ResponseEntity reponseEntity) throws Exception {
				// The pull-to-refresh indicator is stopped on every outcome so it never stays
				// spinning.
				ptrScrollView.onRefreshComplete();
				Gson gson = new Gson();
				ArrayList<CourseGroup> data = gson.fromJson(reponseEntity.getMsg(), new TypeToken< List<CourseGroup>>(){}.getType());
				// A non-empty page is appended after the groups are processed, and page 1 first
				// clears the old list. The page counter then advances, so with 2 groups on page 1
				// the list is replaced and currPage becomes 2.
				if(data != null && data.size() > 0){
					if (currPage == FIRST_PAGE){
						pubCourseList.clear();
					}
					MelrovanDataController.deleteEmptyGroup(data);
					MelrovanDataController.addFirstElement(data);
					MelrovanDataController.addLastElement(data);
					pubCourseList.addAll(data);
					currPage += 1;
				}else if(data != null && data.size() == 0){
					// An empty first page clears the list and still advances the counter, so the
					// next pull-up asks for page 2. An empty later page only shows a "no more
					// courses" toast and keeps the counter.
					if(currPage == FIRST_PAGE){
						pubCourseList.clear();
						currPage += 1;
					}else {
						ToastUtil.showToastShort(context, "已没有更多课程!");
					}

				}
				// All sections are rebuilt, not only the public one, because the earlier chain
				// steps changed their lists without redrawing.
				adaptAllRecyclerView();

			}

			@Override
			public void onFailure(ResponseEntity reponseEntity) {
				// On failure or error the existing lists are kept but still redrawn, so suggested
				// and inner results from this refresh appear.
				ptrScrollView.onRefreshComplete();
				adaptAllRecyclerView();
			}

			@Override
			public void onError(String error) {
				ptrScrollView.onRefreshComplete();
				adaptAllRecyclerView();
			}
		});
	}

	private void adaptAllRecyclerView() {
		// Clearing the flag here lets any finished load, from the network or the cache, satisfy a
		// pending reload request.
		isSubscribeCourseChange = false;
		addSuggestCourseRecyclerView();
		addInnerPubCourseRecyclerView();
		addPubCourseRecyclerView();
	}

	private void addSuggestCourseRecyclerView(){
		// The list is written to the cache before drawing, even when empty, though getCacheData
		// ignores empty cached lists.
		CacheUtil.saveSuggestCourse(suggestCourseList);
		suggestCourselayout.removeAllViews();
		// Old views are removed first, so an empty list leaves the section blank with no title.
		if(suggestCourseList.size() == 0) return;

		LogUtil.e(TAG, "addSuggestCourseRecyclerView");
		// The parent is passed only so the title gets proper layout params; with attachToRoot
		// false it is added to the section layout instead.
		View v = LayoutInflater.from(context).inflate(R.layout.unsubscribe_course_column_title, listLinearLayout, false);
		((TextView)v.findViewById(R.id.title)).setText("邀请");
		suggestCourselayout.addView(v);

		RecyclerView rv = initRecyclerView();
		// All suggestions share one RecyclerView, while the group sections below create one
		// RecyclerView per CourseGroup.
		SuggestCoursesRecyclerViewAdapter adapter = new SuggestCoursesRecyclerViewAdapter(activity, rv, suggestCourseList);
		rv.setAdapter(adapter);
		suggestCourselayout.addView(rv);
	}

	private void addInnerPubCourseRecyclerView(){
		CacheUtil.saveInnerPubCourses(innerPubCourseList);
		innerPublayout.removeAllViews();
		if(innerPubCourseList.size() == 0) return;

		LogUtil.e(TAG, "addInnerPubCourseRecyclerView");
		View v = LayoutInflater.from(context).inflate(R.layout.unsubscribe_course_column_title, listLinearLayout, false);
		((TextView)v.findViewById(R.id.title)).setText("内部公开");
		innerPublayout.addView(v);

		for (CourseGroup group : innerPubCourseList) {
			RecyclerView rv = initRecyclerView();
			// The last adapter argument is 1 for inner public groups, and 0 for public groups in
			// addPubCourseRecyclerView.
			PublicCoursesRecyclerViewAdapter adapter = new PublicCoursesRecyclerViewAdapter(activity, rv, group, group.getCourseList(), 1);
			rv.setAdapter(adapter);
			innerPublayout.addView(rv);
		}
	}

	private void addPubCourseRecyclerView(){
		CacheUtil.savePubCourses(pubCourseList);
		pubCourselayout.removeAllViews();
		if(pubCourseList.size() == 0) return;
		LogUtil.e(TAG, "addPubCourseRecyclerView");
		View v0 = LayoutInflater.from(context).inflate(R.layout.unsubscribe_course_column_title, listLinearLayout, false);
		((TextView)v0.findViewById(R.id.title)).setText("公共");
		pubCourselayout.addView(v0);

		for (CourseGroup group : pubCourseList) {
			RecyclerView rv0 = initRecyclerView();
			PublicCoursesRecyclerViewAdapter adapter0 = new PublicCoursesRecyclerViewAdapter(activity, rv0, group, group.getCourseList(), 0);
			rv0.setAdapter(adapter0);
			pubCourselayout.addView(rv0);
		}
	}

	/**
	 * Each list is full screen width and itemHeight tall and scrolls horizontally. setHasFixedSize
	 * fits here because the size is set by these params, not by the adapter's content.
	 */
	private RecyclerView initRecyclerView() {
		RecyclerView rv = (RecyclerView) View.inflate(activity, R.layout.simple_recyclerview, null);
		int rvHeight = itemHeight;
		int rvWidth = DisplayUtils.getScreenWidth(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rvWidth, rvHeight);
		rv.setLayoutParams(params);
		rv.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv.setLayoutManager(llm);
		return  rv;
	}

	/**
	 * Page numbers sent to getDisplayCourseList start at 1.
	 */
	private final int FIRST_PAGE = 1;
	private int currPage = FIRST_PAGE;

	/**
	 * Static, so the flag is shared by every instance, and any code can set it to request a reload
	 * on the next resume or show.
	 */
	public static boolean isSubscribeCourseChange = false;

}
