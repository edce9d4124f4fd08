/*
 * Shows the signed-in user's permissions for one restaurant as a three-level tree, built in code
 * inside a pull-to-refresh scroll view. Loading runs as a chain of calls: initData requests the
 * user's info, and showPermissions puts the ids from the first restaurant's "power" array into the
 * shared static noPowerIdSet. It then passes that restaurant's role to getRestaurantPermissions,
 * whose response updateRestaurantPermissionsData turns into views. A permission is drawn with a
 * check drawable when its id is absent from noPowerIdSet, and greyed with a "未开启" label when its
 * id is present. Layout metrics live in static fields that initCompatibilityData fills before any
 * row is built, and each separator is a bitmap snapshot of a divider view taken from the layout.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.Power;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//餐厅权限
public class RestaurantPermissionActivity extends BaseActivity {

    /**
     * Holds the role of the locally stored restaurant. It is built only on the first initData
     * call, together with restaurant.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Loaded from the local database once. Later refreshes skip the query because it is no longer
     * null.
     */
    private Restaurant restaurant;
    private static final String TAG = "RestaurantPermissionActivity_tag";
    /**
     * Static, so the static helpers and initData can read it. It is assigned in onCreate before
     * initView and initData run.
     */
    private static Context mContext;
    private static LinearLayout restaurant_permissions_lly;
    private View view_separate_line;
    private TextView restaurant_permissions_title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_permissions);
        // Must be set before initData, which reads login info and shows dialogs through it.
        mContext = RestaurantPermissionActivity.this;
        initView();
        initData();
    }

    private PullToRefreshScrollView mPullRefreshScrollView;

    private void initView() {
        findViewById(R.id.return_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestaurantPermissionActivity.this.finish();
            }
        });
        restaurant_permissions_title_tv = (TextView) findViewById(R.id.restaurant_permissions_title_tv);
        view_separate_line = (View) findViewById(R.id.view_separate_line);
        restaurant_permissions_lly = (LinearLayout) findViewById(R.id.restaurant_permissions_lly);

        //刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // onRefreshComplete runs right after the requests are started, not when they
                // return, so the pull indicator closes before the tree is rebuilt.
                initData();
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onInitLastTime() {

            }
        });

    }

    private void initData() {
        String role = LoginInfo.getRole(mContext);
        // Role "2" gets the title "我的权限" (my permissions); every other role gets "餐厅权限". The check
        // calls equals on the value, so it relies on getRole not returning null.
        if (role.equals("2") || role.equals("2")){
            restaurant_permissions_title_tv.setText("我的权限");
        }else {
            restaurant_permissions_title_tv.setText("餐厅权限");
        }
        // Only the first call reads the database. After that, restaurant and hashMap keep their
        // values across refreshes.
        if (restaurant == null) {
            restaurant = getSQLiteDataRestaurant(mContext);
            hashMap = new HashMap<>();
            if (restaurant != null) {
                hashMap.put("role", restaurant.getRole());
            }
        }
        // The logged-in user's id is the key for the user-info request that starts the load chain.
        String a_id = LoginInfo.getU_id(mContext);

        //1. 根据用户id 获取用户信息,权限id存放在用户信息中
        getUserInfo(mContext,a_id,view_separate_line,restaurant_permissions_lly);


    }

    /**
     * Returns null and shows a "数据异常" toast when the stored Mc_id is empty. Otherwise it looks the
     * restaurant up by that id parsed as an int.
     */
    public static Restaurant getSQLiteDataRestaurant(Context context) {
        ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(context);
        Restaurant restaurant = null;
        if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
            Utils.toast(context, "数据异常");
        } else {
            // Integer.parseInt throws NumberFormatException if the stored id is not a decimal
            // number.
            restaurant = apiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
        }
        return restaurant;
    }

    //根据用户id 获取用户信息
    public static void getUserInfo(final Context context, String a_id,final View view_separate_line,final ViewGroup viewBg) {
        // The context is cast to BaseActivity, so it must be one. This request and the following
        // permissions request each open their own loading dialog and close it in their own
        // callback.
        Map<String, Object> map = new HashMap<>();
        map.put("a_id", a_id);
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.getUserInfo(context, map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) throws JSONException {
                if (response.getRetCode() == 0) {
                    String responseString = response.getContent();
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only the first entry of "restaurants" is used. An empty array makes get(0)
                    // throw JSONException, which propagates out of onResult.
                    JSONArray jsonArray = jsonObject.getJSONArray("restaurants");
                    JSONObject jsonObject2 = new JSONObject(jsonArray.get(0).toString());
                    jsonObject2.getLong("id");
                    showPermissions(context,jsonObject2,view_separate_line,viewBg);

                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
                ((BaseActivity) context).dismissCustomDialog();
            }
        });
    }

    //用户信息中餐厅的角色和权限id：显示餐厅权限
    public static void showPermissions(Context context, JSONObject restaurant, View view_separate_line, ViewGroup viewBg) throws JSONException {
        // The role comes back as a JSON int and is sent on as a string in the next request map.
        String role = String.valueOf(restaurant.getInt("role"));
        JSONArray jsonArray2 = restaurant.getJSONArray("power");
        // Clearing first makes the set hold only the latest response's ids. Duplicate ids
        // collapse, and each entry is parsed from its string form, so a non-numeric entry throws
        // NumberFormatException.
        noPowerIdSet.clear();
        for (int i = 0; i < jsonArray2.length(); i++) {
            noPowerIdSet.add(Integer.valueOf(jsonArray2.get(i).toString()));
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("role", role);
        getRestaurantPermissions(context,hashMap,view_separate_line,viewBg);
    }

    /**
     * 获取餐厅权限
     */
    public static void getRestaurantPermissions(final Context context, Map<String, Object> map,final View view_separate_line, final ViewGroup viewBg) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.getRestaurantPermissions(context, map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.getRetCode() == 0) {
                    String responseString = response.getContent();
                    // The raw content is handed over unparsed; updateRestaurantPermissionsData
                    // extracts the "powers" array itself.
                    updateRestaurantPermissionsData(context,responseString,view_separate_line,viewBg);
                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
                ((BaseActivity) context).dismissCustomDialog();
            }
        });
    }

    /**
     * Shared by every row builder. An id found here is drawn as not enabled, and an id missing
     * from it is drawn with the check drawable.
     */
    public static Set<Integer> noPowerIdSet = new HashSet<Integer>();
    public static int marginLeft_text_1 ;   //一级文字
    public static int marginTop_text_1;
    public static int height_text_1 ;
    /**
     * Starts at -1f so createTextView, which only applies sizes above zero, leaves the default
     * size until initCompatibilityData runs.
     */
    public static float textSize_text_1  = -1f;
    static int marginLeft_text_2 ;   //二级文字
    public static int marginTop_text_2 ;
    public static int height_text_2;
    public static float textSize_text_2  = -1f;
    public static int marginLeft_text_3;   //三级文字
    public static int marginTop_text_3;
    public static int height_text_3 ;
    public static float textSize_text_3  = -1f;

    public static int iconMarginTop;  //图标边距
    public static int iconMarginRight;  //图标边距

    public static int separateLineHeight; //分割线高度

    /**
     * Resolves dimension resources to pixels. getDimension returns a float, and the int casts
     * truncate: a dimension of 27.5px becomes a 27px margin.
     */
    public static void initCompatibilityData(Context context){
        textSize_text_1  = context.getResources().getDimension(R.dimen.sp_8);
        marginLeft_text_1 =(int) context.getResources().getDimension(R.dimen.dp_10) ;
        marginTop_text_1 = (int) context.getResources().getDimension(R.dimen.dp_10);
        height_text_1 = (int) context.getResources().getDimension(R.dimen.dp_40);
        // Level-two text is one pixel smaller than the sp_9 dimension.
        textSize_text_2  = context.getResources().getDimension(R.dimen.sp_9) - 1;
        marginLeft_text_2 = (int) context.getResources().getDimension(R.dimen.dp_10);
        marginTop_text_2 = (int) context.getResources().getDimension(R.dimen.dp_10);
        height_text_2 =  (int) context.getResources().getDimension(R.dimen.dp_55);
        textSize_text_3  = context.getResources().getDimension(R.dimen.sp_8);
        marginLeft_text_3 = (int) context.getResources().getDimension(R.dimen.dp_15);
        marginTop_text_3 = (int) context.getResources().getDimension(R.dimen.dp_15);
        height_text_3 = (int) context.getResources().getDimension(R.dimen.dp_50);
        iconMarginTop = (int) context.getResources().getDimension(R.dimen.x14);
        iconMarginRight = (int) context.getResources().getDimension(R.dimen.x13);
        separateLineHeight = (int) context.getResources().getDimension(R.dimen.divider_1px);
    }


    //4. 更换餐厅权限数据
    public static void updateRestaurantPermissionsData(final Context context,String responseString,final View view_separate_line,final ViewGroup viewBg) {
        // Runs before any row is created so that the sizes, heights and margins used by the
        // builders are set.
        initCompatibilityData(context);
        Gson gson = new Gson();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(responseString).getJSONArray("powers");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Old rows are removed first, so a refresh replaces the tree instead of appending a second
        // copy.
        viewBg.removeAllViews();
        for (int i = 0; i < jsonArray.length(); i++) {
            Power power = null;
            try {
                // Each entry of "powers" becomes a Power through Gson and then one level-one block
                // in viewBg.
                power = gson.fromJson(jsonArray.get(i).toString(), Power.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //创建一级文字
            viewBg.addView(createLinearLayout_1(power,context,view_separate_line));
        }
    }

    //创建一级布局
    public static View createLinearLayout_1(Power power,Context context,View view_separate_line){
        // Builds a level-one block: a header of height height_text_1 whose label uses the
        // level-two left margin, then a full-width separator, then each child as a level-two
        // block.
        TextView tv_1 = createTextView(context,power.getName(),R.color.restaurant_permissions_black_1,textSize_text_1,-1);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) tv_1.getLayoutParams();
        textLayoutParams.setMargins(marginLeft_text_2, 0, 0, 0);
        textLayoutParams.gravity = Gravity.LEFT;
        tv_1.setLayoutParams(textLayoutParams);
        LinearLayout ll_1 = new LinearLayout(context);
        ll_1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_text_1);
        ll_1.setLayoutParams(layoutParams);

        LinearLayout ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams_bg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_bg.setLayoutParams(layoutParams_bg);
        ll_1.addView(tv_1);
        ll_bg.addView(ll_1);
        //添加分割线
        ll_bg.addView(createSeparateLine(context,true,view_separate_line));

        // After each child comes a separator: inset after all but the last, full width after the
        // last. Three children give inset, inset, full width.
        List<Power>  powerList = power.getChildren();
        for(int i=0;i< powerList.size();i++){
            ll_bg.addView(createLinearLayout_2(powerList.get(i),context,view_separate_line));
            if (i == powerList.size() - 1){
                ll_bg.addView(createSeparateLine(context,true,view_separate_line));
            }else {
                ll_bg.addView(createSeparateLine(context,false,view_separate_line));
            }
        }
        return ll_bg;
    }
    //创建二级布局
    public static View createLinearLayout_2(Power power,Context context,View view_separate_line){

        // Builds a level-two block: a white header row of height height_text_2 with the name and a
        // right-hand indicator, an inset separator, then one level-three row per child.
        TextView tv_2 = createTextView(context,power.getName(),R.color.restaurant_permissions_black_2_3,textSize_text_2,-1);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) tv_2.getLayoutParams();
        textLayoutParams.setMargins(marginLeft_text_2, 0, 0, 0);
        tv_2.setLayoutParams(textLayoutParams);
        LinearLayout ll_2 = new LinearLayout(context);
        ll_2.setOrientation(LinearLayout.HORIZONTAL);
        ll_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_text_2));

        LinearLayout ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(LinearLayout.VERTICAL);
        ll_bg.setBackgroundColor(Color.WHITE);
        ll_bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ll_2.addView(tv_2, textLayoutParams);
        ll_bg.addView(ll_2);
        ll_bg.addView(createSeparateLine(context,false,view_separate_line));

        // The header counts as enabled if at least one child id is absent from noPowerIdSet. With
        // children 5 and 6 and a set of {5}, child 6 makes it true; with {5, 6} it stays false and
        // the header is greyed.
        boolean havePower =false;
        List<Power>  powerList = power.getChildren();
        for (Power power1: powerList){
            if (!noPowerIdSet.contains(power1.getId())){
                havePower =true;
                break;
            }
        }
        // Each row is added with the params that createLinearLayout_3 set on it. Separators go
        // only between rows, so the last row has none after it.
        for(int i=0;i< powerList.size();i++){
                    View view =createLinearLayout_3(powerList.get(i),context);
                    LinearLayout.LayoutParams llp =(LinearLayout.LayoutParams) view.getLayoutParams();
            ll_bg.addView(view, llp);

            if (i != powerList.size() - 1){
                ll_bg.addView(createSeparateLine(context,false,view_separate_line));
            }

        }
            // The header row's own params object gets right-center gravity and is reused to attach
            // the indicator view.
            LinearLayout.LayoutParams layoutParams_ll_2 = (LinearLayout.LayoutParams)ll_2.getLayoutParams();
            layoutParams_ll_2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

            // Enabled shows the icon-only text view. Otherwise both the name and the "未开启" label
            // take the no-power colour.
            if (havePower){
                ll_2.addView(createTextView(context,"",-1,-1,R.drawable.have_permissions),layoutParams_ll_2);
            }else {
                tv_2.setTextColor(context.getResources().getColor(R.color.restaurant_permissions_black_no_power));
                ll_2.addView(createTextView(context,"未开启",R.color.restaurant_permissions_black_no_power,textSize_text_3,-1),layoutParams_ll_2);
            }
        return ll_bg;
    }
    //创建三级布局
    public static View createLinearLayout_3(Power power,Context context){
        // Builds a level-three row of height height_text_3 whose indicator depends only on its own
        // id being absent from noPowerIdSet.
        boolean havePower =false;

        TextView tv_3 = createTextView(context,power.getName(),R.color.restaurant_permissions_black_2_3,textSize_text_3,-1);
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) tv_3.getLayoutParams();
        textLayoutParams.setMargins(marginLeft_text_3, 0, 0, 0);
        tv_3.setLayoutParams(textLayoutParams);
        LinearLayout ll_bg = new LinearLayout(context);
        ll_bg.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams_bg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_text_3);
        layoutParams_bg.gravity = Gravity.CENTER_VERTICAL;
        ll_bg.setLayoutParams(layoutParams_bg);
        ll_bg.addView(tv_3);
       // The row's own params are reused as the indicator's params.
       LinearLayout.LayoutParams layoutParams_bg1 = (LinearLayout.LayoutParams) ll_bg.getLayoutParams();
       // textLayoutParams is the same object tv_3 already holds, so this gravity takes effect when
       // tv_3 is first laid out.
       textLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;


            if (!noPowerIdSet.contains(power.getId())){
                havePower =true;
            }
            if (havePower){
                TextView textView = createTextView(context,"",-1,-1,R.drawable.have_permissions);
                ll_bg.addView(textView,layoutParams_bg1);
            }else {
                tv_3.setTextColor(context.getResources().getColor(R.color.restaurant_permissions_black_no_power));
                TextView textView = createTextView(context,"未开启",R.color.restaurant_permissions_black_no_power,textSize_text_3,-1);
                ll_bg.addView(textView,layoutParams_bg1);
            }

            return ll_bg;
    }


    /**
     * Creates a text view whose height matches its parent and whose width wraps its content, with
     * right padding iconMarginRight. Pass -1 for color or drawable, and any value not above zero
     * for textSize, to skip that setting.
     */
    public static TextView createTextView(Context context,String text,int color,float textSize,int drawable){
        TextView textView = new TextView(context);
        textView.setPadding(0, 0, iconMarginRight,0);
        // Empty text means an icon-only view: gravity, text, colour and size are all left unset.
        if (!"".equals(text)) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setText(text);

            if (color != -1){
                textView.setTextColor(context.getResources().getColor(color));
            }
            if (textSize > 0){
                textView.setTextSize(textSize);
            }
        }
        // The drawable goes on the right and is sized to its minimum width and height, since
        // setCompoundDrawables draws nothing without bounds.
        if(drawable != -1){
            Drawable vcmHomeNomal = context.getResources().getDrawable(drawable);
            vcmHomeNomal.setBounds(0, 0, vcmHomeNomal.getMinimumWidth(), vcmHomeNomal.getMinimumHeight());
            textView.setCompoundDrawables(null, null, vcmHomeNomal, null);
        }
        LinearLayout.LayoutParams  textLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textLayoutParams);
        return textView;
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                default:
                    break;
            }
        };
    };
    /**
     * Each call snapshots the layout's divider view into a new bitmap shown with CENTER_CROP at
     * height separateLineHeight. An inset line gets left padding of marginLeft_text_2, which
     * leaves the white background showing there.
     */
    private static View createSeparateLine(Context context,boolean isMatchParent,View textView) {
        ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.WHITE);
        view.setImageDrawable(bitmap2drawable(loadBitmapFromView(textView)));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!isMatchParent){
            view.setPadding(marginLeft_text_2,0,0,0);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  separateLineHeight);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Measures the view with unspecified size specs and lays it out at that size before reading
     * its drawing cache, so it can be used on a view that has not yet been attached to a window.
     */
    public static  Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap != null){
            // Logs only when the drawing cache produced a bitmap; a null result is returned
            // without a log entry.
            Log.e(TAG,"bitmap不为null");
        }

        return bitmap;
    }

    /**
     * Draws the view's current content into a new ARGB_4444 bitmap of the view's present size, or
     * returns null for a null view. Bitmap.createBitmap throws IllegalArgumentException for a zero
     * width or height, so the view must already be laid out.
     */
    public static Bitmap loadBitmapFromView(View v) {

        Bitmap screenshot;
        if (v == null) {
            screenshot = null;
        } else {
            screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);  //根据控件的宽和高创建bitmap
            Canvas c = new Canvas(screenshot);
            // Shifting by the scroll offset makes the bitmap show the visible part of a scrolled
            // view, starting at its top-left corner.
            c.translate(-v.getScrollX(), -v.getScrollY());
            v.draw(c);
        }

        return screenshot;

    }


    /**
     * Wraps the bitmap in a BitmapDrawable so the separator ImageView can display it.
     */
    public static Drawable bitmap2drawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }
}
