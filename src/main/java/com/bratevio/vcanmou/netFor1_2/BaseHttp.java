/*
 * Sends GET or POST requests through CustomHttpClient and turns each Apache HttpResponse into a
 * BaseResponse for subclasses. getHttpContent drives the flow: sendHttpRequest builds the request
 * from an HttpRequest and attaches the login token, then a 200 body is either kept raw or parsed
 * as JSON by parseResult, and for cacheable requests it is also copied to a file named by the
 * request's md5 key. A JSON result of 455 posts a re-login dialog to the main thread through a
 * lazily created static Handler that all instances share. Exceptions from sending and reading are
 * caught and reported through retCode -1.
 */
package com.bratevio.vcanmou.netFor1_2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.YDEGuideActivity;
import com.bratevio.vcanmou.net.CustomHttpClient;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.LogUtil;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class BaseHttp {
    private static final String TAG = "BaseHttp_tag";
    private static final boolean DEBUG = true;
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static final int BUFFER_SIZE = 4096;
    /**
     * Shared by every instance and created on the first 455 result, bound to the main Looper so
     * the dialog code runs on the UI thread.
     */
    private static Handler mHandler = null;
    protected Context mContext;

    private static final int token_out = 1;

    /**
     * 判空
     */
    private static void checkHandler() {
        // Using Looper.getMainLooper() lets the Handler be built from any thread; if construction
        // throws, the field stays null.
        try {
            if (mHandler == null)
                mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            mHandler = null;
        }
    }

    public BaseHttp(Context context) {
        mContext = context;
    }

    /**
     * 网络请求，初始化请求方式（get或post）和请求的完整Url
     */
    private HttpResponse sendHttpRequest(HttpRequest httpRequest) {
        HttpResponse response = null;
        //没有经过初始化completeUrl状态下，直接退出
        if (TextUtils.isEmpty(httpRequest.getdomainName())) {
            return response;
        }
        String completeUrl = httpRequest.getdomainName();//域名
        String httpParams = httpRequest.getHttpParams();//参数

        HttpUriRequest request = null;
        int requestMethod = httpRequest.getRequestMethod();

        LogUtil.d(TAG, "request-completeUrl:" + completeUrl+httpParams);
        try {
            //请求方式
            switch (requestMethod) {
                case 1: // GET
                    // The token is appended only when params exist, because "&al_token=" needs a
                    // query that is already started.
                    if (!TextUtils.isEmpty(httpParams))
                        completeUrl = completeUrl + httpParams + "&al_token=" + LoginInfo.getToken(mContext);
                    request = new HttpGet(completeUrl);
                    break;
                case 2: // POST
                    request = new HttpPost(completeUrl);
                    // POST carries the token as a header instead of in the URL.
                    request.addHeader("al_token", LoginInfo.getToken(mContext));
                    if (httpParams != null) {
                        // Removing the first "?" turns "?a=1&b=2" into the form body "a=1&b=2".
                        StringEntity se = new StringEntity(httpParams.replaceFirst("\\?", ""), "utf-8");
                        se.setContentType(CONTENT_TYPE_FORM);
                        ((HttpPost) request).setEntity(se);
                    }
                    break;
            }
            // Any exception while building or executing is only logged, so response stays null.
            response = CustomHttpClient.execute(mContext, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 网络请求，获取数据
     *
     * @param httpRequest（包括请求的基本信息，请求参数等）
     */
    protected BaseResponse getHttpContent(HttpRequest httpRequest) {
        //获取httpResponse
        HttpResponse httpResponse = sendHttpRequest(httpRequest);
        BaseResponse response = new BaseResponse();
        // A null response covers both an unset domain and a failed send.
        if (httpResponse == null) {
            if (DEBUG)
                Log.d(TAG, "http--response = null");
            response.setRetCode(-1);
            response.setRetInfo(mContext.getString(R.string.http_error));
        } else {
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // retCode starts as the HTTP status. For 200 the body's result overwrites it, while
            // other codes such as 404 are kept together with their reason phrase.
            response.setRetCode(statusCode);
            response.setRetInfo(httpResponse.getStatusLine().getReasonPhrase());
            if (DEBUG) {
                Log.d(TAG, "http--statusCode = " + statusCode);
                Log.d(TAG, "http--statusInfo = " + httpResponse.getStatusLine().getReasonPhrase());

                // The body is read for logging only on non-200 responses, where it is not used
                // again.
                if (statusCode != HttpStatus.SC_OK) {
                    try {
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

                        in = getISFromRespone(httpRequest, httpResponse);
                        // responseType 1 passes the raw body through with retCode 0 and no JSON
                        // checks; every other type goes through parseResult.
                        if (httpRequest != null && httpRequest.getResponseType() == 1) {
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
                // A read failure sets retCode -1 but leaves the HTTP reason phrase as retInfo.
                response.setRetCode(-1);
                e.printStackTrace();
            } finally {
                // Closes whichever stream getISFromRespone opened, either the cache file or the
                // entity stream.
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
            }
        }
        return response;
    }

    /**
     * Returns a buffered stream over the cached file for cacheable requests, or over the entity
     * content otherwise; it is null when the cache write fails or any exception occurs.
     */
    private InputStream getISFromRespone(HttpRequest httpRequest, HttpResponse response) {
        InputStream in = null;
        try {
            if (httpRequest.isCacheable()) {
                String cachePath = writeInputSteamToCache(httpRequest, response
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
     * Copies the stream in 4096-byte chunks into a file named by the request's md5 key under the
     * app cache directory. It returns the absolute path, or null on any error.
     */
    private String writeInputSteamToCache(HttpRequest httpRequest, InputStream is) {
        String cacheDir = Utils.getCacheDir(mContext);
        try {
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            BufferedInputStream bis = new BufferedInputStream(is);
            String fileName = httpRequest.getMd5Key();
            file = new File(cacheDir, fileName);
            // Removing the old copy keeps one latest file per request key.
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
     * Collects every byte and decodes the result as UTF-8. It returns null for null input and an
     * empty string if reading fails before decoding.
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
            // Expects a JSON object with an int "result", plus a string "error" when result is
            // nonzero. A non-JSON body or a missing key is only logged, which leaves retCode at
            // the HTTP 200 set earlier.
            JSONObject json = new JSONObject(content);

            int result = json.getInt("result");
            // Success stores the full JSON text as content, so callers parse their own fields from
            // it.
            if (result == 0) { //成功
                response.setContent(content);

                response.setRetCode(0);
                response.setRetInfo(response.getRetInfo());
            } else { //错误
                // A nonzero result becomes retCode directly; for example,
                // {"result":455,"error":"x"} gives retCode 455 and retInfo "x".
                response.setRetCode(result);
                String errorInfo = json.getString("error");
                response.setRetInfo(errorInfo);

                //信息过期，需要重新登录
                if (result == 455) {
                    try {
                        checkHandler();
                        // Creating and showing the dialog is posted to the main Looper so it runs
                        // on the UI thread whatever thread called parseResult.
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
                                        // Clears the stored login before opening the guide screen,
                                        // so that screen starts without the expired token.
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
