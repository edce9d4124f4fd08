/*
 * Shows one account's avatar, name and role, and builds a three-level tree of permission switches
 * for the first restaurant returned for that account; each switch change is sent to the server.
 * Data moves in a chain. initData requests the user info, and the Handler parses it into r_id and
 * noPowerIdSet, the ids the account lacks. The Handler then requests the permission tree, and a
 * second message makes updateRestaurantPermissionsData rebuild the rows. Second-level rows
 * register their child ids in allPowerIdMap, and every switch takes its power id as view id and
 * its label as tag, which is how updatePermission finds and recolours them after a reply. In
 * view-only mode the avatar is loaded separately, the role row has no click handler, and the list
 * container is handed to RestaurantPermissionActivity.getUserInfo.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.Power;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.ChooseRolePopupWindow;
import com.bratevio.vcanmou.view.CircleImageView;
import com.bratevio.vcanmou.view.Switch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限设置
 * 获取门店账号的权限列表，按是否有权限显示各开关状态
 */
public class RestaurantPermissionSetupActivity extends BaseActivity {

    private static final String TAG = "RestaurantPermissionActivity_tag";
    /**
     * Intent extra keys read in onCreate: the account id as a long, the view-only flag as a
     * boolean, and the role, avatar URL and name as strings.
     */
    public static final String ACCOUNT_A_ID = "account_a_id";
    public static final String ONLY_VIEW = "only_view";
    public final static String ACCOUNT_ROLE = "accountRole";
    public final static String ACCOUNT_PIC_URL = "account_pic_url";
    public final static String ACCOUNT_NAME = "accountName";
    @Deprecated
    protected Map<String, Object> userInfoMap;
    /**
     * Account being edited, taken from the intent; it is 0 when the extra is absent, since getLong
     * defaults to 0.
     */
    private long a_id = 0;
    /**
     * Restaurant id taken from the first entry of the user-info "restaurants" array. It stays 0
     * until that reply arrives, and role and permission updates send whatever value it holds.
     */
    private long r_id = 0;
    private CircleImageView photo_circle_view;
    private TextView tv_user_name;
    private TextView more_info_role_tv;
    private LinearLayout more_info_role_lly;
    private TextView restaurant_permissions_title_tv;
    private LinearLayout root_lly;
    /**
     * Maps each second-level power id to the ids of its third-level children. It is filled while
     * rows are built and read either to cascade a group toggle or to find the group of a toggled
     * child.
     */
    Map<Integer, Set<Integer>> allPowerIdMap = new HashMap<Integer, Set<Integer>>();
    /**
     * Id of the switch whose change is in flight. Switch view ids equal power ids, so
     * updatePermission finds the switch with findViewById(updatingId).
     */
    private int updatingId = 0;
    /**
     * Third-level power ids the account does not have. The server fills it, and every update sends
     * it back in full; a switch is on when its id is absent from this set.
     */
    private Set<Integer> noPowerIdSet = new HashSet<Integer>();
    /**
     * Copy of noPowerIdSet taken just before a toggle changes it, restored if the server rejects
     * the change.
     */
    private Set<Integer> lastPowerIdSet = new HashSet<Integer>();
    /**
     * True when the pending change came from a second-level group switch, false for a third-level
     * one; it decides which branch of updatePermission runs.
     */
    private boolean haveChildren = false;
    private View view_separate_line;
    /**
     * When true, the role row is not clickable, its arrow is hidden, and initData takes the
     * read-only path.
     */
    private boolean onlyView = false;
    private LinearLayout restaurant_permissions_lly;
    private ImageView account_scale_bg_iv;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private PullToRefreshScrollView mPullRefreshScrollView;
    

