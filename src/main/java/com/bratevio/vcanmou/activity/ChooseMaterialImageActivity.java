/*
 * Lets the user pick one image from a material library and returns it to the calling activity. On
 * start it requests the material directory from the server. On success it stores the returned
 * current directory path and posts GET_MATERIAL_LIB_FINISH to the handler, which adds the library
 * fragment chosen by the "chooseType" extra and registers a pick callback on it. When an image is
 * picked, it is downloaded, compressed, saved to a local file, and GET_SAVE_IMAGE_URL_FINISH is
 * posted. The handler then returns the local path and the remote path without domain, and closes
 * the activity. The field materialNetWorkUrl carries the remote path from the download callback to
 * the handler.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.fragment.MyMaterialLibFragment;
import com.bratevio.vcanmou.fragment.RestaurantMaterialLibFragment;
import com.bratevio.vcanmou.fragment.VCMMaterialLibFragment;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMaterialImageActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * These values are both the "chooseType" extra and the request code. The caller's
     * onActivityResult therefore sees 11, 12 or 13 as requestCode. Any other value reaches the
     * handler's default branch.
     */
    public static final int CHOOSE_MY = 11;//我的
    public static final int CHOOSE_RESTAURANT = 12;//餐厅
    public static final int CHOOSE_VCM = 13;//VCM精品
    
    //进入activity
    public static void actionStart(Context context, int chooseType) {
        // The context is cast to BaseActivity, so calling this with any other kind of Context
        // throws ClassCastException. The chooseType value doubles as the request code.
        Intent intent = new Intent(context, ChooseMaterialImageActivity.class);
        intent.putExtra("chooseType", chooseType);
        ((BaseActivity)context).startActivityForResult(intent, chooseType);
    }
    
    /**
     * Only delegates to super; this activity starts no activity for a result of its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Message codes for the handler. The first means the directory request succeeded; the second
     * means the picked image was saved locally, with its path in Message.obj.
     */
    private static final int GET_MATERIAL_LIB_FINISH = 1;
    private static final int GET_SAVE_IMAGE_URL_FINISH = 2;
    
    private LinearLayout return_image;
    private TextView title_name;
    
    /**
     * Assigned in initView and used by the network and image-loading callbacks for dialogs and
     * toasts.
     */
    private Context context;
    private FragmentManager mFragmentManager;
    private MyMaterialLibFragment mMyMaterialLibFragment;
    private RestaurantMaterialLibFragment mRestaurantMaterialLibFragment;
    private VCMMaterialLibFragment mVcmMaterialLibFragment;
    private FragmentTransaction ft;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate before any fragment exists, so it is non-null by the time a pick callback
     * calls loadImage.
     */
    private DisplayImageOptions mOptions = null;
    
    //网络图片地址路径
    private String materialNetWorkUrl = "";
    //不带域名的图片地址的s值
    private String noDomainImageUrlS = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_material_image);
        mFragmentManager = getSupportFragmentManager();
        // Caches decoded images both on disk and in memory. RGB_565 uses 2 bytes per pixel instead
        // of 4 for ARGB_8888, which halves bitmap memory. IN_SAMPLE_INT downsamples while decoding
        // by an integer factor.
        mOptions = new DisplayImageOptions
                .Builder()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .cacheInMemory(true)
                .build();
        // initView must run first because it sets context. initData passes context on and casts
        // it, so reversing the order would throw a NullPointerException.
        initView();
        initData();
    }
    
    private void initView() {
        context = this;
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("素材库");
        
        return_image = (LinearLayout) findViewById(R.id.return_image);
        return_image.setOnClickListener(this);
        
    }
    
    private void initData() {
        // The directory path, search, page index and page size are sent as empty strings. Only
        // CurrentDirPath from the reply is used.
        materialsGetMaterials(context, LoginInfo.getMc_id(context),"","","","");
    }
    
    @Override
    public void onClick(View v) {
        // Only the return button is handled; it closes the activity without setting a result, so
        // the caller gets RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
        }
    }
    
    
    /**
     * 主线程中操作返回Message Handler，判断消息，在相应部件中显示获取的信息
     */
    private Handler handler = new Handler() {
        // The Handler is created in a field initializer of the activity, so it is bound to the
        // main looper. Fragment transactions and setResult therefore run on the UI thread even
        // though the messages are sent from worker threads.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_MATERIAL_LIB_FINISH:
                // This transaction is only built after the directory request succeeds and its JSON
                // parses. Otherwise no fragment is ever added and the screen shows only the title
                // bar.
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                // If the extra is missing, the value defaults to 0, which matches no constant and
                // falls to the default branch.
                int chooseType = getIntent().getIntExtra("chooseType", 0);
                switch (chooseType) {
                    case CHOOSE_MY:
                        mMyMaterialLibFragment = new MyMaterialLibFragment();
                        // Set to true in the three choose branches but never in the default
                        // branch.
                        mMyMaterialLibFragment.setIsChooseImage(true);
                    //写回调监听
                    mMyMaterialLibFragment.setReturnImageUrlCallBack(new MyMaterialLibFragment.ReturnImageUrlCallBack() {
                        @Override
                        public void result(String imageUrl, String noDomainImageUrl) {
                            ((BaseActivity) context).showCustomDialog(R.string.loading);
                            // 640x1008 is the target decode size. With IN_SAMPLE_INT, a 1280x2016
                            // source is decoded with factor 2 to 640x1008, so large images are
                            // never held in memory at full size.
                            mImageLoader.loadImage(imageUrl, new ImageSize(640, 1008), mOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    
                                }
            
                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    ((BaseActivity) context).dismissCustomDialog();
                                    Utils.toast(context, "图片下载失败请重新选择");
                                }
            
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    //压缩后保存到本地文件
                                    Bitmap mBitmap = ImageUtil.compressBitmap(bitmap, 100);
                                    final String url = FileUtil.saveBitmap(mBitmap);
                                    // The compressed copy is recycled right after saving, since
                                    // only the file path is passed on.
                                    mBitmap.recycle();
                                    
                                    // Written before the message is posted, so the handler reads
                                    // this pick's remote path when it builds the result.
                                    materialNetWorkUrl = noDomainImageUrl;
                                    
                                    ((BaseActivity) context).dismissCustomDialog();
                                    // Sends the local path through Message.obj. The handler then
                                    // processes it on the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = GET_SAVE_IMAGE_URL_FINISH;
                                            message.obj = url;
                                            handler.sendMessage(message);
                                        }
                                    }).start();
                                }
            
                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                
                                }
                            });
                        }
                    });
                    
                    // The fragment goes into the R.id.content container. Only one library fragment
                    // is added per activity instance, because GET_MATERIAL_LIB_FINISH is posted
                    // once per directory request.
                    transaction.add(R.id.content, mMyMaterialLibFragment);
                    break;
                    // Same download, save and return flow as the personal library, but registered
                    // through the restaurant fragment's callback type.
                    case CHOOSE_RESTAURANT:
                        mRestaurantMaterialLibFragment = new RestaurantMaterialLibFragment();
                        mRestaurantMaterialLibFragment.setIsChooseImage(true);
                    //写回调监听
                    mRestaurantMaterialLibFragment.setRestReturnImageUrlCallBack(new RestaurantMaterialLibFragment.RestReturnImageUrlCallBack() {
                        @Override
                        public void result(String imageUrl, String noDomainImageUrl) {
                            ((BaseActivity) context).showCustomDialog(R.string.loading);
                            // Same 640x1008 decode target and options as the other branches, so
                            // every library returns images of comparable size.
                            mImageLoader.loadImage(imageUrl, new ImageSize(640, 1008), mOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    
                                }
            
                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    ((BaseActivity) context).dismissCustomDialog();
                                    Utils.toast(context, "图片下载失败请重新选择");
                                }
            
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    //压缩后保存到本地文件
                                    Bitmap mBitmap = ImageUtil.compressBitmap(bitmap, 100);
                                    final String url = FileUtil.saveBitmap(mBitmap);
                                    mBitmap.recycle();
                                    
                                    // Shared field, set the same way as in the other branches. The
                                    // last completed download before the handler runs decides the
                                    // returned remote path.
                                    materialNetWorkUrl = noDomainImageUrl;
                                    
                                    ((BaseActivity) context).dismissCustomDialog();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = GET_SAVE_IMAGE_URL_FINISH;
                                            message.obj = url;
                                            handler.sendMessage(message);
                                        }
                                    }).start();
                                }
            
                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                
                                }
                            });
                        }
                    });
                    
                    transaction.add(R.id.content, mRestaurantMaterialLibFragment);
                        break;
                    // Same flow again for the VCM library, through its own callback type.
                    case CHOOSE_VCM:
                        mVcmMaterialLibFragment = new VCMMaterialLibFragment();
                        mVcmMaterialLibFragment.setIsChooseImage(true);
                    //写回调监听
                    mVcmMaterialLibFragment.setVcmReturnImageUrlCallBack(new VCMMaterialLibFragment.VcmReturnImageUrlCallBack() {
                        @Override
                        public void result(String imageUrl, String noDomainImageUrl) {
                            ((BaseActivity) context).showCustomDialog(R.string.loading);
                            mImageLoader.loadImage(imageUrl, new ImageSize(640, 1008), mOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    
                                }
            
                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    ((BaseActivity) context).dismissCustomDialog();
                                    Utils.toast(context, "图片下载失败请重新选择");
                                }
            
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    //压缩后保存到本地文件
                                    Bitmap mBitmap = ImageUtil.compressBitmap(bitmap, 100);
                                    final String url = FileUtil.saveBitmap(mBitmap);
                                    // Recycled after FileUtil.saveBitmap returns, so the saved
                                    // file, not the bitmap, is what reaches the caller.
                                    mBitmap.recycle();
                                    
                                    materialNetWorkUrl = noDomainImageUrl;
                                    
                                    ((BaseActivity) context).dismissCustomDialog();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = GET_SAVE_IMAGE_URL_FINISH;
                                            message.obj = url;
                                            handler.sendMessage(message);
                                        }
                                    }).start();
                                }
            
                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                
                                }
                            });
                        }
                    });
                    
                    transaction.add(R.id.content, mVcmMaterialLibFragment);
                        break;
                    // Neither choose mode nor a pick callback is set here, so no
                    // GET_SAVE_IMAGE_URL_FINISH can come from this fragment.
                    default:
                        mMyMaterialLibFragment = new MyMaterialLibFragment();
                        transaction.add(R.id.content, mMyMaterialLibFragment);
                        break;
                }
                // commitAllowingStateLoss is used because the message can arrive after
                // onSaveInstanceState, for example if the user leaves during the network request.
                // A plain commit would throw IllegalStateException in that state.
                transaction.commitAllowingStateLoss();
                break;
                case GET_SAVE_IMAGE_URL_FINISH:
                    // The result carries "url", the local file path, and "materialNetWorkUrl", the
                    // remote path without domain. The caller receives it in onActivityResult with
                    // RESULT_OK and the chooseType request code.
                    Intent intent = new Intent();
                    String url = (String) msg.obj;
                    intent.putExtra("url", url);
                    intent.putExtra("materialNetWorkUrl", materialNetWorkUrl);
                    ChooseMaterialImageActivity.this.setResult(RESULT_OK, intent);
                    // Finishing here ends the pick. Any later pick callback on this instance would
                    // also call setResult and finish again.
                    ChooseMaterialImageActivity.this.finish();
                    break;
            default:
                break;
            }
        }
    };
    
    //请求素材库，返回当前目录
    private void materialsGetMaterials(final Context context, String MC_Id, String dirPath, String seacher,
            String pageIndex,String pageSize) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // A return code of 0 means success. Every outcome dismisses the loading dialog. A non-zero
        // code shows the server's retInfo as a toast. A JSON error only prints the stack trace, so
        // the user sees neither a toast nor a fragment.
        HttpRequestController.materialsGetMaterials(context, MC_Id, dirPath, seacher, pageIndex,pageSize,
                new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {
                    @Override
                    public void onResult(ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {
                        if (response.getRetCode() == 0) {
                            String jsonString = response.getContent();
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                // Throws JSONException if "Data" is not an object or
                                // "CurrentDirPath" is missing. That is caught below, and the
                                // fragment is then never added.
                                String dataString = object.getJSONObject("Data").getString("CurrentDirPath");
                                // Saved before the message is posted, so the value is in place by
                                // the time the handler creates the fragment.
                                MaterialsInfo.setMaterials_currentUrl(dataString, context);
                                
                                // The message is sent from a new thread rather than directly, but
                                // it is still handled on the main thread through the handler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = GET_MATERIAL_LIB_FINISH;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        // The return code is checked again after the dialog is dismissed, so the
                        // error toast is not hidden behind the loading dialog.
                        if (response.getRetCode() != 0) {
                            Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
