/*
 * Registers a new restaurant from a form with a name, an optional restaurant phone, an address, an
 * optional user mobile number, a logo taken by camera or picked from the album, and a terms
 * checkbox. Tapping the register button validates the fields, may send the user's mobile number,
 * encodes the chosen logo as Base64 and posts the restaurant to the server. Each server reply is
 * handled in a listener that posts a message code to the shared handler, which starts the next
 * request: restaurant creation, then a logo upload if an image was encoded, then merchant database
 * initialisation. After that last step succeeds, the home activity opens. Saved login fields in
 * LoginInfo, the local restaurant table and the encoded image field carry state from one step to
 * the next.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterAddRestaurant;
import com.bratevio.vcanmou.net.api.ApiCenterInitMerchantDB;
import com.bratevio.vcanmou.net.api.ApiCenterUptRestaurantLogo;
import com.bratevio.vcanmou.net.api.ApiCenterUptUser;
import com.bratevio.vcanmou.net.api.ApiGetUser;
import com.bratevio.vcanmou.net.api.ApiThirdPartiesLogin;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity, because every request method casts the context to it
 * to show and dismiss the loading dialog.
 */
public class RegisteredRestaurantInformationFragment extends Fragment implements View.OnClickListener {
    private View root;
    private final String TAG = RegisteredRestaurantInformationFragment.class.getSimpleName();
    /**
     * Receives the return-row tap; setRReturnCallback must be called before the user can press
     * return, since onClick calls it without a null check.
     */
    private RReturnCallback mRc;
    public static interface RReturnCallback {
        public void result();
    }
    private CircleImageView mPhotoCircleView;
    private  LinearLayout mReturnIv;
    private  LinearLayout mUoLoadHeadPhotoLly;
    private TextView mCaluseTxt;
    private Button mRegisteredBtn;
    private EditText mRestauranNameEdt;
    private EditText mRestauranPhoneNumEdt;
    private EditText mRestauranAddressEdt;
    private String mRestauranNameEdtText="";
    private String mRestauranPhoneNumEdtText="";
    private String mRestauranAddressEdtText="";
    private String mRestauranUserPhoneEdtText="";
    /**
     * Toggled by the terms row; submission is refused with a toast while this is false.
     */
    private boolean isSelectCaluse=false;
    private boolean isGetUserInfo=false;
    private boolean isThirdLogin=false;
    /**
     * Local file path of the last logo chosen by camera or album; it is only decoded and encoded
     * when the register button is tapped.
     */
    private String headImageUrl;
    private String upLoadHeadImageUrl;
    private Context context;
    private ChooseHeadPopupWindow mChooseHeadPopupWindow;
    /**
     * Message codes sent to the handler; each listener posts one from a new thread once its
     * request finishes, and the handler's switch picks the next step.
     */
    private static final int UP_LOAD_PHOTO_FINISH =1;
    private static final int REG_RESTAURANT_INFO_FINISH=2;
    private static final int GET_USER_FINISH=3;
    private static final int THRID_LOGIN_FINAISH=4;
    private static final int UPDATE_MERCHANTS_LOGO_RESULT_FINISH=5;
    private static final int INIT_MERCHANT_DB_FINAISH=6;
    private LinearLayout is_select_caluse_lly;
    private ImageView isSelectCaluseIv;
    /**
     * Base64 text of the compressed logo, filled at submit time; the handler uploads a logo only
     * when this is non-empty, and it keeps its value from an earlier submit if no new image is
     * chosen.
     */
    private String imgBase64="";
    /**
     * Static, so shared by every instance: set true when the view is built and cleared as soon as
     * the register button is tapped, before any validation runs.
     */
    public static boolean isZhengzaiRegistered=false;
    private LinearLayout registered_user_phone_lly;

    private String u_id="";
    /**
     * Shown in the restaurant phone field by initData, so it must be set before onCreateView runs
     * to appear there.
     */
    private String userPhoneNum="";
    /**
     * Written into WeiXinLoginInfo only after the merchant database initialisation succeeds, just
     * before the home activity starts.
     */
    private boolean isWxlogin=false;
    private EditText mRestauranUserPhoneEdt;


    public boolean isWxlogin() {
        return isWxlogin;
    }

