/*
 * Shows a paged grid of poster templates from the server, with an auto-rotating image carousel
 * above it and controls to filter by theme and sort by newest or most viewed. Each filter change,
 * sort change, pull-down or parent-theme change rebuilds the same request table and calls
 * getPosterByMap. That method replaces mList when its page argument is "1" and appends otherwise,
 * and it advances pageIndex only when a page returns rows. Network callbacks, worker threads and
 * the carousel timer hand work to the Handler by message code: carousel results build pager pages
 * and start the timer, copy results open the editor, and timer ticks advance the pager. initData
 * creates mList and the grid adapter, so it must run before any poster result arrives; when the
 * stored guide flag is set, it runs only from the guide popup's callback.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.EditPosterActivity;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.adapter.LibGridAdapter;
import com.bratevio.vcanmou.adapter.MyPagerAdapter;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.adapter.entity.PosterTypeThemeItem;
import com.bratevio.vcanmou.model.ImageCarousel;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiAddEnshrines;
import com.bratevio.vcanmou.net.api.ApiCopyPosterTemplate;
import com.bratevio.vcanmou.net.api.ApiGetImageCarousel;
import com.bratevio.vcanmou.net.api.ApiGetPosterByMap;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.ChoosePosterTemplatePopupWindow;
import com.bratevio.vcanmou.view.PosterTemolateEditPopupWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterLibFragment extends Fragment implements View.OnClickListener {
	private View mRootView;
	private GridView mLibGrid;
	private LibGridAdapter mLibGridAdapter;
	private List<PosterGridItem> mList;
	private LayoutInflater mInflater;
	private Context context;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;
	private int positon = 0;
	private TextView mChooseThemeTv;
	private TextView new_theme_text;
	private TextView hot_theme_text;
	private ViewPager mPage;// 轮播控件对象
	private MyPagerAdapter myPagerAdapter;
	private Timer timer; // 自定义计时器
	private TimerTask task;// 计时器任务
	/**
	 * Message codes sent to handler; each matches one case in handleMessage.
	 */
	private final static int COPY_POSTER_FINISH = 1;
	private final static int GET_IMAGE_CAROUSEL_FINISH = 2;
	private final static int SEND_TIME = 3;
	private final static int SELECT_THEME_BY_PARENTID = 4;
	private List<ImageCarousel> mImageCarouselList = new ArrayList<ImageCarousel>();// 轮播的数据
	/**
	 * One ImageView per carousel entry, handed to MyPagerAdapter; its size is the modulus for
	 * auto-rotation and the total shown in all_item.
	 */
	private ArrayList<View> pageListViews = new ArrayList<View>();
	private PosterTemolateEditPopupWindow mEditPopupWindow;
	private final String TAG = "PosterLibFragment";
	/**
	 * Next page to request on pull-up. Each fresh query resets it to 1, and getPosterByMap raises
	 * it after any non-empty page, so loading page 1 with 10 rows leaves it at 2.
	 */
	private int pageIndex = 1;
	private final int pageSize = 10;
	/**
	 * Values sent as ordercolumn. ThemeSelect starts empty, so requests carry an empty sort column
	 * until a sort label is tapped.
	 */
	private final static String THEME_NEW = "SetTime";
	private final static String THEME_HOT = "P_ViewCount";
	private String ThemeSelect = "";
	/**
	 * Theme filter sent as PT_ID and PT_ParentID; the theme chooser sets at most one of the two
	 * non-empty, and pull-down clears both.
	 */
	private String currentPt_id = "";
	private String currentPt_parentId = "";
	public String getCurrentPt_parentId() {
		return currentPt_parentId;
	}

	/**
	 * Stores the parent theme, and when it is non-empty and initView has already assigned context,
	 * sends SELECT_THEME_BY_PARENTID from a worker thread so the reload runs inside handleMessage.
	 */
	public void setCurrentPt_parentId(String currentPt_parentId) {
		this.currentPt_parentId = currentPt_parentId;
		if(!TextUtils.isEmpty(currentPt_parentId) && context != null){// 页面未创建时由 initData 按该主题加载
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = SELECT_THEME_BY_PARENTID;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_lib, container, false);
		// Used for every carousel image: the same placeholder drawable covers loading, empty URI
		// and failure, with memory and disc caching on and RGB_565 to halve bitmap memory.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).showImageOnLoading(R.drawable.sophie)
				.showImageForEmptyUri(R.drawable.sophie).showImageOnFail(R.drawable.sophie).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
		initView();
		// When the guide flag is true it is cleared first, so the guide shows once, and loading
		// waits for the guide's callback.
		boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "poster_module", false);
		if (boo) {
			VcmPreferenceUtils.putBoolean(context, "guid_page_data", "poster_module", false);
			initPageViewData(getActivity());
		} else {
			initData();
		}
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the carousel timer and drops any queued tick so no SEND_TIME reaches views that
		// are gone; nulling task lets the next GET_IMAGE_CAROUSEL_FINISH start a new timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		task = null;
		handler.removeMessages(SEND_TIME);
		super.onDestroyView();
	}

	// 根据选择的类型，切换主题类型字体颜色
	private void switchTextColor(int index) {
		// Index 1 highlights the newest label and 2 the most-viewed one; any other value leaves
		// both colors as they are.
		switch (index) {
			case 1:
				new_theme_text.setTextColor(context.getResources().getColor(R.color.red_1));
				hot_theme_text.setTextColor(context.getResources().getColor(R.color.text_theme_dimgrey));
				break;
			case 2:
				new_theme_text.setTextColor(context.getResources().getColor(R.color.text_theme_dimgrey));
				hot_theme_text.setTextColor(context.getResources().getColor(R.color.red_1));
				break;
		}
	}

	private void initView() {
		// context is assigned here first because every later step, including the guard in
		// setCurrentPt_parentId, depends on it; the activity must be a BaseActivity, since it is
		// cast here and in each request.
		context = getActivity();
		mInflater = ((BaseActivity) context).getLayoutInflater();
		mPage = (ViewPager) mRootView.findViewById(R.id.lib_vpage);
		current_item = (TextView) mRootView.findViewById(R.id.current_item);
		all_item = (TextView) mRootView.findViewById(R.id.all_item);
		mPullRefreshScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			// Full refresh: clears the theme filter but keeps the sort order, requests page 1 and
			// reloads the carousel.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageIndex = 1;
				currentPt_id = "";
				currentPt_parentId = "";
				Hashtable<String, String> mTable2 = new Hashtable<String, String>();
				mTable2.put("MC_ID", "0");
				mTable2.put("PT_ID", currentPt_id);
				mTable2.put("PT_ParentID", currentPt_parentId);
				mTable2.put("P_State", "2");
				mTable2.put("P_IsTemplate", "true");
				mTable2.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
				mTable2.put("PageIndex", "1");// 第几页数据
				mTable2.put("PageSize", String.valueOf(pageSize));// 每页数据数量
				getPosterByMap(context, mTable2, "1");
				Hashtable<String, String> mTable3 = new Hashtable<String, String>();
				mTable3.put("IC_Type", "3");// 轮播图类型如果是海报的话传3
				getImageCarousel(context, mTable3);
			}

			// Requests pageIndex, which already points past the last non-empty page; any value
			// other than "1" makes the result append to mList rather than replace it.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Hashtable<String, String> mTable2 = new Hashtable<String, String>();
				mTable2.put("MC_ID", "0");
				mTable2.put("PT_ID", currentPt_id);
				mTable2.put("PT_ParentID", currentPt_parentId);
				mTable2.put("P_State", "2");
				mTable2.put("P_IsTemplate", "true");
				mTable2.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
				mTable2.put("PageIndex", String.valueOf(pageIndex));// 第几页数据
				mTable2.put("PageSize", String.valueOf(pageSize));// 每页数据数量
				getPosterByMap(context, mTable2, String.valueOf(pageIndex));
			}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();

		mLibGrid = (GridView) mRootView.findViewById(R.id.pull_refresh_grid);
		mLibGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Uses the clicked position as an index into mList, relying on the grid showing
				// mList in the order passed to setData.
				final int clickPosition = position;
				View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_poster_template_edit, null);
				mEditPopupWindow = new PosterTemolateEditPopupWindow(context, popupView);
				mEditPopupWindow
						.setEditPosterTemplateCallback(new PosterTemolateEditPopupWindow.EditPosterTemplateCallback() {
							@Override
							public void result(int editType) {
								// Copy and bookmark send the signed-in merchant and user IDs from
								// LoginInfo, and the bookmark sends type "1"; any other editType
								// does nothing.
								switch (editType) {
									case 1:// 采用模板
										copyPosterTemplate(context, mList.get(clickPosition).getP_id(), LoginInfo.getMc_id(context),
												LoginInfo.getU_id(context));
										break;
									case 2:// 收藏
										addEnshrines(context, LoginInfo.getMc_id(context), LoginInfo.getU_id(context), "1", mList
												.get(clickPosition).getP_id());
										break;
									case 3:// 预览
										ShareAndSpreadPreviewActivity.actionStart(context, mList.get(clickPosition), 1);
										break;
								}
							}
						});
				mEditPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		mChooseThemeTv = (TextView) mRootView.findViewById(R.id.choose_theme_tv);
		mChooseThemeTv.setOnClickListener(this);
		new_theme_text = (TextView) mRootView.findViewById(R.id.new_theme_text);
		hot_theme_text = (TextView) mRootView.findViewById(R.id.hot_theme_text);
		new_theme_text.setOnClickListener(this);
		hot_theme_text.setOnClickListener(this);
		// Keeps currentGundongItem in step with manual swipes, so the next timer tick continues
		// from the chosen page; the label shown is 1-based.
		mPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentGundongItem = position;
				current_item.setText((currentGundongItem + 1) + "");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData() {
		// The adapter and mList are created before any request, since the getPosterByMap callback
		// writes into both.
		mLibGridAdapter = new LibGridAdapter(getActivity(), new ArrayList<PosterGridItem>());
		mLibGrid.setAdapter(mLibGridAdapter);
		mList = new ArrayList<>();

		Hashtable<String, String> mTable2 = new Hashtable<String, String>();
		pageIndex = 1;
		mTable2.put("MC_ID", "0");
		mTable2.put("PT_ID", currentPt_id);
		mTable2.put("PT_ParentID", currentPt_parentId);
		mTable2.put("P_State", "2");
		mTable2.put("P_IsTemplate", "true");
		mTable2.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
		mTable2.put("PageIndex", "1");// 第几页数据
		mTable2.put("PageSize", String.valueOf(pageSize));// 每页数据数量
		getPosterByMap(context, mTable2, "1");

		Hashtable<String, String> mTable3 = new Hashtable<String, String>();
		mTable3.put("IC_Type", "3");// 轮播图类型如果是海报的话传3
		getImageCarousel(context, mTable3);

		// 动态设置ViewPager控件的大小
		Log.d("sH", "sh=" + DisplayUtil.getScreenWidth(context));
		android.view.ViewGroup.LayoutParams pra = (android.view.ViewGroup.LayoutParams) mPage.getLayoutParams();
		// Worked case: a 1080-pixel-wide screen gives a 540-pixel-tall pager.
		int width = DisplayUtil.getScreenWidth(context);
		pra.width = width;// 得到屏幕宽度，根据比例再设高度，例如按2:1的比例
		pra.height = width / 2;
		mPage.setLayoutParams(pra);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.choose_theme_tv:// 打开主题选择窗口
				View popupView2 = LayoutInflater.from(context).inflate(R.layout.popubwindow_choose_template_theme, null);
				ChoosePosterTemplatePopupWindow popupWindow = new ChoosePosterTemplatePopupWindow(context, popupView2);
				popupWindow.setThemeItemClickCallBck(new ChoosePosterTemplatePopupWindow.ThemeItemClickCallBck() {
					@Override
					public void result(PosterTypeThemeItem posterTypeThemeItem) {
						// Only non-empty theme fields go into the table. If both IDs are
						// non-empty, both keys are sent, but the stored state keeps only the
						// parent ID. This request carries no PageIndex or PageSize, while the page
						// argument "1" still makes the result replace mList.
						pageIndex = 1;
						Hashtable<String, String> mTable = new Hashtable<String, String>();
						mTable.put("MC_ID", "0");
						if (!TextUtils.isEmpty(posterTypeThemeItem.getPt_id())) {
							mTable.put("PT_ID", posterTypeThemeItem.getPt_id());
							currentPt_id = posterTypeThemeItem.getPt_id();
							currentPt_parentId = "";
						}
						if (!TextUtils.isEmpty(posterTypeThemeItem.getPt_parentId())) {
							currentPt_id = "";
							currentPt_parentId = posterTypeThemeItem.getPt_parentId();
							mTable.put("PT_ParentID", posterTypeThemeItem.getPt_parentId());
						}
						mTable.put("P_State", "2");
						mTable.put("P_IsTemplate", "true");
						mTable.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
						getPosterByMap(context, mTable, "1");
					}
				});
				popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.new_theme_text:
				// Changing the sort restarts at page 1 but keeps the current theme filter.
				ThemeSelect = THEME_NEW;
				switchTextColor(1);
				pageIndex = 1;
				Hashtable<String, String> mTable = new Hashtable<String, String>();
				mTable.put("MC_ID", "0");
				mTable.put("PT_ID", currentPt_id);
				mTable.put("PT_ParentID", currentPt_parentId);
				mTable.put("P_State", "2");
				mTable.put("P_IsTemplate", "true");
				mTable.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
				mTable.put("PageIndex", "1");// 第几页数据
				mTable.put("PageSize", String.valueOf(pageSize));// 每页数据数量
				getPosterByMap(context, mTable, "1");
				break;
			case R.id.hot_theme_text:
				ThemeSelect = THEME_HOT;
				switchTextColor(2);
				pageIndex = 1;
				Hashtable<String, String> mTable2 = new Hashtable<String, String>();
				mTable2.put("MC_ID", "0");
				mTable2.put("PT_ID", currentPt_id);
				mTable2.put("PT_ParentID", currentPt_parentId);
				mTable2.put("P_State", "2");
				mTable2.put("P_IsTemplate", "true");
				mTable2.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
				mTable2.put("PageIndex", "1");// 第几页数据
				mTable2.put("PageSize", String.valueOf(pageSize));// 每页数据数量
				getPosterByMap(context, mTable2, "1");
				break;
		}
	}

	/**
	 * 显示引导页面
	 */
	private void initPageViewData(Context mContext) {
		// When the guide flag is set, this callback is the only path in this class to initData, so
		// the list loads once the guide calls back; 3 is passed to the popup as is.
		View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
		AdminGuidePagePopupWindow guidePagePopupWindow = new AdminGuidePagePopupWindow(mContext, popupWinView,
				new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
					@Override
					public void callBack() {
						initData();
					}
				}, 3);
		guidePagePopupWindow.showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 网络请求
	 */
	private void getPosterByMap(final Context context, Hashtable<String, String> mTable, final String PageIndex) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On retCode 0 the "List" array is parsed, and each row combines U_UserName with fields
		// from its PostersEntity object into a PosterGridItem marked as a template.
		HttpRequestController.getPosterByMap(context, mTable, new HttpResponseListener<ApiGetPosterByMap.ApiGetPosterByMapResponse>() {
			@Override
			public void onResult(ApiGetPosterByMap.ApiGetPosterByMapResponse response) {
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						JSONArray list = jsonObject.getJSONArray("List");
						if (PageIndex.equals("1")) {
							mList.clear();
						}
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = list.getJSONObject(i);
							String U_UserName = item.getString("U_UserName");
							JSONObject PostersEntity = item.getJSONObject("PostersEntity");

							int P_ID = PostersEntity.getInt("P_ID");
							String P_Guid = PostersEntity.getString("P_Guid");
							int P_ViewCount = PostersEntity.getInt("P_ViewCount");
							int P_IssueCount = PostersEntity.getInt("P_IssueCount");
							int MC_ID = PostersEntity.getInt("MC_ID");
							String SetTime = PostersEntity.getString("SetTime");
							String P_Title = PostersEntity.getString("P_Title");
							String P_ThumbnailImage = PostersEntity.getString("P_ThumbnailImage");

							PosterGridItem posterGridItem = new PosterGridItem();
							posterGridItem.setAuthorName(U_UserName);
							posterGridItem.setBrowseNum(String.valueOf(P_ViewCount));
							posterGridItem.setForwardNum(String.valueOf(P_IssueCount));
							posterGridItem.setGuid(P_Guid);
							posterGridItem.setImageUrl(P_ThumbnailImage);
							posterGridItem.setP_id(String.valueOf(P_ID));
							posterGridItem.setTitle(P_Title);
							posterGridItem.setReleaseTime(SetTime);
							posterGridItem.setIsTemplate(true);
							posterGridItem.setMc_id(MC_ID);// 商家ID
							mList.add(posterGridItem);

						}
						// A non-empty page advances pageIndex; an empty one still refreshes the
						// adapter and tells the user there is no more data. For example, an empty
						// page 3 leaves pageIndex at 3, so the next pull-up asks for page 3 again.
						if (list.length() > 0) {
							pageIndex++;
							mLibGridAdapter.setData(mList);
						} else {
							mLibGridAdapter.setData(mList);
							Utils.toast(context, "已无更多数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				((BaseActivity) context).dismissCustomDialog();
				// The refresh indicator is closed on both success and failure, so a failed request
				// does not leave the pull gesture stuck; on failure the server's retInfo is shown.
				mPullRefreshScrollView.onRefreshComplete();
				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
	}

	/**
	 * 添加收藏
	 */
	private void addEnshrines(final Context context, String mc_id, String u_id, String e_type, String fk_id) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The dialog closes before the result is checked. Success only shows a toast and changes
		// no state here, while failure shows the server's retInfo.
		HttpRequestController.addEnshrines(context, mc_id, u_id, e_type, fk_id,
				new HttpResponseListener<ApiAddEnshrines.ApiAddEnshrinesResponse>() {
					@Override
					public void onResult(ApiAddEnshrines.ApiAddEnshrinesResponse response) {
						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() == 0) {
							Utils.toast(context, "收藏成功，点击下方收藏按钮并下拉刷新查看");
						} else {
							Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				});
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; worker threads and the timer
	 * send message codes here instead of touching views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case COPY_POSTER_FINISH:
					// msg.obj carries the new poster ID from copyPosterTemplate, and the editor
					// opens on that copy.
					final String p_id = (String) msg.obj;
					EditPosterActivity.templateActionStart(context, p_id, true, true);
					break;
				case GET_IMAGE_CAROUSEL_FINISH:
					// Rebuilds every carousel page and resets the rotation counter, so a reload
					// after pull-down replaces the old pages.
					pageListViews.clear();
					currentGundongItem = 0;
					for (int i = 0; i < mImageCarouselList.size(); i++) {
						final int position = i;
						final ImageView image = new ImageView(context);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						android.view.ViewGroup.LayoutParams pra = new android.view.ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						pra.width = mPage.getWidth();
						pra.height = mPage.getHeight();
						image.setLayoutParams(pra);
						// Image loading runs later from the view's message queue, reading the
						// carousel entry by its captured index; any path without "http" is treated
						// as relative and gets a base address in front.
						image.post(new Runnable() {
							@Override
							public void run() {
								String imageUrl = mImageCarouselList.get(position).getIC_ImagePath();
								// 相对路径补全为完整地址
								if (imageUrl.indexOf("http") == -1) {
									imageUrl = "http://www.posterlib.example/" + imageUrl;
								}
								mImageLoader.displayImage(imageUrl, image, mOptions);
							}
						});
						pageListViews.add(image);
					}
					myPagerAdapter = new MyPagerAdapter(pageListViews);// 创建适配器
					mPage.setAdapter(myPagerAdapter); // 加载适配器
					mPage.setCurrentItem(0);// 默认加载第一个图片
					all_item.setText(pageListViews.size() + "");
					current_item.setText("1");
					// A timer starts only when task is null, so later carousel reloads in the same
					// view reuse it. Timer(true) runs as a daemon, its first tick fires at once,
					// and ticks repeat every 3000 ms.
					if (task == null) {
						task = new TimerTask() { // 开启一个计时器任务，每隔三秒发消息到handler做一次切换
							@Override
							public void run() {
								Message message = new Message();
								message.what = SEND_TIME;
								handler.sendMessage(message);
							}
						};
						timer = new Timer(true);
						timer.schedule(task, 0, 3000);
					}
					break;
				case SEND_TIME:
					// An empty carousel skips the tick, which also avoids a modulo by zero.
					if (pageListViews.isEmpty()) {
						break;
					}
					// The modulo keeps the selected index below the page count while the counter
					// itself keeps rising; the counter is then advanced for the next tick.
					mPage.setCurrentItem(currentGundongItem % pageListViews.size());
					currentGundongItem++;
					current_item.setText(currentGundongItem + "");
					break;
				case SELECT_THEME_BY_PARENTID:
					// Reload requested through setCurrentPt_parentId: page 1 with the filters and
					// sort stored now.
					pageIndex = 1;
					Hashtable<String, String> mTable2 = new Hashtable<String, String>();
					mTable2.put("MC_ID", "0");
					mTable2.put("PT_ID", currentPt_id);
					mTable2.put("PT_ParentID", currentPt_parentId);
					mTable2.put("P_State", "2");
					mTable2.put("P_IsTemplate", "true");
					mTable2.put("ordercolumn", ThemeSelect);// 主题排序规则，THEME_NEW，THEME_HOT
					mTable2.put("PageIndex", "1");// 第几页数据
					mTable2.put("PageSize", String.valueOf(pageSize));// 每页数据数量
					getPosterByMap(context, mTable2, "1");
					break;
			}
		}
	};
	/**
	 * Rotation counter shared by the page-change listener and SEND_TIME ticks; reset to 0 whenever
	 * the carousel pages are rebuilt.
	 */
	private int currentGundongItem = 0;
	private TextView all_item;
	private TextView current_item;

	private void getImageCarousel(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On retCode 0 the old entries are cleared and the "Data" array is parsed into
		// ImageCarousel items. GET_IMAGE_CAROUSEL_FINISH is then sent from a worker thread so the
		// pages are built in handleMessage. A JSON error skips that message, so the pager keeps
		// its old pages.
		HttpRequestController.getImageCarousel(context, mTable,
				new HttpResponseListener<ApiGetImageCarousel.ApiGetImageCarouselResponse>() {
					@Override
					public void onResult(ApiGetImageCarousel.ApiGetImageCarouselResponse response) {
						if (response.getRetCode() == 0) {
							String jsonString = response.getContent();
							mImageCarouselList.clear();
							try {
								JSONObject jsonObject = new JSONObject(jsonString);
								JSONArray dataList = jsonObject.getJSONArray("Data");
								for (int i = 0; i < dataList.length(); i++) {
									JSONObject data = dataList.getJSONObject(i);
									int IC_Id = data.getInt("IC_Id");
									String IC_ImagePath = data.getString("IC_ImagePath");
									String IC_Href = data.getString("IC_Href");
									ImageCarousel imageCarousel = new ImageCarousel();
									imageCarousel.setIC_Id(IC_Id);
									imageCarousel.setIC_ImagePath(IC_ImagePath);
									imageCarousel.setIC_Href(IC_Href);
									mImageCarouselList.add(imageCarousel);
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = GET_IMAGE_CAROUSEL_FINISH;
										handler.sendMessage(message);
									}
								}).start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				});
	}

	/**
	 * 采用模板（复制模板）
	 */
	private void copyPosterTemplate(final Context context, String p_id, String mc_id, String u_id) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On success the server's "Data" string is the copied poster's ID; it travels as msg.obj
		// with COPY_POSTER_FINISH, and handleMessage opens the editor with it. A nonzero retCode
		// only closes the dialog and shows retInfo.
		HttpRequestController.copyPosterTemplate(context, p_id, mc_id, u_id,
				new HttpResponseListener<ApiCopyPosterTemplate.ApiCopyPosterTemplateResponse>() {
					@Override
					public void onResult(ApiCopyPosterTemplate.ApiCopyPosterTemplateResponse response) {
						if (response.getRetCode() == 0) {
							String jsonString = response.getContent();
							try {
								JSONObject jsonObject = new JSONObject(jsonString);
								final String copy_p_id = jsonObject.getString("Data");
								new Thread(new Runnable() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = COPY_POSTER_FINISH;
										message.obj = copy_p_id;
										handler.sendMessage(message);
									}
								}).start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						((BaseActivity) context).dismissCustomDialog();

						if (response.getRetCode() != 0) {
							Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				});
	}
}