    /**
     * Message codes for the handler, sent in this order during a load: user info received, then
     * permission tree received.
     */
    private static final int GET_USEER_INFOF_FINISH = 1;
    private static final int GET_PERMISSION_FINISH = 2;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_permissions_setup);
        mContext = this;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
        // Extras are read straight from getExtras(), so the starting intent must carry a bundle.
        // The string extras may come back null, and later code checks them with TextUtils.isEmpty.
        a_id = getIntent().getExtras().getLong(ACCOUNT_A_ID);
        role_global = getIntent().getExtras().getString(ACCOUNT_ROLE);
        picUrl = getIntent().getExtras().getString(ACCOUNT_PIC_URL);
        name = getIntent().getExtras().getString(ACCOUNT_NAME);

        onlyView = getIntent().getBooleanExtra(ONLY_VIEW, false);

        // initView must run before any data load, because the handler and the row builders write
        // into the views it looks up.
        initView();

        // When the "permission_set" guide flag is set, loading waits: onWindowFocusChanged shows
        // the guide popup and its callback calls initData. When the flag is clear, data loads here
        // and the focus handler does nothing.
        boolean boo = VcmPreferenceUtils.getBoolean(mContext, "guid_page_data", "permission_set", false);
        if(!boo)
            initData();
    }

    
    /**
     * 初始化弹窗流程步骤
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Focus changes can arrive more than once. Clearing the flag before showing the popup
        // keeps the guide from reappearing on later focus gains.
        if(hasFocus) {
            boolean boo = VcmPreferenceUtils.getBoolean(mContext, "guid_page_data", "permission_set", false);
            if(boo){
                VcmPreferenceUtils.putBoolean(mContext, "guid_page_data", 
                		"permission_set", false);
                initPageViewData(mContext);
            }

        }
    }
    /**
     * 初始化弹窗流程步骤弹窗界面
     * @param mContext
     */
    private void initPageViewData(Context mContext) {
        final View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
        new AdminGuidePagePopupWindow(mContext, popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
			@Override
			public void callBack() {
				// The deferred data load from onCreate happens here, once the guide calls back.
				initData();
			}
		}, 21).showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        root_lly = (LinearLayout) findViewById(R.id.root_lly);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        // An empty or null name leaves the label blank instead of showing the prefix alone.
        if(TextUtils.isEmpty(name)){
        	tv_user_name.setText("");
        }else{
        	tv_user_name.setText("姓名："+name);
        }
        photo_circle_view = (CircleImageView) findViewById(R.id.photo_circle_view);
        account_scale_bg_iv =  (ImageView) findViewById(R.id.account_scale_bg_iv);
        account_scale_bg_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        more_info_role_tv = (TextView) findViewById(R.id.more_info_role_tv);
        // Role code "1" and role code "2" each select one of the two role labels; any other value
        // leaves the layout's default text.
        if(!TextUtils.isEmpty(role_global)){
        	if(role_global.equals("1"))
        		more_info_role_tv.setText("店长");
        	else if(role_global.equals("2"))
        		more_info_role_tv.setText("店员");
        }

        more_info_role_lly = (LinearLayout) findViewById(R.id.more_info_role_lly);
        // In view-only mode the arrow is hidden and no click listener is set, so chooseRole cannot
        // be reached.
        if(onlyView){
            findViewById(R.id.arrow_right_iv).setVisibility(View.GONE);
        }else{
            more_info_role_lly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    chooseRole();
                }
            });
        }

        findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        restaurant_permissions_title_tv = (TextView) findViewById(R.id.restaurant_permissions_title_tv);
        view_separate_line = findViewById(R.id.view_separate_line);
        restaurant_permissions_lly = (LinearLayout) findViewById(R.id.restaurant_permissions_lly);
        //初始化下拉刷新控件
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Pull-to-refresh reruns the whole load chain. onRefreshComplete is called right after the
        // requests start, not when they finish, so the indicator closes before new data arrives.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
				mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onInitLastTime() {}
        	
        });
        restaurant_permissions_title_tv.setText("权限设置");
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The view-only path loads the avatar through getUserInfo2 and gives the permission list
        // to RestaurantPermissionActivity.getUserInfo, passing it the template separator and the
        // list container. The edit path goes through the handler chain instead.
        if(onlyView){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("a_id", a_id);
            getUserInfo2(mContext, map);
            RestaurantPermissionActivity.getUserInfo(mContext, String.valueOf(a_id), 
            		view_separate_line,restaurant_permissions_lly);
        }else{
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("a_id", a_id);
            getUserInfo(mContext, map);
        }
    }

    /**
     * 更新权限组类型
     */
    private void setUserRoleData() {
    	// Called after a successful role change; uses the same code-to-label rule as initView.
    	if(!TextUtils.isEmpty(role_global)){
	        if(role_global.equals("1"))
	            more_info_role_tv.setText("店长");
	        else if(role_global.equals("2"))
	            more_info_role_tv.setText("店员");
        }
    }

    /**
     * Looks up the stored restaurant whose id is the logged-in mc_id parsed as an int. When that
     * id is empty, it shows a toast and returns null, so callers must handle null.
     */
    public static Restaurant getSQLiteDataRestaurant(Context context) {
        new ApiRestaurantDb(context);
        Restaurant restaurant;
        if(TextUtils.isEmpty(LoginInfo.getMc_id(context))){
            Utils.toast(context, "数据异常");
            restaurant = null;
        }else{
            restaurant = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
        }
        return restaurant;
    }

    /**
     * Created while the activity is constructed, so it handles messages on the UI thread. Both
     * network callbacks pass results here through short-lived threads that only post a message.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch(msg.what){
	            case GET_USEER_INFOF_FINISH:
	                try {
	                    // msg.obj is the raw content string from getUserInfo. A missing "account"
	                    // or "avatar" key throws JSONException, which skips everything below,
	                    // including the permission request.
	                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
	                    String logo = jsonObject.getJSONObject("account").getString("avatar");
	                    // With no avatar, the bundled default icon is shown through its file path,
	                    // and the blurred background is left untouched.
	                    if(TextUtils.isEmpty(logo)){
	                        String url = FileUtil.getAbsoluteImagePath(mContext, R.drawable.icon_user_logo);
	                        mImageLoader.displayImage(url, photo_circle_view, mOptions);	
	                    }else{
	                    	mImageLoader.displayImage(logo, photo_circle_view, mOptions);
	                    	// The same avatar is loaded into the background view. Once it loads,
	                    	// the view's drawing cache, which holds the image as scaled by FIT_XY
	                    	// rather than the raw bitmap, is blurred and set back; the cache is
	                    	// then disabled again.
	                    	mImageLoader.displayImage(logo.toString(), account_scale_bg_iv, mOptions, new ImageLoadingListener() {
	        					
	        					@Override
	        					public void onLoadingStarted(String arg0, View arg1) {
	        					}
	        					
	        					@Override
	        					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	        						
	        					}
	        					
	        					@Override
	        					public void onLoadingComplete(String arg0, View arg1, final Bitmap arg2) {
	        						
	        						account_scale_bg_iv
	        								.setDrawingCacheEnabled(true);
	        						
	        						account_scale_bg_iv
	        								.setImageBitmap(FileUtil.blurBitmap(account_scale_bg_iv.getDrawingCache(), mContext));
	        						
	        						account_scale_bg_iv
	        								.setDrawingCacheEnabled(false);
	        					}
	        					
	        					@Override
	        					public void onLoadingCancelled(String arg0, View arg1) {}
	        				});
	                    }
	
	                    // Only the first restaurant is used: its id becomes r_id and its "power"
	                    // array replaces noPowerIdSet. With an empty array the permission request
	                    // is never sent, and the list keeps its previous rows.
	                    JSONArray jsonArray = jsonObject.getJSONArray("restaurants");
	                    if(jsonArray.length() > 0){
	                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(0).toString());
	                        r_id = jsonObject2.getLong("id");
	                        JSONArray jsonArray2 = jsonObject2.getJSONArray("power");
	                        // Cleared before filling so a refresh does not keep ids from the
	                        // previous reply; each entry is parsed as an Integer from its string
	                        // form.
	                        noPowerIdSet.clear();
	                        for(int i=0; i<jsonArray2.length(); i++){
	                            noPowerIdSet.add(Integer.valueOf(jsonArray2.get(i).toString()));
	                        }
	                        // The permission tree is requested only for the account's current role
	                        // code.
	                        hashMap=new HashMap<String, Object>();
	                        hashMap.put("role", role_global);
	                        getRestaurantPermissions(mContext,hashMap);
	                    }
	
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	
	                break;
	            // responseString was stored by getRestaurantPermissions before this message was
	            // posted, so it holds the latest tree.
	            case GET_PERMISSION_FINISH:
	            	updateRestaurantPermissionsData(mContext);
	                break;
	        }
        }
    };
    
    private HashMap<String, Object> hashMap;
    
    /**
     * 查询权限列表
     * @param context
     * @param map
     */
    public void getRestaurantPermissions(final Context context, final Map<String, Object> map) {
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        // On success the content is kept in responseString, and a short thread posts
        // GET_PERMISSION_FINISH so that the rows are built by the handler. On failure the server's
        // message is shown. The loading dialog is dismissed in both cases.
        HttpController.getRestaurantPermissions(context, map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.getRetCode() == 0) {
                	//更新权限列表
                	responseString = response.getContent();
                	new Thread(new Runnable() {

						@Override
						public void run() {
		                    Message message = Message.obtain();
		                    message.what = GET_PERMISSION_FINISH;
		                    handler.sendMessage(message);
						}
                		
                	}).start();                 	
                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
                ((BaseActivity)context).dismissCustomDialog();
            }
        });
    }

    /**
     * Raw content of the last permission-tree reply; read by updateRestaurantPermissionsData.
     */
    protected String responseString;
    /**
     * Pixel sizes filled by initCompatibilityData. The suffixes 1, 2 and 3 match the tree level
     * each value styles.
     */
    int marginLeft_text_1;
    int marginLeft_text_2;
    int marginLeft_text_3;
    int marginTop_text_1;
    int marginTop_text_2;
    int marginTop_text_3;
    int height_text_1;
    int height_text_2;
    int height_text_3;
    int iconMarginTop;
    int iconMarginRight;
    int separateLineHeight;

    /**
     * 读取各级控件的字号、边距与高度
     * @param context
     */
    private void initCompatibilityData(Context context) {

        // Resource dimensions come back in pixels, and the margins and heights are truncated to
        // int. The level-2 text size is the sp_9 value minus one. All three sizes replace the -1
        // defaults, which createTextView ignores.
        textSize_text_1 = context.getResources().getDimension(R.dimen.sp_8);
        marginLeft_text_1 = (int) context.getResources().getDimension(R.dimen.dp_10);
        marginTop_text_1 = (int) context.getResources().getDimension(R.dimen.dp_10);
        height_text_1 = (int) context.getResources().getDimension(R.dimen.dp_40);

        textSize_text_2 = context.getResources().getDimension(R.dimen.sp_9)-1;
        marginLeft_text_2 = (int) context.getResources().getDimension(R.dimen.dp_10);
        marginTop_text_2 = (int) context.getResources().getDimension(R.dimen.dp_10);
        height_text_2 = (int) context.getResources().getDimension(R.dimen.dp_55);

        textSize_text_3 = context.getResources().getDimension(R.dimen.sp_8);
        marginLeft_text_3 = (int) context.getResources().getDimension(R.dimen.dp_15);
        marginTop_text_3 = (int) context.getResources().getDimension(R.dimen.dp_15);
        height_text_3 = (int) context.getResources().getDimension(R.dimen.dp_50);

        iconMarginTop = (int) context.getResources().getDimension(R.dimen.x14);
        iconMarginRight = (int) context.getResources().getDimension(R.dimen.x13);
        separateLineHeight = (int) context.getResources().getDimension(R.dimen.divider_1px);
    }

    /**
     * 更新权限列表数据
     * @param context
     */
    public void updateRestaurantPermissionsData(Context context) {

        // Sizes must be loaded before any row is created, because every row builder reads them.
        initCompatibilityData(context);

        Gson gson = new Gson();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(responseString).getJSONArray("powers");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // Old rows are removed before rebuilding. allPowerIdMap is not cleared here;
        // createLinearLayout_2 replaces the entry of each group it builds.
        restaurant_permissions_lly.removeAllViews();
        for(int i=0; i<jsonArray.length(); i++){
            Power power = null;
            try {
                // Each element of the "powers" array is mapped by Gson to a Power, a first-level
                // node whose children are read below.
                power = gson.fromJson(jsonArray.get(i).toString(), Power.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restaurant_permissions_lly.addView(createLinearLayout_1(power, context));
        }
    }

    /**
     * 生成一级layout
     * @param power
     * @param context 
     */
    private View createLinearLayout_1(Power power, Context context) {
		/* 文本 */
        TextView tv_1;
        // A first-level block is a vertical stack: a title row of height height_text_1, a
        // full-width line, then each second-level block. Every block but the last is followed by
        // an indented line, and the last by a full-width line. Example with two children: title,
        // full line, A, indented line, B, full line.
        tv_1 = createTextView(context, power.getName(), R.color.restaurant_permissions_black_1, textSize_text_1, -1);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) tv_1.getLayoutParams();
        textLayoutParams.setMargins(marginLeft_text_2, 0, 0, 0);
        textLayoutParams.gravity = Gravity.LEFT;
        tv_1.setLayoutParams(textLayoutParams);

		/* 创建LinearLayout */
        LinearLayout ll_1 = new LinearLayout(context);
        ll_1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height_text_1);
        ll_1.setLayoutParams(layoutParams);

        LinearLayout ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams_bg = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        ll_bg.setLayoutParams(layoutParams_bg);

        ll_1.addView(tv_1);
        ll_bg.addView(ll_1);

        ll_bg.addView(createSeparateLine(context, true));

        // An empty children list gives just the title row and one full-width line.
        List<Power> powerList = power.getChildren();
        for(int i=0; i<powerList.size(); i++){
            ll_bg.addView(createLinearLayout_2(powerList.get(i), context));
            if(i==powerList.size()-1){
                ll_bg.addView(createSeparateLine(context, true));
            }else{
                ll_bg.addView(createSeparateLine(context, false));
            }
        }

        return ll_bg;

    }

    /**
     * 生成二级layout
     * @param power
     * @return
     */
    private View createLinearLayout_2(Power power, Context context) {

        // A second-level block on white: a horizontal row holding the label and the group switch,
        // an indented line, then the third-level rows. Those rows are separated by indented lines,
        // with none after the last.
        TextView tv_2;
        tv_2 = createTextView(context, power.getName(), R.color.restaurant_permissions_black_2_3, textSize_text_2, -1);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) tv_2.getLayoutParams();
        textLayoutParams.setMargins(marginLeft_text_2, 0, 0, 0);
        tv_2.setLayoutParams(textLayoutParams);

        LinearLayout ll_2 = new LinearLayout(context);
        ll_2.setOrientation(LinearLayout.HORIZONTAL);
        ll_2.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height_text_2));

        LinearLayout ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(LinearLayout.VERTICAL);
        ll_bg.setBackgroundColor(Color.WHITE);
        ll_bg.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));

        ll_2.addView(tv_2, textLayoutParams);
        ll_bg.addView(ll_2);

        ll_bg.addView(createSeparateLine(context, false));

        // The child-id set is stored in allPowerIdMap before it is filled, so the entry is
        // complete once the loop ends; the switch listener later reads this same set object.
        Set<Integer> idList = new HashSet<Integer>();
        allPowerIdMap.put(power.getId(), idList);
        List<Power> powerList = power.getChildren();
        for(int i=0; i<powerList.size(); i++ ){
            idList.add(powerList.get(i).getId());
            View view = createLinearLayout_3(powerList.get(i), context);
            LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
            ll_bg.addView(view, llp);
            if(i!=powerList.size()-1)
                ll_bg.addView(createSeparateLine(context, false));
        }

        // The row's own LayoutParams object gets right, vertically centred gravity and a 10-pixel
        // right margin, and the same object is reused as the switch's params.
        LinearLayout.LayoutParams layoutParams_ll_2 = (android.widget.LinearLayout.LayoutParams) ll_2.getLayoutParams();
        layoutParams_ll_2.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        layoutParams_ll_2.setMargins(0, 0, 10, 0);

        // The group switch is on when at least one child id is missing from noPowerIdSet. Example:
        // children {5, 6} with noPowerIdSet {5} give on, because 6 is not in the set, while {5, 6}
        // both in the set give off. A group with no children stays off, because the loop never
        // runs.
        boolean isHavePower = false;
        for(Integer id: allPowerIdMap.get(power.getId())){
            if(noPowerIdSet.contains(id)){
                isHavePower = false;
            }else{
                isHavePower = true;
                break;
            }
        }
        Switch mSwitch = (Switch)getLayoutInflater().inflate(R.layout.switch_button_layout, null);
        mSwitch.setChecked(isHavePower);
        mSwitch.setGravity(Gravity.CENTER_VERTICAL);
        ll_2.addView(mSwitch, layoutParams_ll_2);
        mSwitch.setId(power.getId());
        mSwitch.setTag(tv_2);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // isPressed limits requests to touches by the user. The setChecked calls made
                // after a server reply are not presses, so they don't send another update.
                if(buttonView.isPressed()){
                    updatingId = buttonView.getId();
                    Set<Integer> set = allPowerIdMap.get(updatingId);
                    // The snapshot is taken before the set changes, so a rejected update can
                    // restore it. Turning the group on removes every child id from the missing
                    // set; turning it off adds them all.
                    lastPowerIdSet = new HashSet<Integer>(noPowerIdSet);
                    if(isChecked){
                        noPowerIdSet.removeAll(set);
                    }else{
                        noPowerIdSet.addAll(set);
                    }

                    // The missing set is sent as a bracketed comma list in HashSet iteration
                    // order, not sorted. Example: {3, 7} builds "3,7,", the trailing comma is
                    // dropped, and "[3,7]" is sent; an empty set sends "[]".
                    String powerStr = "";
                    for(Integer integer : noPowerIdSet){
                        powerStr += integer+",";
                    }
                    if(noPowerIdSet.size()>0)
                        powerStr = powerStr.substring(0, powerStr.length()-1);
                    powerStr = "["+powerStr+"]";

                    // Ids are sent as strings here, while chooseRole passes them as longs.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("a_id", a_id+"");
                    map.put("r_id", r_id+"");
                    map.put("role", role_global);
                    map.put("power", powerStr);
                    // Marks the change as a group toggle so that updatePermission cascades it to
                    // the children.
                    haveChildren = true;

                    updatePermission(mContext, map);

                }
            }
        });
        // The label colour mirrors the initial switch state: the normal colour when on, the
        // no-power colour when off.
        if(isHavePower){
            tv_2.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_2_3));
        }else{
            tv_2.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_no_power));
        }

        return ll_bg;
    }

    /**
     * 生成三级layout
     */
    private View createLinearLayout_3(Power power, Context context) {

        // A third-level row of height height_text_3, with the label on the left and a switch on
        // the right.
        TextView tv_3;
        tv_3 = createTextView(context, power.getName(), R.color.restaurant_permissions_black_2_3, textSize_text_3, -1);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) tv_3.getLayoutParams();
        textLayoutParams.setMargins(marginLeft_text_3, 0, 0, 0);
        tv_3.setLayoutParams(textLayoutParams);

        LinearLayout ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams_bg = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height_text_3);
        layoutParams_bg.gravity = Gravity.CENTER_VERTICAL;
        ll_bg.setLayoutParams(layoutParams_bg);
        ll_bg.addView(tv_3);

        // The row's own params get a 10-pixel right margin and are reused for the switch. The
        // gravity set here goes onto the params object the label already holds.
        LinearLayout.LayoutParams layoutParams_bg1 = (android.widget.LinearLayout.LayoutParams) ll_bg.getLayoutParams();
        textLayoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        layoutParams_bg1.setMargins(0, 0, 10, 0);

        Switch mSwitch = (Switch)getLayoutInflater().inflate(R.layout.switch_button_layout, null);
        // A child switch is on exactly when its id is not in noPowerIdSet.
        mSwitch.setChecked(!noPowerIdSet.contains(power.getId()));
        mSwitch.setGravity(Gravity.CENTER_VERTICAL);
        ll_bg.addView(mSwitch, layoutParams_bg1);
        mSwitch.setId(power.getId());
        mSwitch.setTag(tv_3);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(buttonView.isPressed()){
                    updatingId = buttonView.getId();
                    // Takes the snapshot first for rollback, then adds or removes only this
                    // child's id. The payload is built the same way as for a group toggle.
                    lastPowerIdSet = new HashSet<Integer>(noPowerIdSet);
                    if(isChecked)
                        noPowerIdSet.remove(updatingId);
                    else
                        noPowerIdSet.add(updatingId);

                    String powerStr = "";
                    for(Integer integer : noPowerIdSet){
                        powerStr += integer+",";
                    }
                    if(noPowerIdSet.size()>0)
                        powerStr = powerStr.substring(0, powerStr.length()-1);
                    powerStr = "["+powerStr+"]";

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("a_id", a_id+"");
                    map.put("r_id", r_id+"");
                    map.put("role", role_global);
                    map.put("power", powerStr);
                    // Marks a single-child change so that updatePermission recomputes the parent
                    // group switch.
                    haveChildren = false;

                    updatePermission(mContext, map);
                }
            }
        });
        if(!noPowerIdSet.contains(power.getId())){
            tv_3.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_2_3));
        }else{
            tv_3.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_no_power));
        }

        return ll_bg;
    }


    /**
     * 生成文本显示控件
     * 
     * @param text
     *            显示的文本
     * @param textColorId
     *            字体颜色
     * @param textSize
     *            字体大小
     * @param drawable
     *            文本右侧图标
     */
    @SuppressWarnings("deprecation")
    private TextView createTextView(Context context, String text, int textColorId, float textSize, int drawable) {
        // Right padding keeps the text clear of a right-hand icon. An empty string skips gravity,
        // text, colour and size. A colour or drawable of -1, or a size of 0 or less, leaves the
        // TextView default; every caller here passes -1 for the drawable.
        TextView textView = new TextView(context);
        textView.setPadding(0, 0, iconMarginRight, 0);
        if (!"".equals(text)) {
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            textView.setText(text);
            if (textColorId != -1) {
                textView.setTextColor(context.getResources().getColor(textColorId));
            }
            if (textSize > 0) {
                textView.setTextSize(textSize);
            }
        }
        if (drawable != -1) {
            Drawable vcmHomeNomal = getResources().getDrawable(drawable);
            /** 必须设置图片大小，否则不显示 */
            vcmHomeNomal.setBounds(0, 0, vcmHomeNomal.getMinimumWidth(), vcmHomeNomal.getMinimumHeight());
            textView.setCompoundDrawables(null, null, vcmHomeNomal, null);
        }
        // The text view wraps its width and fills the parent's height, so the vertical-centre
        // gravity places the text in the middle of its row.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textLayoutParams);
        return textView;
    }

    /**
     * 生成分割线条
     */
    private View createSeparateLine(Context context, boolean isMatchParent) {

        // Each line is an ImageView showing a bitmap snapshot of the layout's template separator
        // view_separate_line, so the template must already be laid out when rows are built. Lines
        // that are not full width get a left padding of marginLeft_text_2 over a white background,
        // which makes them look indented.
        ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.WHITE);
        view.setImageDrawable(bitmap2drawable(loadBitmapFromView(view_separate_line)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if(!isMatchParent)
            view.setPadding(marginLeft_text_2, 0, 0, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, separateLineHeight);
        view.setLayoutParams(lp);
        return view;
    }

    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap != null) {
            Log.e(TAG, "bitmap不为null");
        }
        return null;
    }

    /**
     * Returns null for a null view. Otherwise it draws the view into a new ARGB_4444 bitmap of its
     * current size, shifted by the scroll offset so the visible area lands at the origin.
     * Bitmap.createBitmap rejects a zero width or height, so the view must already be laid out.
     */
    public static Bitmap loadBitmapFromView(View v) {

        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);

        return screenshot;
    }

    public static Drawable bitmap2drawable(Bitmap bitmap) {
        return (Drawable) new BitmapDrawable(bitmap);
    }

    /**
     * Shows the role picker centred over the root layout. The chosen role goes to updateRole along
     * with a_id and r_id, and role_global changes only after the server accepts it.
     */
    private void chooseRole(){
        View popupwindow_chooose_role = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_chooose_role, null);
        ChooseRolePopupWindow mChooseHeadPopupWindow = new ChooseRolePopupWindow(mContext, popupwindow_chooose_role);
        mChooseHeadPopupWindow.setChooseRoleCallback(new ChooseRolePopupWindow.ChooseRoleCallback() {

            @Override
            public void result(String role) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("a_id", a_id);
                map.put("r_id", r_id);
                map.put("role", role);

                updateRole(mContext,map,role);
            }
        });
        mChooseHeadPopupWindow.showAtLocation(root_lly, Gravity.CENTER, 0, 0);
    }


    /************************************* 网络请求 *****************************************/
    public void updateRole(final Context context, Map<String, Object> mHashMap, final String tempRole) {
    	((BaseActivity)context).showCustomDialog(R.string.loading);
    	// Goes through HttpController.updatePermission, the call also used for permission changes,
    	// here with no "power" entry. On success the label is refreshed from the new role_global;
    	// either way the dialog is dismissed.
    	HttpController.updatePermission(context, mHashMap, new ResponseListener<BaseResponse>() {
    		@Override
    		public void onResult(BaseResponse response) {
    			if (response.getRetCode() == 0) {
    				role_global = tempRole;
    				setUserRoleData();
    				Utils.toast(context, "更新用户信息成功");
    			} else {
    				Utils.toast(context, "" + response.getRetInfo());
    			}
    			((BaseActivity)context).dismissCustomDialog();
    		}
    	});
    }
    
    /**
     * Parsing is deferred to the handler: a short thread posts the content as
     * GET_USEER_INFOF_FINISH, and handling that message then triggers the permission request.
     */
    public void getUserInfo(final Context context, Map<String, Object> mHashMap) {
    	((BaseActivity)context).showCustomDialog(R.string.loading);
    	HttpController.getUserInfo(context, mHashMap, new ResponseListener<BaseResponse>() {
    		@Override
    		public void onResult(final BaseResponse response) {
    			if (response.getRetCode() == 0) {
    				new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = GET_USEER_INFOF_FINISH;
                            message.obj = response.getContent();
                            handler.sendMessage(message);
                        }

                    }).start();
    			} else {
    				Utils.toast(context, "" + response.getRetInfo());
    			}
    			((BaseActivity)context).dismissCustomDialog();
    		}
    	});
    }
    

    
    /**
     * View-only variant that loads only the avatar and the blurred background, parsing inside the
     * callback itself. If account.avatar is missing, the exception is printed, logo stays null,
     * and the default icon is shown.
     */
    public void getUserInfo2(final Context context, Map<String, Object> mHashMap) {
    	((BaseActivity)context).showCustomDialog(R.string.loading);
    	HttpController.getUserInfo(context, mHashMap, new ResponseListener<BaseResponse>() {
    		@Override
    		public void onResult(BaseResponse response) {
    			if (response.getRetCode() == 0) {
    				String logo = null;
    				try {
    					logo = new JSONObject(response.getContent()).getJSONObject("account").getString("avatar");
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}

                    if(TextUtils.isEmpty(logo)){
                        String url = FileUtil.getAbsoluteImagePath(mContext, R.drawable.icon_user_logo);
                        mImageLoader.displayImage(url, photo_circle_view, mOptions);
                    }else{
                    	mImageLoader.displayImage(logo, photo_circle_view, mOptions);
                    	mImageLoader.displayImage(logo.toString(), account_scale_bg_iv, mOptions, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
								
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, final Bitmap arg2) {
								
								account_scale_bg_iv
										.setDrawingCacheEnabled(true);
								
								account_scale_bg_iv
										.setImageBitmap(FileUtil.blurBitmap(account_scale_bg_iv.getDrawingCache(), mContext));
								
								account_scale_bg_iv
										.setDrawingCacheEnabled(false);
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {}
						});
                    }
    			} else {
    				Utils.toast(context, "" + response.getRetInfo());
    			}
    			((BaseActivity)context).dismissCustomDialog();
    		}
    	});
    }
    
    

    /**
     * Sends the full missing-power list. On success the toggled switch's label is recoloured and
     * its related switches are synced. On failure the switch is flipped back and noPowerIdSet is
     * restored from lastPowerIdSet, so the screen and the set match their state before the toggle.
     */
    public void updatePermission(final Context context, Map<String, Object> mHashMap) {
    	((BaseActivity)context).showCustomDialog(R.string.loading);
    	HttpController.updatePermission(context, mHashMap, new ResponseListener<BaseResponse>() {
    		@Override
    		public void onResult(BaseResponse response) {
    			if (response.getRetCode() == 0) {
                    Switch mSwitch = (Switch) findViewById(updatingId);
                    boolean mIsChecked = mSwitch.isChecked();
                    TextView mTextView = (TextView)mSwitch.getTag();
                    if(mIsChecked)
                        mTextView.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_2_3));
                    else
                        mTextView.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_no_power));

                    // A child change recomputes its group, whose parent is the allPowerIdMap entry
                    // that contains updatingId. The group turns off only when every child is
                    // missing, and on otherwise. Example: in group {5, 6}, turning 6 off while 5
                    // is already off puts both in noPowerIdSet, so the group switch goes off.
                    if(!haveChildren){
                        int parentId = -1;
                        for(Map.Entry<Integer, Set<Integer>> entry: allPowerIdMap.entrySet()){
                            Set<Integer> set = entry.getValue();
                            if(set.contains(updatingId)){
                                parentId = entry.getKey();
                                break;
                            }
                        }

                        Set<Integer> groupSet = allPowerIdMap.get(parentId);
                        if(noPowerIdSet.containsAll(groupSet)){
                            setSwitchAndTextViewColor(parentId, false);
                        }else{
                            for(Integer integer : groupSet){
                                if(noPowerIdSet.contains(integer))
                                    break;
                            }
                            setSwitchAndTextViewColor(parentId, true);
                        }
                    }else{
                        // A group change copies its new state onto every child switch and label.
                        // These setChecked calls are not presses, so no further requests go out.
                        Set<Integer> set = allPowerIdMap.get(updatingId);
                        for(Integer integer: set){
                            Switch switch3 = (Switch) findViewById(integer);
                            switch3.setChecked(mIsChecked);
                            TextView textView3 = (TextView) switch3.getTag();
                            if(mIsChecked)
                                textView3.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_2_3));
                            else
                                textView3.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_no_power));
                        }
                    }
    			} else {
    				// Flipping the switch back is programmatic, so the listener does not send
    				// another request.
    				Switch switch1 = (Switch) findViewById(updatingId);
    				switch1.setChecked(!switch1.isChecked());
    				noPowerIdSet.clear();
    				noPowerIdSet.addAll(lastPowerIdSet);
    				Utils.toast(context, "" + response.getRetInfo());
    			}
    			((BaseActivity)context).dismissCustomDialog();
    		}
    	});
    }
    
    /**
     * Sets a switch found by its power id and recolours the label stored in its tag; used to sync
     * a group switch after a child change.
     */
    private void setSwitchAndTextViewColor(int id, boolean isChecked){
        Switch mSwitch = (Switch) findViewById(id);
        mSwitch.setChecked(isChecked);
        TextView mTextView = (TextView)mSwitch.getTag();
        if(isChecked)
            mTextView.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_2_3));
        else
            mTextView.setTextColor(mContext.getResources().getColor(R.color.restaurant_permissions_black_no_power));
    }

    /**
     * Role code of the account, set from the intent and replaced after a successful role change.
     * It is sent with the permission-tree request and with every update.
     */
    private String role_global;
    private String picUrl;
    /**
     * Display name from the intent, shown with a prefix in initView.
     */
    private String name;
    /**
     * Stays -1 until initCompatibilityData runs; createTextView ignores sizes that are not
     * positive.
     */
    float textSize_text_1 = -1;
    float textSize_text_2 = -1;
    float textSize_text_3 = -1;
}