    public void setWxlogin(boolean wxlogin) {
        isWxlogin = wxlogin;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_registered_restaurant_information, container, false);
        // initView must run first because initData writes into the phone field that initView looks
        // up.
        initView();
        initData();
        return root;
    }
    private void initView(){
        // The activity is cached here and used later by every request, toast and intent, including
        // calls made from the handler.
        context=getActivity();
        isZhengzaiRegistered=true;
        mRestauranNameEdt=(EditText)root.findViewById(R.id.registered_restauran_name_edt);
        mRestauranPhoneNumEdt=(EditText)root.findViewById(R.id.registered_restauran_phone_num);
        mRestauranAddressEdt=(EditText)root.findViewById(R.id.registered_restauran_address);
        mPhotoCircleView = (CircleImageView) root.findViewById(R.id.photo_circle_view);
        mPhotoCircleView.setOnClickListener(this);
        mUoLoadHeadPhotoLly=(LinearLayout) root.findViewById(R.id.registered_restauran_logo_lly);
        mUoLoadHeadPhotoLly.setOnClickListener(this);
        mCaluseTxt = (TextView) root.findViewById(R.id.caluse_tv);
        mReturnIv=(LinearLayout) root.findViewById(R.id.registered_return);
        mReturnIv.setOnClickListener(this);
        mRegisteredBtn=(Button) root.findViewById(R.id.registered_restauran_information_btn);
        mRegisteredBtn.setOnClickListener(this);
        isSelectCaluseIv=(ImageView) root.findViewById(R.id.is_select_caluse_iv);
        is_select_caluse_lly=(LinearLayout) root.findViewById(R.id.is_select_caluse_lly);
        is_select_caluse_lly.setOnClickListener(this);
        registered_user_phone_lly=(LinearLayout)root.findViewById(R.id.registered_user_phone_lly);
        mRestauranUserPhoneEdt=(EditText)root.findViewById(R.id.registered_user_phone);

    }
    private void initData(){

        mRestauranPhoneNumEdt.setText(userPhoneNum);
    }

    public void setRReturnCallback(RReturnCallback rc) {
        this.mRc = rc;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.photo_circle_view:
                chooseHeadImage();
                break;
            case R.id.registered_return:

                // Throws if no callback was set through setRReturnCallback.
                mRc.result();
                break;
            case R.id.registered_restauran_logo_lly:
                chooseHeadImage();
                break;
            //同意微餐谋使用条款
            case R.id.is_select_caluse_lly:
                // Flips the agreement flag and swaps the checkbox image to match.
                if(isSelectCaluse){
                    isSelectCaluse=false;

                    isSelectCaluseIv.setImageResource(R.drawable.clause_no_selected);
                }else{
                    isSelectCaluse=true;
                    isSelectCaluseIv.setImageResource(R.drawable.clause_selected);
                }
                break;
            case R.id.registered_restauran_information_btn:
                // Cleared even when the checks below reject the input and nothing is sent.
                isZhengzaiRegistered=false;
                mRestauranNameEdtText=mRestauranNameEdt.getText().toString();
                mRestauranPhoneNumEdtText=mRestauranPhoneNumEdt.getText().toString();
                mRestauranAddressEdtText=mRestauranAddressEdt.getText().toString();
                mRestauranUserPhoneEdtText=mRestauranUserPhoneEdt.getText().toString();
                // Checks run in order and only the first failure is shown: the name is required,
                // the restaurant phone is optional but must pass Utils.isPhoneNumber when filled,
                // and the terms must be accepted.
                if(TextUtils.isEmpty( mRestauranNameEdtText)) {
                    Toast.makeText(context, "餐厅名称不能为空", Toast.LENGTH_SHORT).show();
                }
                //餐厅号码和手机号码分开
                else if(!TextUtils.isEmpty(mRestauranPhoneNumEdtText)&&!Utils.isPhoneNumber(mRestauranPhoneNumEdtText)){
                    Toast.makeText(context, "该号码不是电话号码", Toast.LENGTH_SHORT).show();
                }
                else if(!isSelectCaluse){
                    Toast.makeText(context, "请同意微餐谋使用条款", Toast.LENGTH_SHORT).show();
                }else {
                    // The user mobile field is checked only while its row is visible; an empty or
                    // invalid number returns before any request, while a valid one is sent through
                    // centerUptUser without waiting for its reply, so restaurant creation runs
                    // alongside it.
                    if(registered_user_phone_lly.getVisibility()==View.VISIBLE){
                        if(TextUtils.isEmpty(mRestauranUserPhoneEdtText)){
                            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }else  if (!Utils.isMobileNO(mRestauranUserPhoneEdtText)){
                            Toast.makeText(context, "该号码不是手机号码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Hashtable<String, String> mTable = new Hashtable<>();
                        mTable.put("phone", mRestauranUserPhoneEdtText);
                        centerUptUser(context, mTable);
                    }
                    //base64编码
                    if(!TextUtils.isEmpty(headImageUrl)){
                        // The stored path is decoded with the options ImageTools.setImageOptions
                        // builds for the 640 by 1008 size, passed through compressBitmap with 100,
                        // turned into bytes and Base64-encoded into imgBase64 for the logo upload
                        // step.
                        BitmapFactory.Options options = ImageTools.setImageOptions(context, headImageUrl, 640, 1008);
                        Bitmap bitmap = BitmapFactory.decodeFile(headImageUrl, options);
                        Bitmap bitmap1 = ImageUtil.compressBitmap(bitmap, 100);  // 压缩
                        byte[] imgByte= ImageTools.bitmapToBytes(bitmap1);
                        imgBase64 = Base64.encode(imgByte);
                        // Both bitmaps are recycled once the bytes are taken, since only the
                        // encoded string is needed afterward.
                        bitmap.recycle();
                        bitmap1.recycle();
                    }

                    // The restaurant phone goes in a separate table from the user mobile above, so
                    // both can use the key "phone".
                    Hashtable<String, String> mTable = new Hashtable<>();
                    mTable.put("name", mRestauranNameEdtText);
                    mTable.put("phone", mRestauranPhoneNumEdtText);
                    mTable.put("address", mRestauranAddressEdtText);
                    mTable.put("from", "8");
                    centerAddRestaurant(context, mTable);

                }
                break;

            default:
                break;
        }
    }


    private void chooseHeadImage() {

        // The popup reports type 1 for the camera and 2 for the album, and those same numbers are
        // used as request codes that onActivityResult switches on.
        View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_head, null);
        mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);
        mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback(){
            @Override
            public void result(int type) {
                switch (type){
                    // 拍照
                    case 1:
                        Intent intent = new Intent(context, CameraActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                    // 相册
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
        mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Any other result code, such as a cancelled pick, leaves the previous logo and path
        // unchanged.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){

                case 2:
                    String imagePath = "";
                    context.getContentResolver();
                    // The album returns a content Uri, which ImageTools.getRealFilePath turns into
                    // a file path so it can be decoded here and again at submit time.
                    Uri originalUri = data.getData();
                    imagePath= ImageTools.getRealFilePath(context,originalUri);
                    BitmapFactory.Options options = ImageTools.setImageOptions(context,imagePath, 640, 1008);
                    Bitmap bitmapPs = BitmapFactory.decodeFile(imagePath, options);
                    headImageUrl=imagePath;
                    Drawable drawable = new BitmapDrawable(bitmapPs);
                    mPhotoCircleView.setImageDrawable(drawable);
                    break;
                //拍照成功
                case 1:
                    // CameraActivity hands back the saved photo's path in the "url" extra; when it
                    // is empty the current logo is kept.
                    String url = data.getStringExtra("url");
                    if(!TextUtils.isEmpty(url)) {
                        headImageUrl=url;
                        BitmapFactory.Options o = ImageTools.setImageOptions(context, url, 640, 1008);
                        Bitmap temp = BitmapFactory.decodeFile(url, o);
                        // The preview is shrunk by SCALE on each side, for example a 1000 by 800
                        // decode becomes 500 by 400, and the full-size temp bitmap is recycled
                        // right after.
                        Bitmap bitmap = ImageTools.zoomBitmap(temp, temp.getWidth()/SCALE, temp.getHeight()/SCALE);
                        temp.recycle();
                        Drawable drawables = new BitmapDrawable(bitmap);
                        mPhotoCircleView.setImageDrawable(drawables);

                    }
                    break;

            }

        }
    }

    private static final int SCALE = 2;
    private static final int albumSCALE = 3;
    /**
     * 第三方登录
     * @param context
     * @param account
     * @param logintype
     */
    private void thirdPartiesLogin(final Context context, String account, String logintype) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On a zero return code the Data object's fields are stored in LoginInfo and
        // THRID_LOGIN_FINAISH is posted; the dialog is dismissed in every case and the success
        // toast shows only for code zero.
        HttpRequestController.thirdPartiesLogin(context, account, logintype, new HttpResponseListener<ApiThirdPartiesLogin.ApiThirdPartiesLoginResponse>() {
            @Override
            public void onResult(ApiThirdPartiesLogin.ApiThirdPartiesLoginResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        // Every field is read with getString, so one missing key throws
                        // JSONException, which skips the remaining stores and the handler message.
                        JSONObject data = new JSONObject(jsonString).getJSONObject("Data");
                        String mc_id = data.getString("mc_id");
                        String u_id = data.getString("u_id");
                        String u_account = data.getString("u_account");
                        String r_id = data.getString("r_id");
                        String u_email = data.getString("u_email");
                        String u_phone = data.getString("u_phone");
                        String u_username = data.getString("u_username");
                        LoginInfo.setMc_id(mc_id, context);
                        LoginInfo.setU_id(u_id, context);
                        LoginInfo.setU_account(u_account, context);
                        LoginInfo.setR_id(r_id, context);
                        LoginInfo.setU_email(u_email, context);
                        LoginInfo.setU_phone(u_phone, context);
                        LoginInfo.setU_username(u_username, context);
                        // The thread only posts the message, so the handler does the follow-up
                        // work on its own thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message=new Message();
                                message.what=THRID_LOGIN_FINAISH;
                                handler.sendMessage(message);
                            }
                        }).start();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "登录成功");
                }
            }
        });


    }

    /**
     * 完成并返回餐厅主页
     * @param context
     * @param mTable
     */
    public void centerAddRestaurant(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The reply decides whether the chain continues: on code zero the new restaurant is saved
        // locally and REG_RESTAURANT_INFO_FINISH is posted, otherwise the server's retInfo is
        // toasted and nothing follows.
        HttpRequestController.centerAddRestaurant(context, mTable, new HttpResponseListener<ApiCenterAddRestaurant.ApiCenterAddRestaurantResponse>() {
            @Override
            public void onResult(ApiCenterAddRestaurant.ApiCenterAddRestaurantResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();

                    try {
                        // Data holds JSON as a string, so it is read with getString and parsed a
                        // second time to reach the restaurant object.
                        String dataString = new JSONObject(jsonString).getString("Data");

                        JSONObject restaurant = new JSONObject(dataString).getJSONObject("restaurant");
                        int id = restaurant.getInt("id");
                        String name = restaurant.getString("name");
                        String key = restaurant.getString("key");
                        String host = restaurant.getString("host");
                        // The new restaurant id becomes the saved mc_id, for example 57 becomes
                        // "57", which the handler later sends as the logo upload's r_id and the
                        // database init's mc_id.
                        LoginInfo.setMc_id(String.valueOf(id), context);
                        LoginInfo.setR_id("0", context);
                        Restaurant rest = new Restaurant(id, key, name, host, "0", LoginInfo.getU_id(context));
                        ApiRestaurantDb db = new ApiRestaurantDb(context);
                        // The table is emptied before the bulk insert, so afterward it holds only
                        // this one restaurant.
                        db.delete();
                        List<Restaurant> restaurants = new ArrayList<Restaurant>();
                        restaurants.add(rest);
                        db.bulkInsert(restaurants);
                        PreferenceUtils.saveRestaurant(context,rest);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This is outside the try block, so the next step is posted on a zero code
                    // even when parsing failed and nothing was saved locally.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message=new Message();
                            message.what=REG_RESTAURANT_INFO_FINISH;
                            handler.sendMessage(message);
                        }
                    }).start();


                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();

                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }
//修改用户信息
    public void centerUptUser(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Only reports the outcome through a toast; no handler message is posted, so restaurant
        // creation does not depend on it.
        HttpRequestController.centerUptUser(context, mTable, new HttpResponseListener<ApiCenterUptUser.ApiCenterUptUserResponse>() {
            @Override
            public void onResult(ApiCenterUptUser.ApiCenterUptUserResponse response) {
                if (response.getRetCode() == 0) {
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Toast.makeText(context, "修改用户成功", Toast.LENGTH_SHORT).show();

                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }
    //修改餐厅logo
    public void centerUptRestaurantLogo(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.centerUptRestaurantLogo(context, mTable, new HttpResponseListener<ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoResponse>() {
            @Override
            public void onResult(ApiCenterUptRestaurantLogo.ApiCenterUptRestaurantLogoResponse response) {
                if (response.getRetCode() == 0) {
                    ApiRestaurantDb db=new ApiRestaurantDb(context);
                    // Integer.parseInt expects the saved mc_id to be numeric, as
                    // centerAddRestaurant stores it from the integer id.
                    Restaurant rest=ApiRestaurantDb.getRestaurant(context,Integer.parseInt(LoginInfo.getMc_id(context)));
                    if(rest==null) {
                        Utils.toast(context,"数据异常");
                        // Returning here skips the finish message below, so the registration chain
                        // stops at this point.
                        return;
                    }
                    String jsonString = response.getContent();
                    try {
                        // The Data string returned by the server is stored as the logo in both the
                        // in-memory restaurant and the table row.
                        rest.logo=new JSONObject(jsonString).getString("Data");
                        db.updateLogo(rest.id,rest.logo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Posted whatever the return code, so merchant database initialisation still runs
                // after a failed logo upload.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.what=UPDATE_MERCHANTS_LOGO_RESULT_FINISH;
                        handler.sendMessage(message);
                    }
                }).start();
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "修改餐厅logo成功");

                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

    /**
     * 获得客户
     * @param context
     * @param mc_id
     * @param u_id
     * @param r_id
     * @param pt_id
     * @param u_account
     * @param u_username
     * @param u_phone
     * @param u_userstate
     */
    public void getUser(final Context context, String  mc_id,String u_id,String r_id,
                              String pt_id,String u_account,String u_username,String u_phone,
                              String u_userstate) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On code zero each entry of the Data array posts its own GET_USER_FINISH message carrying
        // that entry's U_Phone string.
        HttpRequestController.getUser(context, mc_id,u_id,r_id, pt_id, u_account, u_username, u_phone, u_userstate,
                new HttpResponseListener<ApiGetUser.ApiGetUserResponse>() {
            @Override
            public void onResult(ApiGetUser.ApiGetUserResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONArray dataArray=new JSONObject(jsonString).getJSONArray("Data");
                        for(int i=0;i<dataArray.length();i++) {
                            // The phone is copied to a final local so the anonymous Runnable can
                            // capture it.
                            final String  u_Phone = dataArray.getJSONObject(i).getString("U_Phone");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message=new Message();
                                    message.obj= u_Phone;
                                    message.what=GET_USER_FINISH;
                                    handler.sendMessage(message);
                                }
                            }).start();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                // The server's retInfo is toasted whether the call succeeded or not.
                Utils.toast(context, "" + response.getRetInfo());
            }
        });
    }
    /**
     * 初始化餐厅管理数据库
     * @param context
     * @param mTable
     */
    public void centerInitMerchantDB(final Context context,  Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.centerInitMerchantDB(context, mTable, new HttpResponseListener<ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse>() {
            @Override
            public void onResult(ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse response) {
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message=new Message();
                            message.what=INIT_MERCHANT_DB_FINAISH;
                            handler.sendMessage(message);
                        }
                    }).start();

                } else {
                    // Nothing is posted on failure, so the home activity is not opened.
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }


    /**
     * Runs the registration chain: restaurant created, then a logo upload when imgBase64 is set,
     * then merchant database initialisation, then the home activity.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {


            switch (msg.what){
                case REG_RESTAURANT_INFO_FINISH:
                    // A non-empty imgBase64 means an image was encoded at submit, so the logo is
                    // uploaded first and its finish message continues to the database init;
                    // otherwise the init starts at once.
                    if(!TextUtils.isEmpty(imgBase64)){
                        Hashtable<String, String> mTable = new Hashtable<>();
                        // The logo request uses the saved mc_id as its "r_id" value, which
                        // centerAddRestaurant has just set to the new restaurant id.
                        mTable.put("r_id", LoginInfo.getMc_id(context));
                        mTable.put("base64", imgBase64);
                        centerUptRestaurantLogo(context, mTable);
                    }else {
                        Hashtable<String, String> mTable = new Hashtable<>();
                        mTable.put("mc_id", LoginInfo.getMc_id(context));
                        mTable.put("u_id", LoginInfo.getU_id(context));
                        mTable.put("username", LoginInfo.getU_username(context));
                        mTable.put("loginType", "2");
                        centerInitMerchantDB(context, mTable);
                    }
                    break;
                case UPDATE_MERCHANTS_LOGO_RESULT_FINISH:
                    // Same parameters as the no-logo branch above, so both paths initialise the
                    // merchant database the same way.
                    Hashtable<String, String> mTable1_1 = new Hashtable<>();
                    mTable1_1.put("mc_id", LoginInfo.getMc_id(context));
                    mTable1_1.put("u_id", LoginInfo.getU_id(context));
                    mTable1_1.put("username", LoginInfo.getU_username(context));
                    mTable1_1.put("loginType", "2");
                    centerInitMerchantDB(context, mTable1_1);
                    break;
                case INIT_MERCHANT_DB_FINAISH:
                    // The login-type flag is saved before the home activity starts.
                    WeiXinLoginInfo.setIsWXLogin(isWxlogin,context);
                    Intent intent=new Intent(context,YDEHomeActivity.class);
                    context.startActivity(intent);
                    break;
                default:
                    break;

            }


        }

    };

}
