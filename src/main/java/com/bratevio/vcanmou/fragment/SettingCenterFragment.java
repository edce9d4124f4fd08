/*
 * Shows a restaurant's settings screen, loading its details from the server each time the fragment
 * resumes or is pulled to refresh, and filling in the logo, name, phone, address and three service
 * switches. When the user toggles a switch, one field is sent to the server, and the switch is
 * flipped back if the server reports failure. Tapping the avatar opens a camera-or-gallery picker;
 * the chosen image is scaled, compressed, saved to a file and uploaded as Base64, and the returned
 * URL is then saved as the restaurant logo. The fields update_code, updatingSwitch and
 * localHeadImageUrl are set before a request and read later by the shared update callback. The
 * host activity must be a BaseActivity, because every request casts the context to show and
 * dismiss its loading dialog.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.BaseSettingActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.activity.MenuSettingActivity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.Switch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingCenterFragment extends Fragment implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener {

    /**
     * Inflated layout, used for every view lookup and as the anchor for the head-image popup.
     */
    private View root;
    /**
     * Host activity, cast to BaseActivity by each request method for its loading dialog.
     */
    private Context context;
    private ImageView photo_circle_view;
    private TextView userCompanyTv;
    private Switch switch_to_go, switch_reserve, switch_pack;
    private LinearLayout base_setting_lly, menu_setting_lly, setting_center_bg_lly;
    private TextView tv_phone, tv_address;
    private ChooseHeadPopupWindow mChooseHeadPopupWindow;
    private Bitmap setting_center_bitmap;
    /**
     * The "restaurant" object from the last successful load; it stays null until one succeeds, and
     * it is forwarded whole to the base settings screen.
     */
    protected JSONObject restaurantInfoJsonObject;
    /**
     * Request parameters for switch updates, reused and cleared on each toggle.
     */
    private HashMap<String, Object> paramsMap;
    /**
     * Switch whose change is being sent; on a failed response the update callback flips it back.
     */
    private Switch updatingSwitch;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Values for update_code, telling the shared update callback whether the response is for a
     * switch or for the logo.
     */
    private final int update_swith = 0, update_avater = 1;
    /**
     * Read by the update callback when the response arrives, not when the request is made, so it
     * must be set before updateRestaurantInfo is called.
     */
    private int update_code = 0;
    /**
     * URL the upload response returns, which is then sent as the new logo.
     */
    protected String networkImageUrl;
    private String headImageUrl;
    /**
     * Path of the compressed image saved by onActivityResult; the update callback decodes this
     * file to show the new logo without downloading it.
     */
    private String localHeadImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_setting_center, container, false);
        context = getActivity();
        mImageLoader = ImageLoader.getInstance();
        // Caching in memory and on disk lets the logo, which is reloaded on every resume, come
        // from cache after the first download.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();
        initView();
        // Writes false under this key in the "guid_page_data" preferences each time the view is
        // built.
        VcmPreferenceUtils.putBoolean(context, "guid_page_data",
                "PREFERENCE_VCM_SET_CENTER", false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the screen whenever the user returns, for example from the base
        // or menu settings screens.
        initData();
    }

    private void initView() {
        userCompanyTv = (TextView) root.findViewById(R.id.user_information_company_name);
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_address = (TextView) root.findViewById(R.id.tv_address);

        photo_circle_view = (ImageView) root.findViewById(R.id.photo_circle_view);
        photo_circle_view.setOnClickListener(this);

        base_setting_lly = (LinearLayout) root.findViewById(R.id.base_setting_lly);
        menu_setting_lly = (LinearLayout) root.findViewById(R.id.menu_setting_lly);

        switch_to_go = (Switch) root.findViewById(R.id.switch_to_go);
        switch_reserve = (Switch) root.findViewById(R.id.switch_reserve);
        switch_pack = (Switch) root.findViewById(R.id.switch_pack);

        base_setting_lly.setOnClickListener(this);
        menu_setting_lly.setOnClickListener(this);
        switch_to_go.setOnCheckedChangeListener(this);
        switch_reserve.setOnCheckedChangeListener(this);
        switch_pack.setOnCheckedChangeListener(this);

        setting_center_bg_lly = (LinearLayout) root.findViewById(R.id.setting_center_bg_lly);
        // Default background image, decoded from resources and set once when the view is built.
        setting_center_bitmap = FileUtil.getBitmapleByResId(context.getResources(), R.drawable.restaurant_bg_moren);
        setting_center_bg_lly.setBackground(FileUtil.bitmap2Drawable(context.getResources(), setting_center_bitmap));
        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // onRefreshComplete runs right after initData returns, without waiting for the
                // response listener; the loading dialog shown by getRestaurantInfo covers the
                // wait.
                initData();
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onInitLastTime() {

            }
        });
    }

    /**
     * The only request parameter is the restaurant id from LoginInfo.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("r_id", LoginInfo.getMc_id(context));
        getRestaurantInfo(context, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each settings entry first checks one permission code through PreferenceUtils ("1002"
            // here, "1020" for the menu), and a toast ends the click if it is missing.
            case R.id.base_setting_lly: {
                List<String> strList = new ArrayList<>();
                strList.addAll(Arrays.asList(new String[]{"1002"}));
                boolean boo = PreferenceUtils.isHavePermission(context, strList);
                if(!boo){
                    Utils.toast(context, "对不起，您没有此权限");
                    return;
                }
                // Before any successful load there is no data to pass, so the tap does nothing.
                if (restaurantInfoJsonObject == null) {
                    break;
                }
                Intent mIntent = new Intent(context, BaseSettingActivity.class);
                // BaseSettingActivity gets the restaurant JSON as a string extra, not a parsed
                // object.
                mIntent.putExtra("restaurant_info", restaurantInfoJsonObject.toString());
                context.startActivity(mIntent);
                break;
            }
            case R.id.menu_setting_lly: {
                List<String> strList2 = new ArrayList<>();
                strList2.addAll(Arrays.asList(new String[]{"1020"}));
                boolean boo2 = PreferenceUtils.isHavePermission(context, strList2);
                if(!boo2){
                    Utils.toast(context, "对不起，您没有此权限");
                    return;
                }
                Intent mIntent = new Intent(context, MenuSettingActivity.class);
                context.startActivity(mIntent);
                break;
            }
            case R.id.photo_circle_view:
                chooseHeadImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed separates user taps from the programmatic setChecked calls in both response
        // callbacks; without it, loading data or reverting a switch would send another update.
        if (buttonView.isPressed()) {
           boolean isChecked2 = ((Switch) buttonView).isChecked();
           // The map is created on the first toggle and cleared on later ones, so each request
           // carries only r_id and one switch field.
           if (paramsMap != null) {
                paramsMap.clear();
            } else {
                paramsMap = new HashMap<String, Object>();
            }
            paramsMap.put("r_id", LoginInfo.getMc_id(context));
            // Each switch maps to one server field: takeout_enabled, booking_enabled or
            // takeout_pack, sent with the new checked state.
            switch (buttonView.getId()) {
                case R.id.switch_to_go: {
                    updatingSwitch = switch_to_go;
                    paramsMap.put("takeout_enabled", isChecked2);
                    break;
                }

                case R.id.switch_reserve: {
                    updatingSwitch = switch_reserve;
                    paramsMap.put("booking_enabled", isChecked2);
                    break;
                }
                case R.id.switch_pack: {
                    updatingSwitch = switch_pack;
                    paramsMap.put("takeout_pack", isChecked2);
                    break;
                }
                default:
                    break;
            }
            // Marks the response as a switch update, so a failure reverts updatingSwitch instead
            // of touching the logo.
            update_code = update_swith;
            updateRestaurantInfo(context, paramsMap);
        }
    }

    // 获取餐厅信息
    public void getRestaurantInfo(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The loading dialog shown above is dismissed at the end of the callback on both the
        // success and the error branch.
        HttpController.getRestaurantInfo(context, map,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // A return code of 0 means success; any other code shows the server's
                        // message and leaves the views unchanged.
                        if (response.getRetCode() == 0) {
                            String responseString = response.getContent();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(responseString);
                                // org.json's getJSONObject and get throw JSONException for a
                                // missing key, so a missing field jumps to the catch and skips
                                // every field after it.
                                restaurantInfoJsonObject = jsonObject.getJSONObject("restaurant");
                                // The server logo takes precedence; if it is blank and the user
                                // logged in with WeChat, the WeChat head image is shown; otherwise
                                // the current image stays.
                                if (restaurantInfoJsonObject.get("logo") != null && !TextUtils.isEmpty(restaurantInfoJsonObject.get("logo").toString())) {
                                    mImageLoader.displayImage(restaurantInfoJsonObject.get("logo").toString(), photo_circle_view, mOptions);
                                } else if (WeiXinLoginInfo.getIsWXLogin(context)) {
                                    mImageLoader.displayImage(WeiXinLoginInfo.getWxHeadImageUrl(context), photo_circle_view, mOptions);
                                }
                                if (restaurantInfoJsonObject.get("name") != null && !TextUtils.isEmpty(restaurantInfoJsonObject.get("name").toString())) {
                                    userCompanyTv.setText(restaurantInfoJsonObject.get("name").toString());
                                } else {
                                    userCompanyTv.setText("");
                                }
                                if (restaurantInfoJsonObject.get("phone") != null && !TextUtils.isEmpty(restaurantInfoJsonObject.get("phone").toString())) {
                                    // The "电话:" and "地址:" labels are always set, followed by the
                                    // value when one is present.
                                    tv_phone.setText("电话:" + restaurantInfoJsonObject.get("phone").toString());
                                } else {
                                    tv_phone.setText("电话:");
                                }

                                if (!StringUtils.isEmpty(restaurantInfoJsonObject.get("address"))) {
                                    tv_address.setText("地址:" + restaurantInfoJsonObject.get("address").toString());
                                } else {
                                    tv_address.setText("地址:");
                                }

                                // Takeout settings hold two flags, enabled and pack, while booking
                                // holds only enabled; these setChecked calls do not trigger
                                // updates because the switches are not pressed.
                                JSONObject jsonObject3 = restaurantInfoJsonObject.getJSONObject("takeout");
                                switch_to_go.setChecked(jsonObject3.getBoolean("enabled"));
                                switch_pack.setChecked(jsonObject3.getBoolean("pack"));

                                JSONObject jsonObject4 = restaurantInfoJsonObject.getJSONObject("booking");
                                switch_reserve.setChecked(jsonObject4.getBoolean("enabled"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.toast(context, response.getRetInfo() + "");
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                }
        );
    }

    // 更新餐厅信息
    public void updateRestaurantInfo(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.updateRestaurantInfo(context, map,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // update_code decides whether this response belongs to a logo change or to
                        // a switch toggle.
                        if (update_code == update_avater) {
                            if (response.getRetCode() == 0) {
                                // On success the local file saved in onActivityResult is shown,
                                // rather than the uploaded URL.
                                Bitmap bitmap = BitmapFactory.decodeFile(localHeadImageUrl);
                                photo_circle_view.setImageBitmap(bitmap);
                            } else {
                                Utils.toast(context, response.getRetInfo() + "");
                            }
                        } else if (update_code == update_swith) {
                            if (response.getRetCode() == 0) {
                                // A successful switch update also shows the server's message.
                                Utils.toast(context, response.getRetInfo() + "");
                            } else {
                                // Flipping the switch restores its state from before the tap; the
                                // resulting onCheckedChanged sends nothing, because isPressed is
                                // false.
                                updatingSwitch.setChecked(updatingSwitch.isChecked() ? false : true);
                                Utils.toast(context, response.getRetInfo() + "");
                            }
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                }
        );
    }

    private void chooseHeadImage() {
        // Popup content is inflated without a parent and handed to ChooseHeadPopupWindow, which
        // reports the chosen type through the callback.
        View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
        mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);
        mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {

            @Override
            public void result(int type) {
                // 1:拍照 2:相册
                switch (type) {
                    case 1:
                        Intent intent = new Intent(context, CameraActivity.class);
                        // The request codes reuse the type values, so onActivityResult's case 1
                        // handles camera results and case 2 handles gallery results.
                        startActivityForResult(intent, 1);
                        break;
                    case 2:
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, 2);
                        break;
                    default:
                        break;
                }

            }
        });
        // The popup is anchored to the fragment's root at the bottom of the screen.
        mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.getActivity();
        // Cancelled or failed picks are ignored, so no request is made.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // CameraActivity returns the captured file path in the "url" extra; an empty
                    // path stops processing.
                    String photo = data.getStringExtra("url");
                    if (TextUtils.isEmpty(photo)) {
                        break;
                    }
                    // These bounds go to ImageTools.setImageOptions to size the decode, limiting
                    // memory for large photos; the gallery case uses the same 640 by 1008.
                    int widthM = 640;
                    int hightM = 1008;
                    //图片尺寸
                    BitmapFactory.Options options = ImageTools.setImageOptions(context, photo, widthM, hightM);
                    Bitmap bitmap = BitmapFactory.decodeFile(photo, options);

                    Bitmap bitmap1 = ImageUtil.compressBitmap(bitmap, 100);
                    // The saved file path is kept in the field, since the update callback reads it
                    // later to display the image.
                    localHeadImageUrl = FileUtil.saveBitmap(bitmap1);
                    // Both bitmaps are recycled once the file is written; from here on, only the
                    // path is used.
                    bitmap.recycle();
                    bitmap1.recycle();
                    upLoadImage(localHeadImageUrl);
                    break;
                case 2:
                    // The gallery returns a content Uri, which ImageTools resolves to a file path;
                    // an empty path or a failed decode ends processing.
                    Uri originalUri = data.getData();
                    String imagePath = ImageTools.getRealFilePath(context, originalUri);
                    if (TextUtils.isEmpty(imagePath)) {
                        break;
                    }
                    BitmapFactory.Options options2 = ImageTools.setImageOptions(context, imagePath, 640, 1008);
                    Bitmap bitmapPs = BitmapFactory.decodeFile(imagePath, options2);
                    if (bitmapPs == null) {
                        break;
                    }
                    Bitmap compressBitmap = ImageUtil.compressBitmap(bitmapPs, 100);
                    localHeadImageUrl = FileUtil.saveBitmap(compressBitmap);
                    bitmapPs.recycle();
                    compressBitmap.recycle();
                    upLoadImage(localHeadImageUrl);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the saved file again at full size, converts it to bytes and a Base64 string, and
     * sends it under the "base64" key through the overload below.
     */
    private void upLoadImage(String photo) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo);
        byte[] photoByte = ImageTools.bitmapToBytes(bitmap);
        String photoBase = Base64.encode(photoByte);

        bitmap.recycle();
        Map<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("base64", photoBase);
        upLoadImage(context, mHashMap);
    }

    // 上传图片
    public void upLoadImage(final Context context, Map<String, Object> mHashMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On success, the returned "url" becomes the logo through a second request, so the avatar
        // change takes two calls: upload, then restaurant update.
        HttpController.upLoadImage(context, mHashMap,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response.getRetCode() == 0) {
                            try {
                                JSONObject json = new JSONObject(response.getContent());
                                networkImageUrl = json.getString("url");
                                // Set before updateRestaurantInfo so that its callback treats the
                                // response as a logo change.
                                update_code = update_avater;
                                // 上传成功后，把图片地址更新为餐厅logo
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("r_id", LoginInfo.getMc_id(context));
                                map.put("logo", networkImageUrl);
                                // updateRestaurantInfo shows its loading dialog before this
                                // callback calls dismissCustomDialog below.
                                updateRestaurantInfo(context, map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On upload failure only the server message is shown; the logo and
                            // localHeadImageUrl's file are left as they are.
                            Utils.toast(context, response.getRetInfo() + "");
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                }
        );
    }


}
