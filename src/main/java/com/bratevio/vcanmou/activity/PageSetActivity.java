/*
 * Lets the user edit the page settings of one poster, whose id arrives as the "p_id" intent extra:
 * title, phone, public flag, read way, the background image and the P_CapEndImage image. Loading
 * runs getPoster, which fills posterSetInfoEntity and the fields currentImageUrl and
 * p_CapEndImage, then posts GET_POSTER_FINISH so the handler copies the entity into the views.
 * Read way and image changes are each sent at once through updatePoster with a table holding P_ID
 * and that one field. The title-bar save sends title, phone and P_IsPublic and closes the page on
 * success. When the "poster_module_set" guide flag is set, loading waits until a guide popup's
 * callback runs.
 */
package com.bratevio.vcanmou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.PosterSetInfoEntity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfo;
import com.bratevio.vcanmou.net.api.ApiUpLoadImg;
import com.bratevio.vcanmou.net.api.ApiUpdatePoster;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.ChooseSeeTypePopupWindow;
import com.bratevio.vcanmou.view.ChooseSourcePopupWindow;
import com.bratevio.vcanmou.view.Switch;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own switch and click listener, so onCheckedChanged and onClick below receive the
 * events of every row registered in initView.
 */
public class PageSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Read-way labels: the handler shows HEN_TYPE when P_ReadWay is 0 and SHU_TYPE for any other
     * value, and the popup callbacks send "1" with SHU_TYPE and "0" with HEN_TYPE.
     */
    private static final String SHU_TYPE = "纵向翻阅";
    private static final String HEN_TYPE = "横向翻阅";
    public static final int UPDATE_DETAILED_INFO_RESULT = 20;
    /**
     * Request code passed to PageSetDetailedActivity; onActivityResult reads the "P_Description"
     * extra back under this code.
     */
    private static final int MIAOSHU_RESULT = 30;
    /**
     * Message code the loader thread posts so that the views are filled inside the handler.
     */
    private static final int GET_POSTER_FINISH = 6;
    private TextView title_name, edit_text, p_miaoshu_text, p_see_type_text;
    private final String TAG = PageSetActivity.class.getSimpleName();
    private Switch mSetNoticeSwitch;
    private ImageView return_image, poster_image;
    /**
     * Mirrors the public switch through onCheckedChanged; the save button sends it as the string
     * "true" or "false".
     */
    private boolean p_IsPublic = false;
    private RelativeLayout preview_image_rly, poster_miaoshu_rly, share_preview_rly, p_see_type_text_rly, fengdi_image_rly, fengdi_gongneng_rly;
    private ChooseSourcePopupWindow mChooseSourcePopupWindow;
    /**
     * Static, so every instance shares it. A click sets it to bg_image or fendi_image before the
     * source popup opens, and onActivityResult later reads it to decide which poster field a
     * picked image updates.
     */
    private static int update_iamge_type = 0;
    /**
     * Bytes of the last decoded image, Base64-encoded before upload.
     */
    private byte[] imageByte = null;
    private String phone = "";
    private EditText p_title_edt, yuyue_phone_text;
    private LinearLayout mRoot;
    /**
     * Request table reused by the save button and the read-way callbacks, which clear it first; it
     * is only created in initData.
     */
    private Hashtable<String, String> mTable;
    /**
     * Poster id from the "p_id" extra, sent as P_ID in every update.
     */
    private String edit_p_id = "";
    /**
     * Filled by getPoster; when the server list has several entries, the last one wins because
     * each loop pass overwrites it.
     */
    private PosterSetInfoEntity posterSetInfoEntity = new PosterSetInfoEntity();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = null;
    /**
     * Values stored in update_iamge_type: 1 targets the P_Image field, 2 targets the P_CapEndImage
     * field.
     */
    private final int bg_image = 1;
    private final int fendi_image = 2;
    /**
     * Relative image path of the background; the preview dialog shows it. It is set by getPoster,
     * by a finished upload, or by a material path returned under request codes 11 to 13.
     */
    private String currentImageUrl = "";
    /**
     * Set to this in initView and used as the Context for dialogs, requests and preferences.
     */
    private PageSetActivity context;
    /**
     * From the "isResult" extra; a successful save calls setResult(RESULT_OK) before finishing
     * only when it is true.
     */
    private boolean isResult = false;
    /**
     * Latest P_CapEndImage path, taken from the loaded poster or from a new upload or material
     * choice.
     */
    private String p_CapEndImage = "";

    /**
     * Created with no Looper argument during field initialisation, so it is bound to the thread
     * that builds the activity, and GET_POSTER_FINISH is handled there even though a worker thread
     * sends it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_POSTER_FINISH:
                    p_title_edt.setText(posterSetInfoEntity.getP_Title());
                    p_miaoshu_text.setText(posterSetInfoEntity.getP_Description());
                    yuyue_phone_text.setText(posterSetInfoEntity.getP_Phone());
                    // The server's P_IsPublic drives the switch state.
                    if (!posterSetInfoEntity.getP_IsPublic()) {
                        mSetNoticeSwitch.setChecked(false);
                    } else {
                        mSetNoticeSwitch.setChecked(true);
                    }
                    // Example: P_ReadWay 0 shows HEN_TYPE; 1, or any other number, shows SHU_TYPE.
                    if (posterSetInfoEntity.getP_ReadWay() == 0) {
                        p_see_type_text.setText(HEN_TYPE);
                    } else {
                        p_see_type_text.setText(SHU_TYPE);
                    }
                    // P_Image holds a relative path, so the loader joins it to a fixed host
                    // prefix, using mOptions for disk and memory caching.
                    mImageLoader.displayImage("http://www.poster-host.example/" + posterSetInfoEntity.getP_Image(),
                            poster_image, mOptions);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: initView assigns context before the preference read uses it. With the guide
     * flag unset, loading starts at once; otherwise it waits for onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_page_set);
        // Must be built before any displayImage call, which both the handler and the preview
        // dialog make with mOptions.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
        initView();
        // The guide flag lives in the "guid_page_data" preference file under "poster_module_set",
        // default false.
        boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "poster_module_set", false);
        if (!boo) {
            initData();
            initTitle();
        }
    }

    /**
     * Runs each time the window gains focus. The guide therefore shows only after the window is
     * visible, and only once, because the flag is cleared before the popup opens.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "poster_module_set", false);
            if (boo) {
                VcmPreferenceUtils.putBoolean(context, "guid_page_data", "poster_module_set", false);
                initPageViewData(context);
            }
        }
    }

    /**
     * Binds the title bar. The back image finishes the page, and "保存" saves the title, phone and
     * public flag.
     */
    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("页面设置");
        edit_text = (TextView) findViewById(R.id.edit_text);
        edit_text.setText("保存");
        edit_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The phone is copied into the phone field only here, when saving.
                String title = p_title_edt.getText().toString();
                phone = yuyue_phone_text.getText().toString();

                // The read-way callbacks share mTable, so it is cleared to keep their P_ReadWay
                // out of this request.
                mTable.clear();
                mTable.put("P_ID", edit_p_id);
                mTable.put("P_Title", title);
                mTable.put("P_Phone", phone);
                if (p_IsPublic) {
                    mTable.put("P_IsPublic", "true");
                } else {
                    mTable.put("P_IsPublic", "false");
                }
                // isSave true makes the response handler close the page after a success.
                updatePoster(context, mTable, true);
            }
        });
    }

    /**
     * Finds the views and registers this activity as listener on the switch and on each clickable
     * row; it assigns no data.
     */
    private void initView() {
        context = this;
        mRoot = (LinearLayout) findViewById(R.id.root);
        mSetNoticeSwitch = (Switch) super.findViewById(R.id.set_notice_switch);
        mSetNoticeSwitch.setOnCheckedChangeListener(this);

        poster_image = (ImageView) findViewById(R.id.p_preview_image);
        preview_image_rly = (RelativeLayout) findViewById(R.id.preview_image_rly);
        preview_image_rly.setOnClickListener(this);

        p_title_edt = (EditText) findViewById(R.id.p_title_edt);
        poster_miaoshu_rly = (RelativeLayout) findViewById(R.id.poster_miaoshu_rly);
        poster_miaoshu_rly.setOnClickListener(this);

        p_miaoshu_text = (TextView) findViewById(R.id.p_miaoshu_text);
        share_preview_rly = (RelativeLayout) findViewById(R.id.share_preview_rly);
        share_preview_rly.setOnClickListener(this);

        yuyue_phone_text = (EditText) findViewById(R.id.yuyue_phone_text);
        p_see_type_text_rly = (RelativeLayout) findViewById(R.id.p_see_type_text_rly);
        p_see_type_text_rly.setOnClickListener(this);

        p_see_type_text = (TextView) findViewById(R.id.p_see_type_text);

        fengdi_image_rly = (RelativeLayout) findViewById(R.id.fengdi_image_rly);
        fengdi_image_rly.setOnClickListener(this);
        fengdi_gongneng_rly = (RelativeLayout) findViewById(R.id.fengdi_gongneng_rly);
        fengdi_gongneng_rly.setOnClickListener(this);
    }

    /**
     * Creates mTable, reads the poster id and starts the load. It runs either straight from
     * onCreate or from the guide popup callback.
     */
    private void initData() {
        mTable = new Hashtable<String, String>();
        edit_p_id = getIntent().getStringExtra("p_id");
        // Only the enterprise id and poster id filter the query; the other eight arguments are
        // empty strings.
        getPoster(context, LoginInfo.getMc_id(context), edit_p_id, "", "", "", "", "", "", "");
        isResult = getIntent().getBooleanExtra("isResult", false);
    }

    /**
     * mContext must be a BaseActivity, because it is cast to start the page; isResult stays false,
     * so a save just finishes.
     */
    public static void actionStart(Context mContext, String p_id) {
        Intent mIntent = new Intent(mContext, PageSetActivity.class);
        mIntent.putExtra("p_id", p_id);
        ((BaseActivity) mContext).startActivity(mIntent);
    }

    /**
     * Same as actionStart but started for a result; with isResult true, a successful save returns
     * RESULT_OK to requestCode.
     */
    public static void actionStartResult(Context mContext, String p_id, int requestCode, boolean isResult) {
        Intent mIntent = new Intent(mContext, PageSetActivity.class);
        mIntent.putExtra("p_id", p_id);
        mIntent.putExtra("isResult", isResult);
        ((BaseActivity) mContext).startActivityForResult(mIntent, requestCode);
    }

    /**
     * Handles picked images and the description editor. Each image case decodes the file and
     * stores its bytes in imageByte. It shows the bitmap only when the background slot is
     * targeted. The path then goes straight to updatePoster, or the bytes are uploaded first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Used only by cases 11 to 13, when the picker returned a path already on the server.
        Hashtable<String, String> mTableUpImage = new Hashtable<String, String>();
        // Cancelled results are ignored, so the poster and the views stay unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // File path in the "url" extra; the bitmap is encoded without the compressBitmap
                // step the other cases use.
                case 1:
                    String url = data.getStringExtra("url");
                    // Decode options come from ImageTools.setImageOptions, given the path and the
                    // numbers 640 and 1008.
                    BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);
                    Bitmap bitmap = BitmapFactory.decodeFile(url, options);
                    imageByte = ImageTools.bitmapToBytes(bitmap);
                    if (update_iamge_type == bg_image) {
                        poster_image.setImageBitmap(bitmap);
                    }
                    upLoadImgResultUrl(context, LoginInfo.getMc_id(context), "", Base64.encode(imageByte), update_iamge_type);
                    break;
                // The image arrives as a content Uri and is resolved to a file path before
                // decoding.
                case 2:
                    Uri originalUri = data.getData();// 获得图片的uri
                    String imagePath = ImageTools.getRealFilePath(context, originalUri);
                    BitmapFactory.Options BitmapFactoryOptions = ImageTools.setImageOptions(context, imagePath, 640, 1008);

                    Bitmap bitmapPs = BitmapFactory.decodeFile(imagePath, BitmapFactoryOptions);
                    // Only the compressed copy is shown and encoded, so the decoded source is
                    // recycled once the bytes are taken.
                    Bitmap compressBitmap5 = ImageUtil.compressBitmap(bitmapPs, 100);
                    imageByte = ImageTools.bitmapToBytes(compressBitmap5);
                    if (update_iamge_type == bg_image) {
                        poster_image.setImageBitmap(compressBitmap5);
                    }
                    bitmapPs.recycle();
                    upLoadImgResultUrl(context, LoginInfo.getMc_id(context), "", Base64.encode(imageByte), update_iamge_type);
                    break;
                // Cases 13, 12 and 11 share the same logic. A non-empty "materialNetWorkUrl" is
                // already a server path, so it is written directly to P_CapEndImage or P_Image
                // without an upload, and the local field is updated to match.
                case 13:
                    String url13 = data.getStringExtra("url");
                    String materialNetWorkUrl13 = data.getStringExtra("materialNetWorkUrl");
                    BitmapFactory.Options options13 = ImageTools.setImageOptions(context, url13, 640, 1008);
                    Bitmap bitmap13 = BitmapFactory.decodeFile(url13, options13);
                    Bitmap compressBitmap13 = ImageUtil.compressBitmap(bitmap13, 100);
                    imageByte = ImageTools.bitmapToBytes(compressBitmap13);
                    bitmap13.recycle();
                    if (update_iamge_type == bg_image) {
                        poster_image.setImageBitmap(compressBitmap13);
                    }
                    if (!TextUtils.isEmpty(materialNetWorkUrl13)) {
                        mTableUpImage.put("P_ID", edit_p_id);
                        if (update_iamge_type == fendi_image) {
                            p_CapEndImage = materialNetWorkUrl13;
                            mTableUpImage.put("P_CapEndImage", materialNetWorkUrl13);
                        } else if (update_iamge_type == bg_image) {
                            currentImageUrl = materialNetWorkUrl13;
                            mTableUpImage.put("P_Image", materialNetWorkUrl13);
                        }
                        // isSave false: a success only shows a toast, and the page stays open.
                        updatePoster(context, mTableUpImage, false);
                    } else {
                        // With no server path, the bytes are uploaded, and upLoadImgResultUrl then
                        // performs the same field update with the returned path.
                        upLoadImgResultUrl(context, LoginInfo.getMc_id(context), "", Base64.encode(imageByte), update_iamge_type);
                    }
                    break;
                // Same flow as case 13.
                case 12:
                    String url12 = data.getStringExtra("url");
                    String materialNetWorkUrl12 = data.getStringExtra("materialNetWorkUrl");
                    BitmapFactory.Options options12 = ImageTools.setImageOptions(context, url12, 640, 1008);
                    Bitmap bitmap12 = BitmapFactory.decodeFile(url12, options12);
                    Bitmap compressBitmap12 = ImageUtil.compressBitmap(bitmap12, 100);
                    imageByte = ImageTools.bitmapToBytes(compressBitmap12);
                    bitmap12.recycle();
                    if (update_iamge_type == bg_image) {
                        poster_image.setImageBitmap(compressBitmap12);
                    }
                    if (!TextUtils.isEmpty(materialNetWorkUrl12)) {
                        mTableUpImage.put("P_ID", edit_p_id);
                        if (update_iamge_type == fendi_image) {
                            p_CapEndImage = materialNetWorkUrl12;
                            mTableUpImage.put("P_CapEndImage", materialNetWorkUrl12);
                        } else if (update_iamge_type == bg_image) {
                            currentImageUrl = materialNetWorkUrl12;
                            mTableUpImage.put("P_Image", materialNetWorkUrl12);
                        }
                        updatePoster(context, mTableUpImage, false);
                    } else {
                        upLoadImgResultUrl(context, LoginInfo.getMc_id(context), "", Base64.encode(imageByte), update_iamge_type);
                    }
                    break;
                // Same flow as case 13.
                case 11:
                    String url11 = data.getStringExtra("url");
                    String materialNetWorkUrl11 = data.getStringExtra("materialNetWorkUrl");
                    BitmapFactory.Options options11 = ImageTools.setImageOptions(context, url11, 640, 1008);
                    Bitmap bitmap11 = BitmapFactory.decodeFile(url11, options11);
                    Bitmap compressBitmap11 = ImageUtil.compressBitmap(bitmap11, 100);
                    imageByte = ImageTools.bitmapToBytes(compressBitmap11);
                    bitmap11.recycle();
                    if (update_iamge_type == bg_image) {
                        poster_image.setImageBitmap(compressBitmap11);
                    }
                    if (!TextUtils.isEmpty(materialNetWorkUrl11)) {
                        mTableUpImage.put("P_ID", edit_p_id);
                        if (update_iamge_type == fendi_image) {
                            p_CapEndImage = materialNetWorkUrl11;
                            mTableUpImage.put("P_CapEndImage", materialNetWorkUrl11);
                        } else if (update_iamge_type == bg_image) {
                            currentImageUrl = materialNetWorkUrl11;
                            mTableUpImage.put("P_Image", materialNetWorkUrl11);
                        }
                        updatePoster(context, mTableUpImage, false);
                    } else {
                        upLoadImgResultUrl(context, LoginInfo.getMc_id(context), "", Base64.encode(imageByte), update_iamge_type);
                    }
                    break;
                // Only the label is updated; this page sends no P_Description.
                case MIAOSHU_RESULT:
                    String miaoshuReult = data.getStringExtra("P_Description");
                    p_miaoshu_text.setText(miaoshuReult);
                    break;
            }
        }
    }

    /**
     * Only the public switch is handled; flag becomes the value sent as P_IsPublic on the next
     * save.
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean flag) {
        switch (arg0.getId()) {
            case R.id.set_notice_switch:
                p_IsPublic = flag;
                break;
        }
    }

    /**
     * Full-screen translucent preview built from the current, possibly unsaved, title and
     * description text plus the image at currentImageUrl; the close icon dismisses it.
     */
    private void showNoticeDialogCustom() {
        final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.show_preview_poster_dialog);
        final TextView poster_title_text = (TextView) lDialog.findViewById(R.id.poster_title_text);
        poster_title_text.setText(p_title_edt.getText().toString());
        final TextView miaoshu_text = (TextView) lDialog.findViewById(R.id.miaoshu_text);
        miaoshu_text.setText(p_miaoshu_text.getText().toString());
        final ImageView close = (ImageView) lDialog.findViewById(R.id.close);
        final ImageView p_preview_image = (ImageView) lDialog.findViewById(R.id.p_preview_image);
        // Uses currentImageUrl rather than the entity, so a newly uploaded background appears
        // before any reload.
        mImageLoader.displayImage("http://www.poster-host.example/" + currentImageUrl, p_preview_image, mOptions);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    /**
     * Handles every row registered in initView. The two image rows first record which slot a
     * picked image will fill, then open the source popup anchored at the bottom of mRoot.
     */
    @Override
    public void onClick(View v) {
        View popupViewEditBgPageBg, popupViewEditPageBg;
        switch (v.getId()) {
            case R.id.return_image:
                this.finish();
                break;
            case R.id.preview_image_rly:
                // Must be set before the popup opens, because onActivityResult reads
                // update_iamge_type when the picked image returns.
                update_iamge_type = bg_image;
                popupViewEditBgPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_source, null);
                mChooseSourcePopupWindow = new ChooseSourcePopupWindow(context, popupViewEditBgPageBg);
                mChooseSourcePopupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.poster_miaoshu_rly:
                // Passes the current description text and MIAOSHU_RESULT so the edited text
                // returns through onActivityResult.
                PageSetDetailedActivity.actionStart(context, edit_p_id, p_miaoshu_text.getText().toString(), MIAOSHU_RESULT);
                break;
            case R.id.share_preview_rly:
                showNoticeDialogCustom();
                break;
            case R.id.p_see_type_text_rly:
                showChoosePW();
                break;
            case R.id.fengdi_image_rly:
                // Same popup as the background row, but the result updates P_CapEndImage.
                update_iamge_type = fendi_image;
                popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_choose_source, null);
                mChooseSourcePopupWindow = new ChooseSourcePopupWindow(context, popupViewEditPageBg);
                mChooseSourcePopupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.fengdi_gongneng_rly:
                PosterFengdiFunctionActivity.actionStart(context, edit_p_id);
                break;
        }
    }

    /**
     * Opens the read-way chooser. Each callback updates the label and at once sends only P_ID and
     * P_ReadWay, so the save button is not needed for this field.
     */
    private void showChoosePW() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_see_type, null);
        ChooseSeeTypePopupWindow chooseSeeTypePopupWindow = new ChooseSeeTypePopupWindow(context, popupView);
        chooseSeeTypePopupWindow.setChooseSeeTypeCallback(new ChooseSeeTypePopupWindow.ChooseSeeTypeCallback() {

            @Override
            public void zongxiangResult() {
                p_see_type_text.setText(SHU_TYPE);
                mTable.clear();
                mTable.put("P_ID", edit_p_id);
                // "1" matches SHU_TYPE; the handler shows HEN_TYPE only for 0.
                mTable.put("P_ReadWay", "1");
                updatePoster(context, mTable, false);
            }

            @Override
            public void hengxiangResult() {
                p_see_type_text.setText(HEN_TYPE);
                mTable.clear();
                mTable.put("P_ID", edit_p_id);
                mTable.put("P_ReadWay", "0");
                updatePoster(context, mTable, false);
            }
        });
        chooseSeeTypePopupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上传图片
     *
     * @param context
     * @param MC_Id
     * @param u_Name
     * @param imgBase64
     */
    private void upLoadImgResultUrl(final Context context, String MC_Id, String u_Name, String imgBase64,
                                    final int update_iamge_type) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Shows a loading dialog, uploads the Base64 image and reads the server path from "Data".
        // It then passes the path to updatePoster for the slot in the update_iamge_type argument,
        // which holds the value captured at call time rather than the static field.
        HttpRequestController.upLoadImg(context, MC_Id, u_Name, imgBase64,
                new HttpResponseListener<ApiUpLoadImg.ApiUpLoadImgResponse>() {
                    @Override
                    public void onResult(ApiUpLoadImg.ApiUpLoadImgResponse response) {
                        // On a non-zero code nothing is saved; the retInfo toast below reports it.
                        if (response.getRetCode() == 0) {
                            String jsonString = response.getContent();
                            try {
                                JSONObject jObj = new JSONObject(jsonString);
                                String imageUrl = jObj.getString("Data");
                                Hashtable<String, String> mTableUpImage = new Hashtable<String, String>();
                                mTableUpImage.put("P_ID", edit_p_id);
                                // Any value other than bg_image or fendi_image uploads the image
                                // but updates no field.
                                if (update_iamge_type == bg_image) {
                                    mTableUpImage.put("P_Image", imageUrl);
                                    currentImageUrl = imageUrl;
                                    updatePoster(context, mTableUpImage, false);
                                } else if (update_iamge_type == fendi_image) {
                                    p_CapEndImage = imageUrl;
                                    mTableUpImage.put("P_CapEndImage", imageUrl);
                                    updatePoster(context, mTableUpImage, false);
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the dialog is still dismissed
                                // and no toast is shown, because the code was 0.
                                e.printStackTrace();
                            }
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        // Runs after the dialog is dismissed, so a failure toast appears without
                        // the loading overlay.
                        if (response.getRetCode() != 0) {
                            Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * 更新海报
     *
     * @param context
     * @param isSave  是否为编辑页面的保存， 如果是编辑页面保存，直接结束此页面
     */
    public void updatePoster(final Context context, Hashtable<String, String> mTable, final boolean isSave) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Sends the given table and, on code 0, finishes the page when isSave is set. The finish
        // call does not stop the handler, so the dialog is dismissed and the toast shown in either
        // case.
        HttpRequestController.updatePoster(context, mTable,
                new HttpResponseListener<ApiUpdatePoster.ApiUpdatePosterResponse>() {
                    @Override
                    public void onResult(ApiUpdatePoster.ApiUpdatePosterResponse response) {
                        if (response.getRetCode() == 0) {
                            // Only the title-bar save passes true; the image and read-way updates
                            // leave the page open.
                            if (isSave) {
                                if (isResult) {
                                    PageSetActivity.this.setResult(RESULT_OK);
                                    PageSetActivity.this.finish();
                                } else {
                                    PageSetActivity.this.finish();
                                }
                            }
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        // Example: code 0 shows "修改成功"; code 1 shows the server's retInfo.
                        if (response.getRetCode() == 0) {
                            Utils.toast(context, "修改成功");
                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                    }
                }
        );
    }

    /**
     * 获取海报数据
     *
     * @param context
     * @param mC_ID        企业ID
     * @param p_Id         海报单个Id
     * @param ptM_ID       模板Id
     * @param p_State      海报状态
     * @param p_IsTemplate 是否为模板查询
     * @param ordercolumn  排序字段
     * @param ordertype    排序方式
     * @param pageIndex    页面索引
     * @param pageSize     页大小
     */
    public void getPoster(final Context context, String mC_ID, String p_Id, String ptM_ID, String p_State,
                          String p_IsTemplate, String ordercolumn, String ordertype, String pageIndex, String pageSize) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Loads the poster and copies each list entry's PostersEntity into posterSetInfoEntity,
        // currentImageUrl and p_CapEndImage. It then hands the view update to the handler.
        HttpRequestController.getPoster(context, mC_ID, p_Id, ptM_ID, p_State, p_IsTemplate, ordercolumn, ordertype, pageIndex, pageSize,
                new HttpResponseListener<ApiGetPosterInfo.ApiGetPosterInfoResponse>() {
                    @Override
                    public void onResult(ApiGetPosterInfo.ApiGetPosterInfoResponse response) {
                        if (response.getRetCode() == 0) {
                            String jsonString = response.getContent();
                            try {
                                String p_Title, p_Remark, p_KeyWord, p_Description, p_Image, setTime, p_Phone;
                                boolean p_IsPublic, p_ShowMap;
                                int p_ReadWay;
                                JSONObject jObj = new JSONObject(jsonString);
                                // The body is an object whose "List" array wraps each poster under
                                // "PostersEntity"; an empty list leaves the entity at its
                                // defaults.
                                JSONArray list = jObj.getJSONArray("List");
                                // A missing required key throws JSONException and ends the loop,
                                // but the handler message below is still sent, so views show
                                // whatever was copied before.
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject object = list.getJSONObject(i).getJSONObject("PostersEntity");
                                    p_Title = object.getString("P_Title");
                                    p_Remark = object.getString("P_Remark");
                                    p_KeyWord = object.getString("P_KeyWord");
                                    p_Description = object.getString("P_Description");
                                    p_CapEndImage = object.getString("P_CapEndImage");
                                    p_Image = object.getString("P_Image");
                                    currentImageUrl = p_Image;
                                    p_IsPublic = object.getBoolean("P_IsPublic");
                                    // This local p_IsPublic shadows the field, so loading sets the
                                    // entity and the switch, not the field the save sends.
                                    p_ReadWay = object.getInt("P_ReadWay");
                                    // P_Phone is optional: a missing key becomes "", and the
                                    // literal text "null" is also turned into "".
                                    try {
                                        p_Phone = object.getString("P_Phone");
                                    } catch (Exception e) {
                                        p_Phone = "";
                                        e.printStackTrace();
                                    }
                                    if (p_Phone.equals("null")) {
                                        p_Phone = "";
                                    }
                                    p_ShowMap = object.getBoolean("P_ShowMap");
                                    setTime = object.getString("SetTime");

                                    // Copied only after every read in this entry has succeeded, so
                                    // a failing entry leaves the entity as the previous entry set
                                    // it.
                                    posterSetInfoEntity.setP_Title(p_Title);
                                    posterSetInfoEntity.setP_Remark(p_Remark);
                                    posterSetInfoEntity.setP_KeyWord(p_KeyWord);
                                    posterSetInfoEntity.setP_Description(p_Description);
                                    posterSetInfoEntity.setP_IsPublic(p_IsPublic);
                                    posterSetInfoEntity.setP_ReadWay(p_ReadWay);
                                    posterSetInfoEntity.setP_Phone(p_Phone);
                                    posterSetInfoEntity.setP_ShowMap(p_ShowMap);
                                    posterSetInfoEntity.setP_Image(p_Image);
                                    posterSetInfoEntity.setSetTime(setTime);
                                }

                            } catch (JSONException e) {
                                // The error is only logged; code 0 still leads to the handler
                                // update below.
                                e.printStackTrace();
                            }

                            // A short worker thread only posts GET_POSTER_FINISH, and the handler
                            // then touches the views on its own thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = GET_POSTER_FINISH;
                                    handler.sendMessage(message);
                                }
                            }).start();

                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        // Failure leaves the views empty and reports retInfo; no retry is made.
                        if (response.getRetCode() != 0) {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                    }
                }
        );
    }

    /**
     * 显示引导页弹窗，关闭后加载页面数据
     *
     * @param mContext
     */
    private void initPageViewData(Context mContext) {
        // Builds the guide popup from its own inflated view, which also serves as its anchor, and
        // passes the number 32 to its constructor.
        View popupWinView = LayoutInflater.from(mContext).inflate(
                R.layout.popup_window_admin_leader_guide_page, null);
        new AdminGuidePagePopupWindow(mContext, popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {

            @Override
            public void callBack() {
                // Loading starts only from this callback while the guide is shown, so mTable and
                // the title bar wait for it.
                initData();
                initTitle();
            }
        }, 32).showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
    }
}
