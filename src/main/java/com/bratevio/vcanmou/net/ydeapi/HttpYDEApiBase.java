/*
 * Sends one API call and turns its outcome into a BaseResponse. A subclass stores an HttpRequest
 * in mHttpRequest and then calls getHttpContent. That method uses requestHttp to build a GET or
 * POST carrying a "token" header and runs it through CustomHttpClient. For a 200 reply, the UTF-8
 * body is kept as raw content or passed to parseResult, which reads the JSON "result" and "error"
 * fields. A result of 455 posts a re-login dialog to the main thread through the shared static
 * Handler.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.YDEGuideActivity;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.CustomHttpClient;
import com.bratevio.vcanmou.net.HttpRequest;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomDialogView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class HttpYDEApiBase {
    private static final String TAG = "HttpYDEApiBase";
    private static final boolean DEBUG = true;
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static final int BUFFER_SIZE = 4096;
    /**
     * Main-looper Handler shared by all instances, created lazily by checkHandler and used only to
     * show the expired-credential dialog.
     */
    private static Handler mHandler = null;
    protected Context mContext;
    protected HttpRequest mHttpRequest;
    private static final int token_out = 1;

    /**
     * If creating the Handler throws, mHandler stays null, so the later post throws a
     * NullPointerException that parseResult's inner catch swallows, and no dialog appears.
     */
    private static void checkHandler() {
        try {
            if (mHandler == null)
                mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            mHandler = null;
        }
    }

    public HttpYDEApiBase(Context context) {
        mContext = context;
    }

    /**
     * Returns null when mHttpRequest is null or when building or executing the request throws;
     * getHttpContent maps that null to retCode -1. Only method codes 1 (GET) and 2 (POST) build a
     * request.
     */
    private HttpResponse requestHttp() {
        HttpResponse response = null;
        if (mHttpRequest == null)
            return response;

        String url = mHttpRequest.getUrl();
        int requestMethod = mHttpRequest.getRequestMethod();
        HttpUriRequest request = null;

        BaseRequestParams params = mHttpRequest.getmParams();
        Log.e(TAG, "传递参数======" + (params != null ? params.getClass().getSimpleName() : null));
        try {
            switch (requestMethod) {
                case 1: // GET
                    if (params != null)
                        url = url + params.generateRequestParams();
                    request = new HttpGet(url);
                    request.addHeader("token", LoginInfo.getToken(mContext));
                    break;
                case 2: // POST
                    request = new HttpPost(url);

                    request.addHeader("token", LoginInfo.getToken(mContext));

                    if (params != null) {
                        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                        Log.i(TAG, "post params = " + params.getClass().getSimpleName());
                        // The same parameter string becomes the form body with only its first '?'
                        // removed, so "?a=1&b=2" is sent as "a=1&b=2".
                        StringEntity se = new StringEntity(params.generateRequestParams().replaceFirst("\\?",""), "utf-8");
                        se.setContentType(CONTENT_TYPE_FORM);
                        ((HttpPost) request).setEntity(se);
                    }
                    break;
            }

            Log.i(TAG, "http--request url = " + url);
            response = CustomHttpClient.execute(mContext, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 网络请求，获取数据
     */
    protected BaseResponse getHttpContent() {
        // retCode starts as the HTTP status and retInfo as its reason phrase. Only a 200 reply is
        // read further, so a 404 leaves retCode 404 with no content.
        BaseResponse response = new BaseResponse();
        HttpResponse httpResponse = requestHttp();
        if (httpResponse == null) {
            if (DEBUG)
                Log.d(TAG, "http--response = null");
            response.setRetCode(-1);
            response.setRetInfo(mContext.getString(R.string.http_error));
        } else {
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            response.setRetCode(statusCode);
            response.setRetInfo(httpResponse.getStatusLine().getReasonPhrase());
            if (DEBUG) {
                Log.d(TAG, "http--statusCode = " + statusCode);
                Log.d(TAG, "http--statusInfo = " + httpResponse.getStatusLine().getReasonPhrase());

                if (statusCode != HttpStatus.SC_OK) {
                    try {
                        // Debug-only dump of a non-200 body; this consumes the entity, which the
                        // switch below never reads for non-200 codes.
                        Log.d(TAG, "http--content = " + inputStream2String(httpResponse.getEntity().getContent()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            InputStream in = null;
            try {
                switch (statusCode) {
                    case HttpStatus.SC_OK:
                        /**
                         * 提取返回的结果
                         */
                        String content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

                        in = getISFromRespone(httpResponse);
                        // Response type 1 skips JSON checks: any 200 body is returned verbatim
                        // with retCode 0.
                        if (mHttpRequest != null && mHttpRequest.getResponseType() == 1) {
                            response.setRetCode(0);
                            response.setContent(content);
                        } else {
                            parseResult(response, content);
                        }

                        break;
                }
            } catch (Exception e) {
                if (DEBUG)
                    Log.d(TAG, "HttpContent--exception--\n" + e.toString());
                // A failure here sets retCode to -1 but leaves retInfo as the HTTP reason phrase,
                // e.g. "OK".
                response.setRetCode(-1);
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (DEBUG) {
                Log.d(TAG, "Response--code = " + response.getRetCode());
                Log.d(TAG, "Response--content = " + response.getContent());
                Log.e("falseCode", "falseCode=" + response.getFalseCode());
            }
        }
        return response;
    }

    /**
     * Returns a buffered stream over the cache file when the request is cacheable and writing
     * succeeded, otherwise over the entity content. It returns null if the cache write yields no
     * path or an exception occurs.
     */
    private InputStream getISFromRespone(HttpResponse response) {
        InputStream in = null;
        try {
            if (mHttpRequest.isCacheable()) {
                String cachePath = writeInputSteamToCache(response
                        .getEntity().getContent());
                if (!TextUtils.isEmpty(cachePath)) {
                    in = new BufferedInputStream(new FileInputStream(cachePath));
                }
            } else {
                in = new BufferedInputStream(response.getEntity().getContent());
            }
        } catch (Exception e) {
            if (DEBUG)
                Log.d(TAG, "write-cache--error" + e.toString());
        }

        return in;
    }

    /**
     * Copies the stream into a file in the app cache directory named by the request's MD5 key,
     * creating the directory and deleting any older file first. Returns the absolute path, or null
     * on any exception.
     */
    private String writeInputSteamToCache(InputStream is) {
        String cacheDir = Utils.getCacheDir(mContext);
        try {
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            BufferedInputStream bis = new BufferedInputStream(is);
            String fileName = mHttpRequest.getMd5Key();
            file = new File(cacheDir, fileName);
            if (file.exists())
                file.delete();
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            int len;
            byte[] bytes = new byte[BUFFER_SIZE];
            while ((len = bis.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            bos.close();
            bis.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            if (DEBUG)
                Log.d(TAG, "writecache" + e.toString());
            return null;
        }
    }

    /**
     * Reads the whole stream before decoding. On a read error nothing is appended, so the result
     * is an empty string rather than null.
     */
    private String inputStream2String(InputStream in) {
        if (in == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int len = 0;
        byte[] bytes = new byte[BUFFER_SIZE];

        try {
            while ((len = in.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }

            // Decoding once after the loop keeps multi-byte UTF-8 characters intact even when they
            // straddle a 4096-byte read boundary.
            result.append(os.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    /**
     * 解析json，并给response赋值
     */
    private void parseResult(BaseResponse response, String content) {
        Log.e(TAG, "111--content-->>>" + content);
        try {
            JSONObject json = new JSONObject(content);


            int result = json.getInt("result");

            // Only a result of 0 stores the body as content; error replies keep content unset.
            if (result == 0) { //成功
                response.setContent(content);

                response.setRetCode(0);
                response.setRetInfo(response.getRetInfo());
            } else { //错误
                response.setRetCode(result);
                // getString throws if "error" is absent. In that case retCode is already the
                // server result, retInfo stays the HTTP reason phrase, and the 455 dialog below is
                // skipped.
                String error = json.getString("error");
                response.setRetInfo(error);

                //信息过期，需要重新登录
                if (result == 455) {
                    try {
                        checkHandler();
                        // Posting through the main-looper Handler makes the dialog get built and
                        // shown on the UI thread whatever thread ran the request.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CustomDialogView customDialogView = new CustomDialogView(mContext);
                                customDialogView.setTitle("用户凭证已过期，请重新登录");
                                customDialogView.setOkStr("是");
                                customDialogView.setCancelStr("否");
                                customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
                                    @Override
                                    public void ok(View view) {
                                        // Confirming clears the login through FileUtil.logout
                                        // before opening YDEGuideActivity. Cancelling does nothing
                                        // and leaves the user where they were.
                                        FileUtil.logout(mContext);
                                        //进入登陆界面
                                        Intent intent = new Intent(mContext, YDEGuideActivity.class);
                                        mContext.startActivity(intent);
                                    }

                                    @Override
                                    public void cancel(View view) {
                                    }
                                });
                                customDialogView.show();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
