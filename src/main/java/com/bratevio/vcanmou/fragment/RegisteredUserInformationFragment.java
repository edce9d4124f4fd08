/*
 * Collects a new user's registration details (user name, password twice, phone, SMS code, email
 * and an optional avatar), checks them, and drives a chain of server calls whose results come back
 * as Messages to handler. Requesting a code starts a one-second Timer countdown and calls
 * getPhoneCode, which stores the returned guid in phoneGuid. Submitting calls checkAuthCode with
 * that guid. Its success either uploads the avatar as Base64 and then registers, or registers at
 * once; registration saves the profile in LoginInfo and reports the id and phone to
 * RegisteredUsrInfoCallback. The bind_wx_btn path instead opens BindWxActivity and reports the
 * stored LoginInfo id and phone when it returns OK, and setISWxLogin must be called before the
 * view is created for that button to show.
 */
package com.bratevio.vcanmou.fragment;

import android.content.ContentResolver;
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
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.BindWxActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterAddUser;
import com.bratevio.vcanmou.net.api.ApiCheckAuthCode;
import com.bratevio.vcanmou.net.api.ApiGetPhoneCode;
import com.bratevio.vcanmou.net.api.ApiUpLoadImg;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册信息填写页面
 */
public class RegisteredUserInformationFragment extends Fragment implements View.OnClickListener {

    /**
     * Used only to tag the log line written when the avatar upload succeeds.
     */
    private final String TAG = "ChoiceIntoTypeFragment";
    private View root;
    private EditText mUserNameEdt;
    /**
     * Local file path of the chosen avatar; it stays empty when no photo was picked, and
     * CHECK_AUTH_CODE_FINISH then skips the upload.
     */
    private String headImageUrl = "";
    /**
     * Server-side avatar address returned by the upload and sent as the "avatar" field when
     * registering.
     */
    private String upLoadHeadImageUrl = "";
    /**
     * The *Text fields are snapshots of the inputs, refreshed at the start of every onClick, so
     * the handler sends the values as they were at the last click.
     */
    private String mUserNameEdtText = "";
    private EditText mPwdEdt;
    private String mPwdEdtText = "";
    private EditText mPwdAgainEdt;
    private String mPwdAgainEdtText = "";
    private EditText mPhoneNumEdt;
    private String mPhoneNumEdtText = "";
    private EditText mCodeEdt;
    private String mCodeEdtText = "";
    private EditText mEmailEdt;
    private String mEmailEdtText = "";
    private Button registeredUserInformationBtn;
    private LinearLayout mReturnIv;
    private ReturnCallback mRc;
    private RegisteredUsrInfoCallback mRtc;
    private TextView sendCodeTv;
    /**
     * Static, so the countdown value is shared by every instance of this fragment; it runs down
     * from 60 and is put back to 60 when it reaches zero.
     */
    private static int sendCodeTime = 60;
    /**
     * Recreated on each valid code request and cancelled by the handler once the countdown ends.
     */
    private Timer timer;
    /**
     * The next five constants are Message.what codes that handler switches on.
     */
    private static final int SEND_CODE = 1;
    private static final int PHONE_CODE_FINISH = 2;
    private static final int CHECK_AUTH_CODE_FINISH = 3;
    private static final int ADD_USER_INFO_FINISH = 4;
    private static final int UP_LOAD_PHOTO_FINISH = 5;
    /**
     * Guid returned by the code request; cleared in initView, and submission is refused while it
     * is empty.
     */
    private String phoneGuid;
    private Context context;
    /**
     * Request code for BindWxActivity; it is matched in onActivityResult and shares nothing with
     * the Message codes of the same value.
     */
    private static final int NO_REG_REST = 3;// 标记/登录注册

