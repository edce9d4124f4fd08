/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs swap fragments in the
 * R.id.content container, and whose centre button opens a popup for making a new poster. Tab
 * changes run through navStyle, which recolours the bar, and setTabSelection, which hides every
 * known fragment and then shows or lazily adds the chosen one in a single transaction. Fragment
 * fields are recovered by class-name tag in onCreate, so fragments the FragmentManager restores
 * are reused rather than added again. The starting tab depends on the logged-in restaurant's role.
 * Picture results from other screens are forwarded to EditPosterActivity, and two back presses
 * leave the app.
 */
package com.bratevio.vcanmou.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.fragment.MyInformationFragment;
import com.bratevio.vcanmou.fragment.PosterHomePageFragment;
import com.bratevio.vcanmou.fragment.PosterMarketingDataFragment;
import com.bratevio.vcanmou.fragment.PosterMarketingDataNoPower;
import com.bratevio.vcanmou.fragment.ShareAndCollectionFragment;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.ActivityCollector;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.NewPosterPopupWindow;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager mFragmentManager;
	private FragmentTransaction ft;
	private final String TAG = "PosterHomePageActivity";
	// 海报主页面
	private PosterHomePageFragment posterHomePageFragment;
	/**
	 * Holds the activity itself so the anonymous popup callback and the static helpers get this
	 * activity as their Context.
	 */
	private HomeActivity context = this;

	// 关注
	private ShareAndCollectionFragment guanZhuFragment;
	// 个人信息
	private MyInformationFragment myInformationFragment;
	// 新建海报弹窗
	private NewPosterPopupWindow mNewPosterPopupWindow;

	// 数据统计
	private PosterMarketingDataFragment abHomeFragment;
	// 权限不足
	private PosterMarketingDataNoPower nopowerF;

	/**
	 * Request codes matched in onActivityResult, alongside the literal codes 11, 12 and 13 handled
	 * there.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int SCALE = 5;

	private LinearLayout mRoot;
	private LinearLayout mFRoot;
	private TextView mNavHomePage;
	private ImageView mNavNewMake;
	private TextView mNavcollection;
	private TextView mNavMyInformation;
	private TextView mNavShare;
	private LinearLayout mSubscriptNavigationLly;

	// 用户对象
	private Restaurant rest;
	
	//按两次返回退出应用程序
	private boolean isExitFirst = true;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		super.setContentView(R.layout.activity_home);
		mFragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager restores fragments that were added earlier. Looking
		// them up by the same tags used in ft.add keeps setTabSelection from adding a second copy,
		// since it only adds when the field is null.
		abHomeFragment = (PosterMarketingDataFragment) mFragmentManager.findFragmentByTag(PosterMarketingDataFragment.class.getName());
		nopowerF = (PosterMarketingDataNoPower) mFragmentManager.findFragmentByTag(PosterMarketingDataNoPower.class.getName());
		posterHomePageFragment = (PosterHomePageFragment) mFragmentManager.findFragmentByTag(PosterHomePageFragment.class.getName());
		guanZhuFragment = (ShareAndCollectionFragment) mFragmentManager.findFragmentByTag(ShareAndCollectionFragment.class.getName());
		myInformationFragment = (MyInformationFragment) mFragmentManager.findFragmentByTag(MyInformationFragment.class.getName());
		// initView must run before initData, because initData sets listeners on the views that
		// initView looks up.
		initView();
		InitImageView();
		initData();
		// Created before the static getRestaurant call below; the reference is not kept.
		new ApiRestaurantDb(context);
		// With no mc_id the method returns before any tab is selected, so R.id.content stays
		// empty. The check also keeps Integer.parseInt from getting an empty string; a non-numeric
		// id would still throw NumberFormatException.
		if(TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
			Utils.toast(context, "数据异常");
			return;
		}
		rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
		// Role "0" opens tab 1, the full data fragment; any other role opens tab 2, the home page.
		// getRole must not return null here.
		if(rest.getRole().equals("0")) {
			setTabSelection(1);
			navStyle(1);
		}else {
			setTabSelection(2);
			navStyle(2);
		}
	}
	/*
	 * 初始化View
	 */
	private void initView() {
		// Each cast must match the widget type in activity_home, or it throws ClassCastException.
		mRoot = (LinearLayout) super.findViewById(R.id.ll_roots);
		mFRoot = (LinearLayout) super.findViewById(R.id.fl_roots);
		mNavHomePage = (TextView) super.findViewById(R.id.nav_poster_page);
		mNavNewMake = (ImageView) super.findViewById(R.id.nav_new_make);
		mNavMyInformation = (TextView) super.findViewById(R.id.nav_my_information);
		mNavShare = (TextView) super.findViewById(R.id.nav_share);
		mNavcollection = (TextView) super.findViewById(R.id.nav_collection);
		mSubscriptNavigationLly = (LinearLayout) super.findViewById(R.id.subscript_navigation_lly);
	}

	/*
	 * 初始化覆盖图片
	 */
	private void InitImageView() {
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// Every listener here routes to onClick, which dispatches on view id. The subscript
		// layout's id has no case there, so its clicks fall to default and do nothing.
		mNavHomePage.setOnClickListener(this);
		mNavNewMake.setOnClickListener(this);
		mNavMyInformation.setOnClickListener(this);
		mNavShare.setOnClickListener(this);
		mNavcollection.setOnClickListener(this);
		mSubscriptNavigationLly.setOnClickListener(this);

	}

	/**
	 * 根据传入的index参数来设置对应的Tab，index=1点亮数据统计，index=2点亮首页。
	 * 
	 * @param index
	 *            每个Tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// 获取Fragment的事务
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// 隐藏所有的Fragment,初始化。
		hindFragment(ft);
		// 判断Tab点击到哪个页面。
		switch (index) {
		// Reads the role again on each visit instead of reusing the rest from onCreate. Role "0"
		// gets PosterMarketingDataFragment; other roles get PosterMarketingDataNoPower. Each
		// fragment is created at most once.
		case 1:
			// 点亮数据统计，无权限时显示权限不足页面
			new ApiRestaurantDb(context);
			if(TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
				Utils.toast(context, "数据异常");
				// Returning here skips ft.commit, so the hides queued by hindFragment are dropped
				// and the current fragment stays visible.
				return;
			}
			rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
			if(rest.getRole().equals("0")) {
				if (abHomeFragment == null) {
					// 如果fragment为空则 ，实例化
					abHomeFragment = new PosterMarketingDataFragment();
					// The tag must match the findFragmentByTag lookup in onCreate for restoration
					// to work.
					ft.add(R.id.content, abHomeFragment, PosterMarketingDataFragment.class.getName());
				} else {
					ft.show(abHomeFragment);
				}
			}else {
				if(nopowerF==null) {
					nopowerF = new PosterMarketingDataNoPower();
					ft.add(R.id.content, nopowerF, PosterMarketingDataNoPower.class.getName());
				} else {
					ft.show(nopowerF);
				}
			}
			break;
		case 2:
			// 点亮首页
			if (posterHomePageFragment == null) {
				// 如果fragment为空则 ，实例化
				posterHomePageFragment = new PosterHomePageFragment();
				ft.add(R.id.content, posterHomePageFragment, PosterHomePageFragment.class.getName());
			} else {
				ft.show(posterHomePageFragment);
			}
			break;
		case 3:
			// 点亮关注
			if (guanZhuFragment == null) {
				// 如果fragment为空则 ，实例化
				guanZhuFragment = new ShareAndCollectionFragment();
				ft.add(R.id.content, guanZhuFragment, ShareAndCollectionFragment.class.getName());
			} else {
				ft.show(guanZhuFragment);
			}
			break;

		case 4:
			// 点亮我的。
			if (myInformationFragment == null) {
				// 如果Fragment为空则 ，实例化
				myInformationFragment = new MyInformationFragment();
				ft.add(R.id.content, myInformationFragment, MyInformationFragment.class.getName());
			} else {
				ft.show(myInformationFragment);
			}
			break;
		}
		// One commit applies the hides and the single show or add together, so there is no frame
		// with two tabs visible or none. Commit runs asynchronously.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// Each tab button updates the bar style first, then the content. The nav_share button maps
		// to tab index 1, the data tab.
		switch (v.getId()) {
		case R.id.nav_share:// 数据
			navStyle(1);
			setTabSelection(1);
			break;
		case R.id.nav_poster_page:// 首页
			navStyle(2);
			setTabSelection(2);
			break;
		// Each click inflates a fresh layout and a new popup, replacing the earlier
		// mNewPosterPopupWindow reference. The popup is anchored at the bottom of mFRoot.
		case R.id.nav_new_make:
			// 新的制作
			View popupView2 = LayoutInflater.from(context).inflate(R.layout.popupwindow_new_poster,
					null);
			mNewPosterPopupWindow = new NewPosterPopupWindow(context, popupView2);
			mNewPosterPopupWindow.setIsEditPosterBg(true);
			mNewPosterPopupWindow.showAtLocation(mFRoot, Gravity.BOTTOM, 0, 0);
			// When the popup reports a template choice, the home tab is shown directly, not
			// through setTabSelection. pt_parentId is then handed to the home fragment, which is
			// never null here because the branch above creates it if needed.
			mNewPosterPopupWindow.setPosterLibMakeCallBack(new NewPosterPopupWindow.PosterLibMakeCallBack() {
				@Override
				public void result(int pt_parentId) {
					navStyle(2);
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					hindFragment(ft);
					if(posterHomePageFragment==null){
						posterHomePageFragment = new PosterHomePageFragment();
						ft.add(R.id.content, posterHomePageFragment, PosterHomePageFragment.class.getName());
					}else{
						ft.show(posterHomePageFragment);
					}
					ft.commit();
					posterHomePageFragment.setMakeNewByLib(pt_parentId);
				}
			});
			break;
		case R.id.nav_collection:// 关注
			navStyle(3);
			setTabSelection(3);
			break;
		case R.id.nav_my_information:// 我的
			navStyle(4);
			setTabSelection(4);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result code does nothing. On RESULT_OK, data is
		// assumed non-null, because each case reads from it.
		if (resultCode != RESULT_OK)
			;
		else
			/* 根据请求发过去的Code判断是从哪里来的，然后根据返回的resultCode来判断是成功还是失败 */
			switch (requestCode) {
			// The camera result carries its image as the extras url and p_id, forwarded with
			// source "camera".
			case TAKE_PICTURE:
				String url = data.getStringExtra("url");
				String p_id = data.getStringExtra("p_id");
				System.out.println("我的拍照图片url=" + url);

				Intent intent = new Intent(context, EditPosterActivity.class);
				intent.putExtra("source", "camera");
				intent.putExtra("url", url);
				intent.putExtra("p_id", p_id);
				startActivity(intent);
				break;
			case CHOOSE_PICTURE:
				// A gallery pick returns a content Uri, passed on as the intent's data rather than
				// as an extra.
				Uri originalUri = data.getData();
				Intent intents = new Intent(context, EditPosterActivity.class);
				intents.setData(originalUri);
				intents.putExtra("source", "choose_picture");
				startActivity(intents);// 在新的界面编辑
				break;
			// Codes 11, 12 and 13 all forward url and materialNetWorkUrl with source "11", so
			// EditPosterActivity receives identical intents for all three.
			case 11:
				String urlMy = data.getStringExtra("url");
				String materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
				Intent intentMy = new Intent(context, EditPosterActivity.class);
				intentMy.putExtra("url", urlMy);
				intentMy.putExtra("materialNetWorkUrl", materialNetWorkUrl);
				intentMy.putExtra("source", String.valueOf(11));
				startActivity(intentMy);
				break;
			case 12:
				String urlRest = data.getStringExtra("url");
				materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
				Intent intentRest = new Intent(context, EditPosterActivity.class);
				intentRest.putExtra("materialNetWorkUrl", materialNetWorkUrl);
				intentRest.putExtra("url", urlRest);
				intentRest.putExtra("source", String.valueOf(11));
				startActivity(intentRest);
				break;
			case 13:
				String urlVcm = data.getStringExtra("url");
				materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
				Intent intentVcm = new Intent(context, EditPosterActivity.class);
				intentVcm.putExtra("url", urlVcm);
				intentVcm.putExtra("materialNetWorkUrl", materialNetWorkUrl);
				intentVcm.putExtra("source", String.valueOf(11));
				startActivity(intentVcm);
				break;
			// Unknown request codes are ignored.
			default:
				return;
			}
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hindFragment(FragmentTransaction transaction) {
		// Fragments are created only on the first visit to their tab, so each one is hidden only
		// if it exists. Both data fragments are included, since either may have been added
		// depending on role.
		if (posterHomePageFragment != null) {
			transaction.hide(posterHomePageFragment);
		}
		if (guanZhuFragment != null) {
			transaction.hide(guanZhuFragment);
		}
		if (myInformationFragment != null) {
			transaction.hide(myInformationFragment);
		}
		if (abHomeFragment != null) {
			transaction.hide(abHomeFragment);
		}
		if(nopowerF!=null){ transaction.hide(nopowerF);}
		
		
	}

	/*
	 * nav点击改变样式
	 */
	private void navStyle(int type) {
		// Each branch resets all four tab icons and text colours and then highlights one with its
		// pressed drawable and bg_red text. For example, type 3 lights the collection tab and
		// restores the home, data and my-information tabs to normal. A type outside 1 to 4 changes
		// nothing.
		if (type == 1) {// 数据统计点击
			// 首页
			Drawable dra = getResources().getDrawable(R.drawable.vcanmou_home_normal);
			// setCompoundDrawables draws with the drawable's current bounds, unlike
			// setCompoundDrawablesWithIntrinsicBounds. Without setBounds the icon would have zero
			// size.
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			mNavHomePage.setCompoundDrawables(null, dra, null, null);
			// 个人中心
			Drawable dra4 = getResources().getDrawable(R.drawable.myposter_normal);
			// 调用setBounds方法
			dra4.setBounds(0, 0, dra4.getMinimumWidth(), dra4.getMinimumHeight());
			mNavMyInformation.setCompoundDrawables(null, dra4, null, null);
			// 数据统计
			Drawable dra2 = getResources().getDrawable(R.drawable.tong_ji_data_norpress);
			dra2.setBounds(0, 0, dra2.getMinimumWidth(), dra2.getMinimumHeight());
			mNavShare.setCompoundDrawables(null, dra2, null, null);
			// 收藏
			Drawable dra3 = getResources().getDrawable(R.drawable.vcanmou_guan_zhu_nomal);
			dra3.setBounds(0, 0, dra3.getMinimumWidth(), dra3.getMinimumHeight());
			mNavcollection.setCompoundDrawables(null, dra3, null, null);
			// 底部字体颜色改变
			mNavcollection.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavMyInformation.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			// In the data-tab style the highlighted icon is tong_ji_data_norpress, while the other
			// styles use tong_ji_data_normal for that tab.
			mNavShare.setTextColor(getResources().getColor(R.color.bg_red));
			mNavHomePage.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
		} else if (type == 2) {// 首页点击
			// 首页
			Drawable dra = getResources().getDrawable(R.drawable.vcanmou_home_press);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			mNavHomePage.setCompoundDrawables(null, dra, null, null);
			// 个人中心
			Drawable dra4 = getResources().getDrawable(R.drawable.myposter_normal);
			// 调用setBounds方法
			dra4.setBounds(0, 0, dra4.getMinimumWidth(), dra4.getMinimumHeight());
			mNavMyInformation.setCompoundDrawables(null, dra4, null, null);
			// 数据统计
			Drawable dra2 = getResources().getDrawable(R.drawable.tong_ji_data_normal);
			dra2.setBounds(0, 0, dra2.getMinimumWidth(), dra2.getMinimumHeight());
			mNavShare.setCompoundDrawables(null, dra2, null, null);
			// 收藏
			Drawable dra3 = getResources().getDrawable(R.drawable.vcanmou_guan_zhu_nomal);
			dra3.setBounds(0, 0, dra3.getMinimumWidth(), dra3.getMinimumHeight());
			mNavcollection.setCompoundDrawables(null, dra3, null, null);
			mNavcollection.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavMyInformation.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavShare.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavHomePage.setTextColor(getResources().getColor(R.color.bg_red));
		} else if (type == 3) {// 关注点击
			Drawable dra = getResources().getDrawable(R.drawable.vcanmou_home_normal);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			mNavHomePage.setCompoundDrawables(null, dra, null, null);
			// 数据统计
			Drawable dra2 = getResources().getDrawable(R.drawable.tong_ji_data_normal);
			dra2.setBounds(0, 0, dra2.getMinimumWidth(), dra2.getMinimumHeight());
			mNavShare.setCompoundDrawables(null, dra2, null, null);
			// 个人中心
			Drawable dra4 = getResources().getDrawable(R.drawable.myposter_normal);
			// 调用setBounds方法
			dra4.setBounds(0, 0, dra4.getMinimumWidth(), dra4.getMinimumHeight());
			mNavMyInformation.setCompoundDrawables(null, dra4, null, null);
			// 收藏
			Drawable dra3 = getResources().getDrawable(R.drawable.vcanmou_guan_zhu_press);
			dra3.setBounds(0, 0, dra3.getMinimumWidth(), dra3.getMinimumHeight());
			mNavcollection.setCompoundDrawables(null, dra3, null, null);
			mNavcollection.setTextColor(getResources().getColor(R.color.bg_red));
			mNavShare.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavMyInformation.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavHomePage.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
		} // 第四个
		else if (type == 4) {// 我的点击
			Drawable dra = getResources().getDrawable(R.drawable.vcanmou_home_normal);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			mNavHomePage.setCompoundDrawables(null, dra, null, null);
			// 数据统计
			Drawable dra2 = getResources().getDrawable(R.drawable.tong_ji_data_normal);
			dra2.setBounds(0, 0, dra2.getMinimumWidth(), dra2.getMinimumHeight());
			mNavShare.setCompoundDrawables(null, dra2, null, null);
			// 个人中心
			Drawable dra4 = getResources().getDrawable(R.drawable.myposter_press);
			// 调用setBounds方法
			dra4.setBounds(0, 0, dra4.getMinimumWidth(), dra4.getMinimumHeight());
			mNavMyInformation.setCompoundDrawables(null, dra4, null, null);
			// 收藏
			Drawable dra3 = getResources().getDrawable(R.drawable.vcanmou_guan_zhu_nomal);
			dra3.setBounds(0, 0, dra3.getMinimumWidth(), dra3.getMinimumHeight());
			mNavcollection.setCompoundDrawables(null, dra3, null, null);
			mNavShare.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavMyInformation.setTextColor(getResources().getColor(R.color.bg_red));
			mNavcollection.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
			mNavHomePage.setTextColor(getResources().getColor(R.color.poster_home_nav_text));
		}else if (type == 4) {
		
			Drawable dra = getResources().getDrawable(R.drawable.vcanmou_home_press);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			mNavHomePage.setCompoundDrawables(null, dra, null, null);
			// 数据统计
			Drawable dra2 = getResources().getDrawable(R.drawable.tong_ji_data_normal);
			dra2.setBounds(0, 0, dra2.getMinimumWidth(), dra2.getMinimumHeight());
			mNavShare.setCompoundDrawables(null, dra2, null, null);
			// 个人中心
			Drawable dra4 = getResources().getDrawable(R.drawable.myposter_normal);
			// 调用setBounds方法
			dra4.setBounds(0, 0, dra4.getMinimumWidth(), dra4.getMinimumHeight());
			mNavMyInformation.setCompoundDrawables(null, dra4, null, null);
			// 收藏
			Drawable dra3 = getResources().getDrawable(R.drawable.vcanmou_guan_zhu_nomal);
			dra3.setBounds(0, 0, dra3.getMinimumWidth(), dra3.getMinimumHeight());
			mNavcollection.setCompoundDrawables(null, dra3, null, null);
			mNavShare.setTextColor(getResources().getColor(R.color.poster_home_nav_text));//数据
			mNavMyInformation.setTextColor(getResources().getColor(R.color.poster_home_nav_text));//我的
			mNavcollection.setTextColor(getResources().getColor(R.color.poster_home_nav_text));//关注
			mNavHomePage.setTextColor(getResources().getColor(R.color.bg_red));//首页
		}
	}

	
	@Override
	public void onBackPressed() {
		// The first press only warns, so one accidental press does not close the app.
		if(isExitFirst){
			Utils.toast(context, "再次返回退出微餐谋");
			isExitFirst = false;
		}else{
			// The second press calls ActivityCollector.removeAllActivity instead of
			// super.onBackPressed, so the default back handling never runs in this activity.
			ActivityCollector.removeAllActivity();
		}
		
		
	}
	
}
