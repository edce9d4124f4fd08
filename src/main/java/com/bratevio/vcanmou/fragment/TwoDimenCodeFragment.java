/*
 * Shows a restaurant's QR code screen. onCreateView builds the views, then requests restaurant
 * info over HTTP for the current mc_id. The response fills in the logo (or the WeChat head image
 * when there is no logo and the login was through WeChat) and the summary, and supplies the host
 * used to build the QR code URL. The QR bitmap is generated on a worker thread and passed to
 * CreateCodeHandler, which sets it on the main thread. initView must run before initData, because
 * it sets context and the view fields that the response callback reads.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.CircleImageView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅二维码Fragment
 */
public class TwoDimenCodeFragment extends Fragment{

    /**
     * Inflated layout; every findViewById in initView goes through it.
     */
    private View root;
    /**
     * Assigned in initView, which onCreateView calls before initData and before the preference
     * write, since both read it.
     */
    private Context context;//Activity上下文

    private TextView title_tv,save_tv;
    private RelativeLayout two_dimen_click_lly;//点击拉动二维码
    private TextView intro_tv;
    //二维码外层背景
    private RelativeLayout rl_two_dimension_code_bg;
    /**
     * Built from a resource on the first initView and reused when this fragment instance creates
     * its view again.
     */
    private Drawable rl_two_dimension_code_draw;
    /**
     * Request parameters; reused and cleared on each initData, so only the r_id key is sent.
     */
    private HashMap<String, Object> paramsMap;
    private ImageView erweima_iv;
    private ImageView erweima_up_iv;
    private ImageView erweima_down_iv;
    private CircleImageView photo_circle_view;
    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread, so
     * its messages and posts run on the UI thread.
     */
    private CreateCodeHandler createCodeHandler;
    // 二维码生成的bitmap
    private Bitmap twoBitmap;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * Cached like rl_two_dimension_code_draw, so the resource is decoded once per fragment
     * instance.
     */
    private Drawable erweima_up_iv_drawable;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root =  inflater.inflate(R.layout.fragment_two_dimen_code, container, false);
        mImageLoader = ImageLoader.getInstance();
        // Disk and memory caching let the logo or head image reload without another download.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        // Created before initData, because the worker thread started from the response sends its
        // bitmap to this handler.
        createCodeHandler = new CreateCodeHandler(TwoDimenCodeFragment.this);
        initView();
        initData();
        //关闭引导页效果
        VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_MY_TWO_DIMENSION", false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        context = getActivity();
        title_tv = (TextView) root.findViewById(R.id.title_tv);
        title_tv.setText("餐厅二维码");
        save_tv = (TextView)root.findViewById(R.id.save_tv);
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a code has been generated, a bundled erweima image is saved instead.
                Bitmap bmp = twoBitmap != null ? twoBitmap : FileUtil.getBitmapleByResId(getResources(), R.drawable.erweima);
                MediaStore.Images.Media.insertImage(context.getContentResolver(),bmp,"title","二维码图片");
                DialogUtil.cancelDialog(context,"提示","图片已存入手机相册", "确认", null);
            }

        });
        intro_tv = (TextView) root.findViewById(R.id.intro_tv);
        photo_circle_view = (CircleImageView) root.findViewById(R.id.photo_circle_view);
        //点击二维码
        two_dimen_click_lly = (RelativeLayout) root.findViewById(R.id.two_dimen_click_lly);
        // The tag holds the toggle state. Starting from false, the first click takes the else
        // branch: it sets true, shows the down arrow, hides the up arrow and limits the intro to 2
        // lines. The second click restores 5 lines.
        two_dimen_click_lly.setTag(false);//默认状态是展开状态，逆向取值
        two_dimen_click_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Boolean tag, which is set above before the listener can ever fire.
                boolean boo = (boolean) v.getTag();
                if(boo){
                     /*树立标记，改变控件的显示状态*/
                    v.setTag(false);
                    erweima_down_iv.setVisibility(View.INVISIBLE);
                    erweima_up_iv.setVisibility(View.VISIBLE);
                    intro_tv.setLines(5);
                }else{
                     /*树立标记，改变控件的显示状态*/
                    v.setTag(true);
                    erweima_down_iv.setVisibility(View.VISIBLE);
                    erweima_up_iv.setVisibility(View.INVISIBLE);
                    intro_tv.setLines(2);
                }
            }
        });

        // Looked up after the listener is attached but before any click can happen, so the
        // listener sees them assigned.
        erweima_down_iv = (ImageView) root.findViewById(R.id.erweima_down_iv);
        erweima_up_iv = (ImageView) root.findViewById(R.id.erweima_up_iv);
        // The first view creation decodes erweima_up; later ones reuse the cached drawable.
        if(erweima_up_iv_drawable == null){
            //在此初始化背景
            Bitmap rl_two_dimension_code_bitmap = FileUtil.getBitmapleByResId(context.getResources(), R.drawable.erweima_up);
            erweima_up_iv_drawable = FileUtil.bitmap2Drawable(context.getResources(), rl_two_dimension_code_bitmap);
            erweima_up_iv.setImageDrawable(erweima_up_iv_drawable);
        }else {
            erweima_up_iv.setImageDrawable(erweima_up_iv_drawable);
        }


        erweima_iv = (ImageView) root.findViewById(R.id.erweima_iv);

        //设置二维码的背景
        rl_two_dimension_code_bg = (RelativeLayout) root.findViewById(R.id.rl_two_dimension_code_bg);
        // Same caching as the arrow drawable, applied to the code's outer background.
        if(rl_two_dimension_code_draw == null){
            Bitmap rl_two_dimension_code_bitmap = FileUtil.getBitmapleByResId(context.getResources(), R.drawable.two_dimension_code_bg);
            rl_two_dimension_code_draw = FileUtil.bitmap2Drawable(context.getResources(), rl_two_dimension_code_bitmap);

            rl_two_dimension_code_bg.setBackground(rl_two_dimension_code_draw);
        }else {
            rl_two_dimension_code_bg.setBackground(rl_two_dimension_code_draw);
        }
    }

    private void initData() {
        //二维码在子线程中生成
        //餐厅二维码 ：http://{餐厅域名}/h5/index.html?r={MC_ID}
        if (paramsMap == null) {
            paramsMap = new HashMap<String, Object>();
        } else {
            paramsMap.clear();
        }
        // Sent as r_id; the same mc_id becomes the r parameter of the QR URL.
        paramsMap.put("r_id", LoginInfo.getMc_id(context));
        //获取餐厅信息，获取二维码信息
        getRestaurantInfo(context, paramsMap);

    }

    //获取餐厅信息，获取二维码信息
    public void getRestaurantInfo(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The loading dialog shown just before this call is dismissed at the end of onResult, on
        // both the success path and the error path.
        HttpController.getRestaurantInfo(context, map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                // A retCode of 0 means success; any other value only shows retInfo as a toast.
                if (response.getRetCode() == 0) {
                    String responseString = response.getContent();
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // getJSONObject throws JSONException when the key is missing; the catch
                        // below then skips logo, summary and code.
                        final JSONObject restaurantInfoJsonObject = obj.getJSONObject("restaurant");
                        // A non-empty logo wins. Without one, the WeChat head image is used only
                        // for WeChat logins; otherwise the circle view is left unchanged.
                        if(restaurantInfoJsonObject.get("logo") != null && !TextUtils.isEmpty(restaurantInfoJsonObject.get("logo").toString())){
                            mImageLoader.displayImage(restaurantInfoJsonObject.get("logo").toString(),photo_circle_view,mOptions);
                        }else {
                            if(WeiXinLoginInfo.getIsWXLogin(context)){
                                //是微信登录的
                                mImageLoader.displayImage(WeiXinLoginInfo.getWxHeadImageUrl(context),photo_circle_view,mOptions);
                            }
                        }
                        // org.json stores a JSON null as JSONObject.NULL, whose toString is
                        // "null". So "summary": null reaches the equals check and clears the text.
                        if(restaurantInfoJsonObject.get("summary") != null){
                            if(restaurantInfoJsonObject.get("summary").toString().equals("null")){
                                intro_tv.setText("");
                            }else {
                                intro_tv.setText(restaurantInfoJsonObject.get("summary").toString());
                            }
                        }else {
                            intro_tv.setText("");
                        }

                        //初次生成二维码bitmap并显示
                        if(twoBitmap == null){
                            Thread thread = new Thread(new  Runnable(){
                                @Override
                                public void run() {
                                    try {
                                        // isNull is true both for a missing key and for a JSON
                                        // null. An empty host is also rejected, and the error
                                        // toast is posted through the handler so it runs on the
                                        // main thread.
                                        if(!restaurantInfoJsonObject.isNull("host") && !TextUtils.isEmpty(restaurantInfoJsonObject.get("host").toString())){
                                            String restUrl = null;
                                            try {
                                                restUrl = restaurantInfoJsonObject.get("host").toString();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The URL combines the returned host with the
                                            // logged-in mc_id, the same id that was sent as r_id.
                                            String str = "http://" + restUrl + "/h5/index.html?r=" + LoginInfo.getMc_id(context);
                                            try {
                                                // The code is sized to erweima_iv's measured width
                                                // and height, the size it will fill.
                                                twoBitmap = FileUtil.Create2DCode(str, erweima_iv.getMeasuredWidth(), erweima_iv.getMeasuredHeight());
                                                // Message.obtain takes a pooled message; only obj is
                                                // set, carrying the bitmap to handleMessage.
                                                Message msg = Message.obtain();
                                                msg.obj = twoBitmap;
                                                createCodeHandler.sendMessage(msg);
                                            } catch (WriterException e) {
                                                e.printStackTrace();
                                            }
                                        }else {
                                            createCodeHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToast(context,"餐厅域名错误！");
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }});
                            thread.start();
                        }else {
                            // Reuses the bitmap generated earlier, so a recreated view shows the
                            // code without starting another thread.
                            erweima_iv.setBackground(FileUtil.bitmap2Drawable(context.getResources(), twoBitmap));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Concatenating with "" turns a null retInfo into the text "null" rather than
                    // passing null.
                    Utils.toast(context, "" + response.getRetInfo());
                }
                ((BaseActivity) context).dismissCustomDialog();
            }
        });
    }


    /**
     * Static, holding the fragment only through a WeakReference, so a queued message does not keep
     * the fragment strongly reachable.
     */
    private static class CreateCodeHandler extends Handler {
        WeakReference<TwoDimenCodeFragment> mFragment;
        public CreateCodeHandler(TwoDimenCodeFragment fragment) {
            mFragment = new WeakReference<TwoDimenCodeFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the QR generation thread sends messages, and each carries the generated Bitmap
            // in obj.
            Bitmap bitmap = (Bitmap)msg.obj;
            ImageView iv = mFragment.get().erweima_iv;
            if(iv != null){
                // Converts the bitmap with the fragment's stored context and sets it as the
                // background of erweima_iv, matching the cached-bitmap path.
                iv.setBackground(FileUtil.bitmap2Drawable(mFragment.get().context.getResources(), bitmap));
            }
        }
    }
}