    /**
     * Static flag set true whenever the view is built and false as soon as the submit button is
     * pressed, before validation.
     */
    public static boolean isZhengzaiRegistered = false;
    private CircleImageView mPhotoCircleView;
    private ChooseHeadPopupWindow mChooseHeadPopupWindow;
    /**
     * Divisor applied to each side of a camera photo before it is shown.
     */
    private static final int SCALE = 2;// 照片缩小比例
    private static final int albumSCALE = 3;// 照片缩小比例
    private Button bind_wx_btn;
    /**
     * Read only in initData, so it has to be set before onCreateView runs.
     */
    private boolean isWxLogin = false;
    /**
     * Passed unchanged to BindWxActivity as the "wxData" extra.
     */
    private String wxData = "";
    private LinearLayout wx_introduction_lly;
    public String getWxData() {
        return wxData;
    }

    public void setWxData(String wxData) {
        this.wxData = wxData;
    }

    public boolean getIsWxLogin() {
        return isWxLogin;
    }

    /**
     * Only affects the layout if called before the view is created, because initData reads the
     * flag once.
     */
    public void setISWxLogin(boolean isWxLogin) {
        this.isWxLogin = isWxLogin;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_registered_user_information, container, false);
        // initView must run first: initData uses bind_wx_btn and wx_introduction_lly, which
        // initView looks up.
        initView();
        initData();
        return root;
    }

    private void initView() {
        // Clearing the guid means a rebuilt view needs a fresh code request before submitting.
        phoneGuid = "";
        // The host activity is later cast to BaseActivity for the loading dialog, so the fragment
        // must live in a BaseActivity.
        context = getActivity();
        isZhengzaiRegistered = true;
        mUserNameEdt = (EditText) root.findViewById(R.id.registered_user_name_edt);
        mPwdEdt = (EditText) root.findViewById(R.id.registered_pwd_edt);
        mPwdAgainEdt = (EditText) root.findViewById(R.id.registered_pwd_again_edt);
        mPhoneNumEdt = (EditText) root.findViewById(R.id.registered_phone_num_edt);
        mCodeEdt = (EditText) root.findViewById(R.id.registered_code_edt);
        mEmailEdt = (EditText) root.findViewById(R.id.registered_email_edt);
        registeredUserInformationBtn = (Button) root.findViewById(R.id.registered_user_information_btn);
        registeredUserInformationBtn.setOnClickListener(this);
        mReturnIv = (LinearLayout) root.findViewById(R.id.registered_return);
        mReturnIv.setOnClickListener(this);
        sendCodeTv = (TextView) root.findViewById(R.id.registered_code_tv);
        sendCodeTv.setOnClickListener(this);
        mPhotoCircleView = (CircleImageView) root.findViewById(R.id.photo_circle_view);
        mPhotoCircleView.setOnClickListener(this);
        bind_wx_btn = (Button) root.findViewById(R.id.bind_wx_btn);
        bind_wx_btn.setOnClickListener(this);
        wx_introduction_lly = (LinearLayout) root.findViewById(R.id.wx_introduction_lly);
    }
    private void initData() {
        // Both binding controls are shown or hidden together, driven only by isWxLogin.
        if (isWxLogin) {
            bind_wx_btn.setVisibility(View.VISIBLE);
            wx_introduction_lly.setVisibility(View.VISIBLE);
        } else {
            bind_wx_btn.setVisibility(View.GONE);
            wx_introduction_lly.setVisibility(View.GONE);
        }

    }
    // 处理拍照、相册选择及绑定微信的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // Only successful results are handled; a cancelled camera or album pick leaves the current
        // avatar unchanged.
        if (resultCode == activity.RESULT_OK) {
            Log.e("requestCode","="+requestCode);
            switch (requestCode) {

                // 拍照
                case 1:
                    // CameraActivity returns the path of the saved photo in the "url" extra; an
                    // empty path keeps the previous avatar.
                    String url = data.getStringExtra("url");
                    if(!TextUtils.isEmpty(url)){
                        headImageUrl = url;
                        // Decode options are computed by ImageTools from the file and the 640 by
                        // 1008 target, which keeps the loaded bitmap bounded.
                        BitmapFactory.Options options = ImageTools.setImageOptions(context,url,640, 1008);
                        Bitmap bitmap = BitmapFactory.decodeFile(url,options);
                        // Each side is divided by SCALE: a 640 by 1008 decode is shown at 320 by
                        // 504. The full-size bitmap is recycled at once because only the scaled
                        // copy is displayed.
                        Bitmap newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
                        bitmap.recycle();
                        Drawable drawables = new BitmapDrawable(newBitmap);
                        mPhotoCircleView.setImageDrawable(drawables);
                    }
                    break;
                // 相册
                case 2:
                    ContentResolver resolver = context.getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    // The content Uri from the picker is resolved to a file path so it can be
                    // decoded like a camera file.
                    String imagePath = ImageTools.getRealFilePath(context, originalUri);
                    BitmapFactory.Options options = ImageTools.setImageOptions(context,imagePath,640, 1008);
                    Bitmap bitmapPs = BitmapFactory.decodeFile(imagePath, options);
                    // The decoded album image is written to a new file and that path becomes
                    // headImageUrl, so the later upload re-reads this copy rather than the picked
                    // original.
                    headImageUrl = FileUtil.saveBitmap(bitmapPs);
                    Drawable drawable = new BitmapDrawable(bitmapPs);
                    mPhotoCircleView.setImageDrawable(drawable);
                    break;
                // BindWxActivity returned OK: the id and phone already stored in LoginInfo are
                // reported to mRtc in place of registering here.
                case NO_REG_REST:
                    Log.e("NO_REG_REST","="+requestCode);
                    if (mRtc != null) {
                        Log.e("mRtc","mRtc="+mRtc);
                        mRtc.result(LoginInfo.getU_id(context), LoginInfo.getU_phone(context));
                    }
                    break;
            }
        }
    }

    public void setReturnCallback(ReturnCallback rc) {
        mRc = rc;
    }

    public void setRegisteredUsrInfoCallback(RegisteredUsrInfoCallback rtc) {
        mRtc = rtc;
    }

    /**
     * The Handler is created with the fragment's thread Looper, so Timer ticks and network
     * callbacks that post from worker threads reach these cases on that thread, where views may be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SEND_CODE:
                    // The first tick arrives at once, so a click moves the label from 60 to 59;
                    // after 59 more ticks the count hits 0. The label is then restored, the view
                    // re-enabled and the timer cancelled.
                    sendCodeTime--;
                    if (sendCodeTime <= 0) {
                        sendCodeTime = 60;
                        sendCodeTv.setText("\u53d1\u9001\u9a8c\u8bc1");
                        sendCodeTv.setEnabled(true);
                        timer.cancel();
                    } else {
                        sendCodeTv.setText(String.valueOf(sendCodeTime));
                        sendCodeTv.setEnabled(false);
                    }
                    break;
                case UP_LOAD_PHOTO_FINISH:
                    // The upload returned the avatar URL, so registration is sent with the same
                    // fields as the no-avatar branch plus "avatar"; "from" is always "8".
                    upLoadHeadImageUrl = (String) msg.obj;
                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("email", mEmailEdtText);
                    mTable.put("phone", mPhoneNumEdtText);
                    mTable.put("password", mPwdEdtText);
                    mTable.put("avatar", upLoadHeadImageUrl);
                    mTable.put("name", mUserNameEdtText);
                    mTable.put("code", mUserNameEdtText);
                    mTable.put("from", "8");
                    centerAddUser(context, mTable);
                    break;
                case CHECK_AUTH_CODE_FINISH:
                    // An avatar was chosen: it is decoded with the same bounded options,
                    // compressed via ImageUtil with 100, turned into bytes and Base64, then
                    // uploaded with id "0" and an empty name. Both bitmaps are recycled afterwards
                    // because only the Base64 string is still needed.
                    if (!TextUtils.isEmpty(headImageUrl)) {
                        BitmapFactory.Options options = ImageTools.setImageOptions(context,headImageUrl,640, 1008);
                        Bitmap newBitmap = BitmapFactory.decodeFile(headImageUrl, options);
                        Bitmap compressBitmap = ImageUtil.compressBitmap(newBitmap, 100);

                        // 将本地图片转换成字节数据，再编码为Base64上传
                        byte[] imgByte = ImageTools.bitmapToBytes(compressBitmap);
                        String imgBase64 = Base64.encode(imgByte);
                        upLoadImgResultUrl(context, "0", "", imgBase64);
                        newBitmap.recycle();
                        compressBitmap.recycle();
                    } else {
                        // No avatar: registration goes straight to the server without the "avatar"
                        // field.
                        Hashtable<String, String> mTable2 = new Hashtable<String, String>();
                        mTable2.put("email", mEmailEdtText);
                        mTable2.put("phone", mPhoneNumEdtText);
                        mTable2.put("password", mPwdEdtText);
                        mTable2.put("name", mUserNameEdtText);
                        mTable2.put("code", mUserNameEdtText);
                        mTable2.put("from", "8");
                        centerAddUser(context, mTable2);
                    }
                    break;
                case ADD_USER_INFO_FINISH:
                    // The user id set by centerAddUser is handed to the callback together with the
                    // phone number last read from the input.
                    String u_id = (String) msg.obj;
                    mRtc.result(u_id, mPhoneNumEdtText);
                    break;
            }
        }
    };

    /**
     * 发送验证码
     * @param context
     * @param PhineNum
     */
    private void getPhoneCode(final Context context, String PhineNum) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Shows the loading dialog, and the response dismisses it whatever the outcome. On return
        // code 0 the content's "Data" string becomes phoneGuid; a JSON error prints the trace and
        // leaves phoneGuid as it was. A non-zero code shows the server's message.
        HttpRequestController.getPhoneCode(context, PhineNum, new HttpResponseListener<ApiGetPhoneCode.ApiGetPhoneCodeResponse>() {
            @Override
            public void onResult(ApiGetPhoneCode.ApiGetPhoneCodeResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();

                    try {
                        JSONObject object = new JSONObject(jsonString);
                        String guid = object.getString("Data");
                        Log.d("getPhoneCode", "guid=" + guid);
                        phoneGuid = guid;
                        // The guid is also posted to handler as PHONE_CODE_FINISH from a new
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = PHONE_CODE_FINISH;
                                message.obj = phoneGuid;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    /**
     * 注册用户
     * @param context
     * @param mTable
     */
    public void centerAddUser(final Context context,Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // On return code 0 the content's "Data" value is itself a JSON string and is parsed a
        // second time into the user record. The token, id, name, email, phone and avatar are
        // stored in LoginInfo before ADD_USER_INFO_FINISH is posted; "name" fills both account and
        // username.
        HttpRequestController.centerAddUser(context,mTable, new HttpResponseListener<ApiCenterAddUser.ApiCenterAddUserResponse>() {
            @Override
            public void onResult(ApiCenterAddUser.ApiCenterAddUserResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        // Data真实数据
                        String dataString = object.getString("Data");
                        JSONObject data = new JSONObject(dataString);
                        String al_token = data.getString("al_token");
                        String u_id = data.getString("id");
                        String u_account = data.getString("name");
                        String u_email = data.getString("email");
                        String u_phone = data.getString("phone");
                        String u_username = data.getString("name");
                        String userHeadImage = data.getString("avatar");

                        LoginInfo.setU_id(u_id, context);
                        LoginInfo.setU_account(u_account, context);
                        LoginInfo.setU_email(u_email, context);
                        LoginInfo.setU_phone(u_phone, context);
                        LoginInfo.setU_username(u_username, context);
                        LoginInfo.setToken(context, al_token);
                        LoginInfo.setU_headImage(context,userHeadImage);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.obj = u_id;
                                message.what = ADD_USER_INFO_FINISH;
                                handler.sendMessage(message);
                            }

                        }).start();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                // The success toast depends only on the return code, so it still shows if the body
                // failed to parse and no message was posted.
                if (response.getRetCode() ==  0) {
                    Toast.makeText(context,"\u6ce8\u518c\u6210\u529f",Toast.LENGTH_SHORT).show();
                }else {
                    Utils.toast(context,response.getRetInfo() + "");
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    private void checkAuthCode(final Context context, String guid, String code, String phone) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Success starts the next step by posting CHECK_AUTH_CODE_FINISH from a new thread;
        // failure only shows the server's message, and no step follows.
        HttpRequestController.checkAuthCode(context, guid, code, phone, new HttpResponseListener<ApiCheckAuthCode.ApiCheckAuthCodeResponse>() {
            @Override
            public void onResult(ApiCheckAuthCode.ApiCheckAuthCodeResponse response) {
                if (response.getRetCode() == 0) {
                    new Thread(new Runnable() {
                        public void run() {
                            Message message = new Message();
                            message.what = CHECK_AUTH_CODE_FINISH;
                            handler.sendMessage(message);
                        };
                    }).start();
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click, including back and photo, re-reads all six inputs into the snapshot fields
        // used by the handler.
        mUserNameEdtText = mUserNameEdt.getText().toString();
        mPwdEdtText = mPwdEdt.getText().toString();
        mPwdAgainEdtText = mPwdAgainEdt.getText().toString();
        mPhoneNumEdtText = mPhoneNumEdt.getText().toString();
        mCodeEdtText = mCodeEdt.getText().toString();
        mEmailEdtText = mEmailEdt.getText().toString();

        switch (view.getId()) {
            case R.id.photo_circle_view:
                //弹出气泡显示
                View popupViewEditPageBg = LayoutInflater.from(context).inflate(
                        R.layout.popupwindow_chooose_head, null);
                // The popup reports 1 for camera and 2 for album; these are used as request codes,
                // matching cases 1 and 2 in onActivityResult.
                mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context, popupViewEditPageBg);
                mChooseHeadPopupWindow.setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {
                    @Override
                    public void result(int type) {
                        switch (type) {
                            case 1:
                                //拍照
                                Intent intent = new Intent(context, CameraActivity.class);
                                // Started from the fragment, not the activity, so the result comes
                                // back to this fragment's onActivityResult.
                                startActivityForResult(intent, 1);
                                break;
                            case 2:
                                //相册
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                // ACTION_GET_CONTENT limited to images; the result carries a
                                // content Uri in getData.
                                openAlbumIntent.setType("image/*");
                                startActivityForResult(openAlbumIntent, 2);
                                break;
                        }
                    }
                });

                // Anchored to the root view at the bottom of the window with no offset.
                mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.registered_return:
                // Back does nothing unless a ReturnCallback has been set.
                if (mRc != null) {
                    mRc.result();
                }
                break;
            case R.id.registered_code_tv:
                // The phone must be non-empty and pass Utils.isMobileNO before any timer starts or
                // request is sent.
                if (TextUtils.isEmpty(mPhoneNumEdtText)) {
                    Toast.makeText(context,"\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobileNO(mPhoneNumEdtText)){
                    Toast.makeText(context,"\u8be5\u53f7\u7801\u4e0d\u662f\u624b\u673a\u53f7",Toast.LENGTH_SHORT).show();
                } else {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = SEND_CODE;
                            handler.sendMessage(message);
                        }
                    };

                    // A daemon Timer with delay 0 and period 1000 ms drives the countdown; each
                    // valid click creates a new one and overwrites the field.
                    timer = new Timer(true);
                    timer.schedule(task, 0, 1000);
                    // The code request runs alongside the countdown, so the countdown keeps going
                    // even if the request fails.
                    getPhoneCode(context, mPhoneNumEdtText);
                }

                break;
            case R.id.registered_user_information_btn:
                isZhengzaiRegistered = false;
                // Checks run in order: user name empty, user name format, password empty, password
                // rule, confirmation empty, match, phone empty, code empty, phone format, guid
                // present. The first failure shows one toast and stops.
                if (TextUtils.isEmpty(mUserNameEdtText)) {
                    Toast.makeText(context,"\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                } else if (!Utils.isUserrName(mUserNameEdtText)) {
                    Toast.makeText(context,"\u7528\u6237\u540d\u683c\u5f0f\u6709\u8bef(\u6570\u5b57\u3001\u5b57\u6bcd,\u957f\u5ea6\u4e3a6-18\u4e2a\u5b57\u7b26,\u4e14\u5fc5\u987b\u5305\u542b\u5b57\u6bcd)",Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(mPwdEdtText)) {
                        Toast.makeText(context,"\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                    } else if (Utils.isUserrPwd(mPwdEdtText) || mPwdEdtText.length() >= 6 && mPwdEdtText.length() <= 18) {
                        if (TextUtils.isEmpty(mPwdAgainEdtText)) {
                            Toast.makeText(context,"\u786e\u8ba4\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                        } else if (!mPwdEdtText.equals(mPwdAgainEdtText)) {
                            Toast.makeText(context,"\u5bc6\u7801\u4e0d\u4e00\u81f4",Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(mPhoneNumEdtText)) {
                                Toast.makeText(context,"\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(mCodeEdtText)) {
                                Toast.makeText(context,"\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                            } else if (!Utils.isMobileNO(mPhoneNumEdtText)){
                                Toast.makeText(context,"\u8be5\u53f7\u7801\u4e0d\u662f\u624b\u673a\u53f7",Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(phoneGuid)) {
                                Toast.makeText(context,"\u9a8c\u8bc1\u7801\u8fd8\u672a\u83b7\u53d6",Toast.LENGTH_SHORT).show();
                            } else {
                                // Only this call starts the registration chain; the later steps
                                // follow from the handler.
                                checkAuthCode(context, phoneGuid, mCodeEdtText, mPhoneNumEdtText);
                            }
                        }
                    } else {
                        Toast.makeText(context,"\u5bc6\u7801\u683c\u5f0f\u6709\u8bef(\u4e0d\u80fd\u5305\u542b\u7a7a\u683c,\u957f\u5ea6\u4e3a6-18\u4e2a\u5b57\u7b26)",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.bind_wx_btn:
                // Opened with NO_REG_REST so that onActivityResult can tell the binding result
                // apart from the photo picks.
                Intent bindIntent = new Intent(context, BindWxActivity.class);
                bindIntent.putExtra("wxData", wxData);
                startActivityForResult(bindIntent, NO_REG_REST);
                break;
        }
    }
    /**
     * 上传头像并获取头像路径
     * @param context
     */
    private void upLoadImgResultUrl(final Context context, String MC_Id, String u_Name, String imgBase64) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On return code 0 the content's "Data" string is the stored image URL, posted as
        // UP_LOAD_PHOTO_FINISH. The server's message is toasted after both success and failure. A
        // failure or a JSON error posts nothing, so registration does not continue.
        HttpRequestController.upLoadImg(context, MC_Id, u_Name, imgBase64, new HttpResponseListener<ApiUpLoadImg.ApiUpLoadImgResponse>() {
            @Override
            public void onResult(final ApiUpLoadImg.ApiUpLoadImgResponse response) {
                if (response.getRetCode() == 0) {
                    Log.i(TAG, "response.authorization = " + response.upLoadImage);
                    String jsonString = response.getContent();
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        String imageUrl = object.getString("Data");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = UP_LOAD_PHOTO_FINISH;
                                message.obj = imageUrl;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                Toast.makeText(context,response.getRetInfo(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Called when the back area is clicked; the host decides what going back means.
     */
    public interface ReturnCallback {
        void result();
    }
    /**
     * Receives the user id and phone after registration in this fragment or after a successful
     * BindWxActivity result.
     */
    public interface RegisteredUsrInfoCallback {
        void result(String uId, String phone);
    }
}
