/*
 * Screen for creating a staff sub-account: the user enters a name, a login account and an optional
 * phone, picks a role and can attach a head image before saving. Typing a name rebuilds the
 * account field as the main account, a colon, then the name with Chinese characters turned into
 * toneless pinyin. The head image comes from the camera or the gallery; onActivityResult scales,
 * compresses and saves it, then uploads it as Base64, and the returned url is kept for the save.
 * The static userInfoMap collects the role from the popup and, on save, the validated fields; it
 * is posted through HttpController.addSubAccount, and on success the screen finishes with
 * RESULT_OK.
 */
package com.bratevio.vcanmou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.ChooseRolePopupWindow;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStaffActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {
    private Context context;
    private LinearLayout return_lly;
    private TextView save_tv;
    private TextView more_info_title_tv;
    /**
     * Tapping this row opens the head-image chooser; the uploaded image is later drawn as the
     * background of more_info_birthday_tv.
     */
    private RelativeLayout more_info_birthday_lly;// 头像
    private TextView more_info_birthday_tv;
    private LinearLayout more_info_emergency_contact_phone_lly;// 角色选择
    private LinearLayout more_info_entry_time_lly;
    private TextView role_selected_tv;// 角色名称
    private EditText user_info_account_edit;// 名称那个账号
    private EditText user_info_phone_edit;// 手机号
    private EditText user_info_name_edit;// 姓名
    /**
     * Built on the first name edit and reused afterwards: lowercase, no tone marks, and ü written
     * as v.
     */
    protected HanyuPinyinOutputFormat outputFormat = null; // 中文转拼音
    /**
     * Reused for every name edit and cleared first, so it only holds the account generated from
     * the current name.
     */
    protected StringBuffer outputString;// 名称那个账户的内容

    /**
     * Set only after an upload returns retCode 0; save sends it as "avatar" only when it is
     * non-empty.
     */
    protected String networkImageUrl;// 服务器上头像链接
    /**
     * Path of the compressed copy written by FileUtil.saveBitmap; it is decoded again after a
     * successful upload to show the preview.
     */
    private String localHeadImageUrl;// 本地头像链接

    private ChooseHeadPopupWindow mChooseHeadPopupWindow;// 选择头像类型的pop
    private LinearLayout root;// 布局
    /**
     * Static, so it outlives the instance, but initView replaces it on each onCreate. While it
     * lives, keys are only added or overwritten, never removed, so a value from an earlier save
     * attempt stays unless a later attempt overwrites it.
     */
    public static HashMap<String, Object> userInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);
        context = this;
        root = (LinearLayout) findViewById(R.id.add_staff_lly);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            boolean boo = VcmPreferenceUtils.getBoolean(context,
                    "staff_account_add_info", false);
            if (boo) {
                initPageViewData(context);
            }
            // Writes false for the same key through the overload that also names "guid_page_data",
            // whatever the flag's value was.
            VcmPreferenceUtils.putBoolean(context, "guid_page_data",
                    "staff_account_add_info", false);
        }
    }

    /**
     * Must run after setContentView, because it binds views by id, and before any click, because
     * the click handlers write into userInfoMap.
     */
    private void initView() {
        userInfoMap = new HashMap<String, Object>();
        return_lly = (LinearLayout) findViewById(R.id.return_lly);
        return_lly.setVisibility(View.VISIBLE);
        more_info_title_tv = (TextView) findViewById(R.id.title_tv);
        more_info_title_tv.setText("添加员工");
        save_tv = (TextView) findViewById(R.id.save_tv);
        save_tv.setVisibility(View.VISIBLE);
        save_tv.setOnClickListener(this);
        more_info_birthday_tv = (TextView) findViewById(R.id.more_info_birthday_tv);
        more_info_birthday_lly = (RelativeLayout) findViewById(R.id.more_info_birthday_lly);
        more_info_emergency_contact_phone_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_phone_lly);
        more_info_entry_time_lly = (LinearLayout) findViewById(R.id.more_info_entry_time_lly);

        return_lly.setOnClickListener(this);
        more_info_birthday_lly.setOnClickListener(this);
        more_info_emergency_contact_phone_lly.setOnClickListener(this);
        more_info_entry_time_lly.setOnClickListener(this);

        role_selected_tv = (TextView) findViewById(R.id.role_selected_tv);

        user_info_account_edit = (EditText) findViewById(R.id.user_info_account_edit);
        user_info_account_edit
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {

                    }

                    // Whenever the field already holds text, the cursor is moved to its end before
                    // each change.
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                        if (user_info_account_edit.getText().toString()
                                .length() > 0) {
                            user_info_account_edit
                                    .setSelection(user_info_account_edit
                                            .getText().toString().length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        if (TextUtils.isEmpty(arg0)
                                || !arg0.toString().contains(
                                        LoginInfo
                                                .getU_account(AddStaffActivity.this.context))) {
                            ToastUtil
                                    .showToast(
                                            AddStaffActivity.this.context,
                                            "子账号必须包含主账号  "
                                                    + LoginInfo
                                                            .getU_account(AddStaffActivity.this.context)
                                                    + ":");
                        }

                    }
                });
        // The phone watcher only keeps the cursor at the end; the format is checked at save time.
        user_info_phone_edit = (EditText) findViewById(R.id.user_info_phone_edit);
        user_info_phone_edit
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                        if (user_info_phone_edit.getText().toString()
                                .length() > 0) {
                            user_info_phone_edit.setSelection(user_info_phone_edit
                                    .getText().toString().length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }
                });
        user_info_name_edit = (EditText) findViewById(R.id.user_info_name_edit);
        user_info_name_edit.addTextChangedListener(new TextWatcher() {
            // Rebuilds the whole account on every change, so manual edits to the account field are
            // overwritten by the next name edit. Each character is looked up in pinyin4j. A null
            // result, for a non-Chinese character, appends the character itself; otherwise the
            // first reading is appended. For example, main account "shop1" and name "王a" give
            // "shop1:wanga".
            @Override
            public void onTextChanged(CharSequence s, int start, int count,
                    int after) {
                if (outputFormat == null) {
                    outputFormat = new HanyuPinyinOutputFormat();
                    outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                    outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
                    outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                }
                // Declared outside the loop, so if the lookup throws, the previous character's
                // readings are reused.
                String[] pinyinArray = null;
                if (outputString == null) {
                    outputString = new StringBuffer();
                } else {
                    outputString.setLength(0);
                }
                outputString.append(LoginInfo.getU_account(AddStaffActivity.this.context)+":");//加入子账号前的主帐号信息
                for (int i = 0; i < s.length(); i++) {
                    try {
                        pinyinArray = PinyinHelper.toHanyuPinyinStringArray(
                                s.charAt(i), outputFormat);
                    } catch (BadHanyuPinyinOutputFormatCombination e1) {
                        e1.printStackTrace();
                    }

                    if (pinyinArray == null) {// 非汉字
                        outputString.append(s.charAt(i));
                    } else {// 汉语
                        outputString
                                .append(concatPinyinStringArray(pinyinArray));
                    }
                }
                // setText fires the account field's watchers; the selection call then puts the
                // cursor after the generated text.
                user_info_account_edit.setText(outputString);
                user_info_account_edit.setSelection(user_info_account_edit
                        .getEditableText().toString().length());

            }

            // The loop bound length is fixed at 1, so only the first reading of a character with
            // several readings is kept. Null or empty input returns an empty string.
            private String concatPinyinStringArray(String[] pinyinArray) {
                StringBuffer pinyinStrBuf = new StringBuffer();
                if ((pinyinArray != null) && (pinyinArray.length > 0)) {
                    for (int i = 0, length = 1; i < length; i++) {
                        pinyinStrBuf.append(pinyinArray[i]);
                    }
                }
                String outputString = pinyinStrBuf.toString();
                return outputString;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                if (user_info_name_edit.getText().toString().length() > 0) {
                    user_info_name_edit.setSelection(user_info_name_edit
                            .getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    /**
     * Save checks the fields in order: name must be non-empty, account must be non-empty and
     * contain the main account followed by ":", and phone is optional but must pass
     * Utils.isMobileNO if given. Each failure shows a toast and returns before any request,
     * leaving only the earlier keys written to userInfoMap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more_info_birthday_lly:
            chooseHeadImage();
            break;
        case R.id.more_info_emergency_contact_phone_lly:
            chooseRole();
            break;
        case R.id.more_info_entry_time_lly:
            // Started without a request code, so nothing it does comes back through
            // onActivityResult.
            Intent mIntent = new Intent(context, MoreInfoSetActivity.class);
            startActivity(mIntent);
            break;
        case R.id.return_lly:
            finish();
            break;
        case R.id.save_tv:
            if (!TextUtils.isEmpty(networkImageUrl)) {
                // The avatar is optional; without a finished upload, the key is left as it was.
                userInfoMap.put("avatar", networkImageUrl);
            }
            String name = user_info_name_edit.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                userInfoMap.put("name", name);
            } else {
                Utils.toast(AddStaffActivity.this.context, "用户名不能为空");
                return;
            }
            String code = user_info_account_edit.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                // The colon is required here, so an account such as "shop1li" is refused at save
                // even though the watcher accepted it.
                if(!code.contains(LoginInfo.getU_account(AddStaffActivity.this.context)+":")){
                    Utils.toast(AddStaffActivity.this.context, "子账号必须包含主账号  "+LoginInfo.getU_account(AddStaffActivity.this.context)+":");
                    return;
                }
                userInfoMap.put("code", code);
            }else{
                Utils.toast(AddStaffActivity.this.context, "账号不能为空");
                return;
            }
            String phone = user_info_phone_edit.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                if (Utils.isMobileNO(phone)) {
                    userInfoMap.put("phone", phone);
                } else {
                    Utils.toast(context, "无效的手机号码格式!");
                    return;
                }
            }
            // The role is not added here; it is present only if it was picked through chooseRole.
            userInfoMap.put("r_id", LoginInfo.getMc_id(context));
            userInfoMap.put("from", "8");
            addSubAccount(AddStaffActivity.this.context, userInfoMap);
            break;
        default:
            break;
        }
    }

    /**
     * 弹出选择头像view
     */
    @SuppressLint("InflateParams")
    private void chooseHeadImage() {
        // The request codes 1 and 2 passed to startActivityForResult must match the cases in
        // onActivityResult. Any other type from the popup starts nothing.
        View popupViewEditPageBg = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_chooose_head, null);
        mChooseHeadPopupWindow = new ChooseHeadPopupWindow(context,
                popupViewEditPageBg);
        mChooseHeadPopupWindow
                .setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {

                    @Override
                    public void result(int type) {
                        switch (type) {
                        case 1:
                            // 拍照
                            Intent intent = new Intent(AddStaffActivity.this.context,
                                    CameraActivity.class);
                            startActivityForResult(intent, 1);
                            break;
                        case 2:
                            // 从相册选择
                            Intent openAlbumIntent = new Intent(
                                    Intent.ACTION_GET_CONTENT);
                            // Any image MIME type is accepted; the result comes back as a content
                            // Uri in data.getData().
                            openAlbumIntent.setType("image/*");
                            startActivityForResult(openAlbumIntent, 2);
                            break;
                        }
                    }
                });
        mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 角色
     */
    @SuppressLint("InflateParams")
    private void chooseRole() {
        // The chosen role string is stored as-is under "role". "1" and "2" also set the label; any
        // other value leaves the label unchanged. A null role would throw at equals.
        View popupwindow_chooose_role = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_chooose_role, null);
        ChooseRolePopupWindow mChooseHeadPopupWindow = new ChooseRolePopupWindow(
                context, popupwindow_chooose_role);
        mChooseHeadPopupWindow
                .setChooseRoleCallback(new ChooseRolePopupWindow.ChooseRoleCallback() {

                    @Override
                    public void result(String role) {
                        if (role.equals("1")) {
                            role_selected_tv.setText("店长");
                        } else if (role.equals("2")) {
                            role_selected_tv.setText("店员");
                        }
                        userInfoMap.put("role", role);
                    }
                });
        mChooseHeadPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    /**
     * 添加子账号
     * 
     * @param context
     * @param mHashMap
     */
    public void addSubAccount(final Context context,
            Map<String, Object> mHashMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The context must be a BaseActivity, because the loading dialog is shown and dismissed
        // through that cast. The dialog is dismissed before the result is checked. Only retCode 0
        // counts as success; then RESULT_OK is set and the screen closes, otherwise the server's
        // retInfo is shown.
        HttpController.addSubAccount(context, mHashMap,
                new ResponseListener<BaseResponse>() {

                    @Override
                    public void onResult(BaseResponse response) {
                        ((BaseActivity) context).dismissCustomDialog();
                        if (response.getRetCode() == 0) {
                            Utils.toast(context, "添加子账户成功");
                            AddStaffActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, so networkImageUrl and the preview stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:// 拍照
                // Camera results read the file path from the "url" extra written by
                // CameraActivity.
                String url = data.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    // The options from setImageOptions with 640 and 1008 are used for the decode,
                    // then compressBitmap is called with 100. Both bitmaps are recycled once the
                    // compressed copy is saved, and only the saved file is uploaded.
                    BitmapFactory.Options options = ImageTools.setImageOptions(
                            context, url, 640, 1008);
                    Bitmap bitmapP = BitmapFactory.decodeFile(url, options);
                    Bitmap compressBitmap1 = ImageUtil.compressBitmap(bitmapP,
                            100);
                    localHeadImageUrl = FileUtil.saveBitmap(compressBitmap1);
                    bitmapP.recycle();
                    compressBitmap1.recycle();
                    upLoadImage(localHeadImageUrl);
                }
                break;
            case 2:// 从相册选择
                // Gallery results give a Uri. If it resolves to no file path, or the file cannot
                // be decoded, the case breaks without uploading.
                Uri originalUri = data.getData();
                String imagePath = ImageTools.getRealFilePath(context,
                        originalUri);
                if (TextUtils.isEmpty(imagePath)) {
                    break;
                }
                BitmapFactory.Options options = ImageTools.setImageOptions(
                        context, imagePath, 640, 1008);
                Bitmap bitmapPs = BitmapFactory
                        .decodeFile(imagePath, options);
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
     * 上传图片
     * 
     * @param path
     */
    private void upLoadImage(String path) {
        // Reads back the file just saved, so the uploaded bytes are those of the compressed copy.
        // The bitmap is recycled after encoding, and the Base64 text is sent under the key
        // "base64".
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        byte[] imgByte = ImageTools.bitmapToBytes(bitmap);
        String imgBase64 = Base64.encode(imgByte);
        bitmap.recycle();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("base64", imgBase64);
        upLoadImage(context, map);
    }

    /**
     * Shares the loading dialog with addSubAccount. Here it is dismissed after both branches have
     * run, and the success branch also handles a JSON error.
     */
    public void upLoadImage(final Context context, Map<String, Object> mHashMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.upLoadImage(context, mHashMap,
                new ResponseListener<BaseResponse>() {

                    @Override
                    public void onResult(BaseResponse response) {
                        // On success the response content must be JSON with a "url" string. If
                        // parsing fails, the exception is only printed, networkImageUrl keeps its
                        // old value, and no preview is drawn.
                        if (response.getRetCode() == 0) {
                            try {
                                JSONObject json = new JSONObject(response
                                        .getContent());
                                networkImageUrl = json.getString("url");
                                Bitmap bitmap = BitmapFactory
                                        .decodeFile(localHeadImageUrl);
                                // The preview is decoded from localHeadImageUrl, the local saved
                                // copy, not from the server url.
                                more_info_birthday_tv.setBackground(new BitmapDrawable(bitmap));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }

                });
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    // 页面引导蒙版
    private void initPageViewData(Context mContext) {
        View popupWinView = LayoutInflater.from(mContext).inflate(
                R.layout.popup_window_admin_leader_guide_page, null);
        AdminGuidePagePopupWindow mPopupWindow = new AdminGuidePagePopupWindow(
                mContext, popupWinView,

                new AdminGuidePagePopupWindow.CallBackToHomeInterface() {

                    @Override
                    public void callBack() {

                    }
                }, 100);
        mPopupWindow.showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
    }
}
