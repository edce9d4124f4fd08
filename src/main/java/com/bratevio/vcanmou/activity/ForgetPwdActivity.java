/*
 * Drives the first step of password recovery: it downloads a captcha image, checks the phone and
 * captcha fields, then posts both to the server and, on success, opens YanZhengPhoneCodeActivity
 * with the phone and a returned id. onCreate builds the image options and then calls initView
 * before initData, and initData starts the first download. The download runs on a shared thread
 * pool and stores the bytes in codeImageBytes. It then signals the main-thread handler, which
 * decodes and shows the image; tapping the image repeats this. Each server call shows a loading
 * dialog and dismisses it inside its result listener.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterGetValidateCode;
import com.bratevio.vcanmou.net.api.ApiCenterYanZhengCode;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.Utils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *  找回密码页
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Static, so it is shared by every instance. checkHandler creates it lazily, and if
     * construction throws (for example on a thread without a Looper) it stays null.
     */
    private static Handler mHandler = null;
    /**
     * Cached pool shared by all instances: it reuses idle threads and starts new ones on demand,
     * so quick repeated taps on the image can run several downloads at once.
     */
    private static final ThreadPoolExecutor mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate and used only by centerGetValidateCode, which shows a fallback drawable on
     * failure and caches downloads on disk.
     */
    private DisplayImageOptions mOptions = null;
    private LinearLayout return_image;//返回按钮
    private Button next_btn;//下一步
    private ImageView code_image;//验证码图片
    private EditText zhao_hui_phone_edt;//手机号
    private EditText zhao_hui_code_edt;//验证码
    /**
     * phoneText and codeText are refreshed on every click; phoneText is read again later inside
     * the verification callback.
     */
    private String phoneText ="";
    private String codeText ="";
    /**
     * Filled from the response of centerGetValidateCode.
     */
    private String code ="";
    private final  String codeUrl  = "http://www.app-host.example/tool/image/random.ashx" ;
    /**
     * Written by a pool thread after a 200 response and read by handler on the main thread. It is
     * null until the first successful download, and a failed download leaves the previous bytes in
     * place.
     */
    private byte[] codeImageBytes ;
    /**
     * Message code posted to handler once codeImageBytes has been set.
     */
    private final  int GET_CODE_IMAGE_FINISH =1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.code_image_default)
                .cacheOnDisc(true)
                .build();
        // initView must run first, because it sets context and code_image, which the download
        // started by initData and the handler rely on.
        initView();
        initData();
    }

    /**
     * 初始化handler
     */
    private static void checkHandler() {
        // new Handler() binds to the calling thread's Looper. Here it is called from the main
        // thread; any failure is swallowed and leaves mHandler null.
        try {
            if (mHandler == null) {
                mHandler = new Handler();
            }
        } catch (Exception e) {
            mHandler = null;
        }
    }
    //初始化控件
    private void initView() {
        context = this;
        zhao_hui_phone_edt = (EditText) findViewById(R.id.zhao_hui_phone_edt);
        zhao_hui_code_edt = (EditText) findViewById(R.id.zhao_hui_code_edt);
        code_image = (ImageView) findViewById(R.id.code_image);
        next_btn = (Button) findViewById(R.id.next_btn);
        code_image.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        return_image = (LinearLayout) findViewById(R.id.return_image);
        return_image.setOnClickListener(this);
    }
    //初始化数据
    private void initData() {
        getCodeImage(context);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back and refresh, so phoneText holds the
        // input as of the last click when the verify callback runs.
        phoneText = zhao_hui_phone_edt.getText().toString();
        codeText = zhao_hui_code_edt.getText().toString();
        switch (v.getId()){
            case R.id.return_image://返回页面
                finish();
                break;
            case R.id.code_image://刷新验证码
                getCodeImage(context);
                break;
            case R.id.next_btn://下一步
                // Checks run in order: empty phone, empty captcha, then phone format. The first
                // one that fails shows a toast and returns, so no request is sent.
                if(TextUtils.isEmpty(phoneText)){
                    Toast.makeText(context,"手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(codeText)){
                    Toast.makeText(context,"验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(!Utils.isMobileNO(phoneText)){
                    Toast.makeText(context,"该号码不是手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                //提交验证码
                Hashtable<String, String> mTable = new Hashtable<>();
                // "phone" and "random" are the parameter names sent to the verification request.
                mTable.put("phone",phoneText);
                mTable.put("random",codeText);
                centerYanZhengCode(context,mTable);
                break;
        }
    }
    /*
    * 下载验证码图片
    * @param context 上下文
    * */
    private void getCodeImage(Context context) {
        checkHandler();
        mThreadPoolExecutor.execute(new Runnable() {//启用线程进行网络请求
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(codeUrl);
                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    // Any status other than 200 is ignored, and I/O errors are only logged, so the
                    // old image stays on screen.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = response.getEntity();
                            codeImageBytes = EntityUtils.toByteArray(entity);
                            /* 新建一个线程，将下载的图片显示出来 */
                            new Thread(new Runnable() {
                                public void run() {
                                    /* 向handler发送GET_CODE_IMAGE_FINISH消息，将在下面的handler中更新image */
                                    Message message = new Message();
                                    // The message goes to handler, which was created on the main
                                    // thread, so handleMessage runs on the main thread, where
                                    // code_image may be touched.
                                    message.what = GET_CODE_IMAGE_FINISH;
                                    handler.sendMessage(message);
                                }
                            }).start();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 更新验证码图片的Handler
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // Only GET_CODE_IMAGE_FINISH is handled. A decoding exception is logged and leaves the
            // current image unchanged.
            switch (msg.what) {
                case GET_CODE_IMAGE_FINISH:
                    try {
                        if (codeImageBytes != null) {
                            Bitmap bitmap = ImageTools.byteToBitmap(codeImageBytes);
                            code_image.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /*
   * 获取验证码图片
   * @param context 上下文
   * @param mTable 参数
   * */
    public void centerGetValidateCode(final Context context, final Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On retCode 0 the content is expected to be an object whose Data holds path and code.
        // path is appended to the image host and loaded into code_image, and code is stored in the
        // field. A JSON error is only logged.
        HttpRequestController.centerGetValidateCode(context, mTable, new HttpResponseListener<ApiCenterGetValidateCode.ApiCenterGetValidateCodeResponse>() {
            public void onResult(ApiCenterGetValidateCode.ApiCenterGetValidateCodeResponse result) {
                if (result.getRetCode() == 0) {
                    String json = result.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject bindPhoneDataJsonObject = jsonObject.getJSONObject("Data");
                        String path = bindPhoneDataJsonObject.getString("path");
                        code = bindPhoneDataJsonObject.getString("code");
                        mImageLoader.displayImage("http://www.img-host.example/" + path, code_image, mOptions);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                // The dialog is closed whatever the retCode, before any error toast that shows
                // retInfo.
                if (result.getRetCode() != 0) {
                        Utils.toast(context, result.getRetInfo() + "");
                }
            }
        });
    }

    /**
     * 验证码校验
     * @param context   上下文
     * @param mTable    参数
     */
    public void centerYanZhengCode(final Context context, Hashtable<String, String>  mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On retCode 0 the id from Data, together with phoneText, is passed to
        // YanZhengPhoneCodeActivity. Any other retCode shows retInfo as a toast instead.
        HttpRequestController.centerYanZhengCode(context, mTable, new HttpResponseListener<ApiCenterYanZhengCode.ApiCenterYanZhengCodeResponse>() {
            public void onResult(ApiCenterYanZhengCode.ApiCenterYanZhengCodeResponse result) {
                if (result.getRetCode() == 0) {
                    String json = result.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(json);//解析json 数据
                        // Data is read as a string and then parsed again, which works whether the
                        // server sends it as an object or as a JSON-encoded string.
                        String data = jsonObject.getString("Data");
                        JSONObject dataJson = new JSONObject(data);
                        String id = dataJson.getString("id");
                        YanZhengPhoneCodeActivity.actionStart(context,phoneText,id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (result.getRetCode() != 0) {
                    Utils.toast(context,result.getRetInfo()+"");
                }
            }
        });
    }
}
