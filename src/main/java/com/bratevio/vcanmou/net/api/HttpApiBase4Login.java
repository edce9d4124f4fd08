/*
 * Sends one HTTP request described by mHttpRequest, attaching the stored login token, and turns
 * the reply into a BaseResponse. getHttpContent calls requestHttp, which builds a GET (parameters
 * in the URL) or a POST (parameters as a form body) and runs it through CustomHttpClient. A 200
 * body is read as UTF-8 and is either stored raw or parsed as JSON by parseResult, depending on
 * the request's response type. mHttpRequest must be set before getHttpContent runs, or the call
 * reports -1. A JSON result of 455 posts a dialog to the main thread that offers logout and a
 * return to the guide screen.
 */
package com.bratevio.vcanmou.net.api;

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
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class HttpApiBase4Login {
    private static final String TAG = "HttpApiBase";
    private static final boolean DEBUG = true;
    protected Context mContext;
    private static final int token_out = 1;
    protected HttpRequest mHttpRequest;
    private static final int BUFFER_SIZE = 4096;
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    /**
     * Shared by every instance and created lazily on the main looper, so the expired-credential
     * dialog is always posted to the UI thread.
     */
    private static Handler mHandler = null;
    
   

    /**
     * Builds the handler only once. If creation throws, it stays null, and the later post fails
     * inside parseResult's own try block.
     */
    private static void checkHandler() {
        try {
            if (mHandler == null)
                mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            mHandler = null;
        }
    }

    public HttpApiBase4Login(Context context) {
        mContext = context;
    }

    /**
     * Subclasses implement this as their public entry point and build the request they need.
     */
    public abstract BaseResponse getHttpResponse();

    /**
     * Returns null when no request is set or when building or executing the request throws. Only
     * method codes 1 (GET) and 2 (POST) build a request object.
     */
    private HttpResponse requestHttp() {
        HttpResponse httpResponse = null;
        if (mHttpRequest == null) {
            return httpResponse;
        }
        String url = mHttpRequest.getUrl();
        int requestMethod = mHttpRequest.getRequestMethod();
        HttpUriRequest httpUriRequest = null;
        BaseRequestParams params = mHttpRequest.getmParams();
        Log.e(TAG, "传递参数======"+(params != null ? params.getClass().getSimpleName() : null));
        try {
            switch (requestMethod) {
                case 1: {
                    if (params != null) {
                        // The parameter string is appended directly, so it is expected to carry
                        // its own leading "?".
                        url += params.generateRequestParams();
                    }
                    httpUriRequest = new HttpGet(url);
                    // Every request carries the saved login token in a "token" header, for GET and
                    // POST alike.
                    httpUriRequest.addHeader("token", LoginInfo.getToken(mContext));
                    Log.d(TAG, "HttpToken added");
                    break;
                }
                case 2: {
                    httpUriRequest = new HttpPost(url);
                    httpUriRequest.addHeader("token", LoginInfo.getToken(mContext));
                    Log.d(TAG, "HttpToken added");
                    if (params != null) {
                        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
                        if (DEBUG) {
                            Log.i(TAG, "post params = " + params.getClass().getSimpleName());
                        }
                        // The parameter string is built in URL-query form, so the first "?" is
                        // removed to make a form body: "?a=1&b=2" becomes "a=1&b=2".
                        StringEntity reqEntity = new StringEntity(params.generateRequestParams().replaceFirst("\\?", ""),
                                "utf-8");
                        reqEntity.setContentType(CONTENT_TYPE_FORM);
                        ((HttpPost) httpUriRequest).setEntity(reqEntity);
                    }
                    break;
                }
            }
            if (DEBUG) {
                Log.i(TAG, "http--request url = " + url);
            }
            // Any exception here, including a network failure, makes the method return null, which
            // getHttpContent reports as -1 with the http_error text.
            httpResponse = CustomHttpClient.execute(mContext, httpUriRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return httpResponse;
    }

    /**
     * Result codes: -1 means no response or a failure while reading the body. For a non-200 reply,
     * the HTTP status code and reason phrase are kept with no content. 0 means raw success. For
     * parsed replies, the code is the JSON "result" value.
     */
    protected BaseResponse getHttpContent() {
        BaseResponse resp = new BaseResponse();
        HttpResponse httpResponse = requestHttp();
        if (httpResponse == null) {
            if (DEBUG) {
                Log.d(TAG, "http--response = null");
            }
            resp.setRetCode(-1);
            resp.setRetInfo(mContext.getString(R.string.http_error));
            return resp;
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();
       
        // These values are overwritten only on the 200 path. Every other status is returned as-is.
        resp.setRetCode(statusCode);
        resp.setRetInfo(httpResponse.getStatusLine().getReasonPhrase());
        if (DEBUG) {
            Log.d(TAG, "http--statusCode = " + statusCode);
            Log.d(TAG, "http--statusInfo = " + httpResponse.getStatusLine().getReasonPhrase());
            // The body of a failed reply is only logged and is never put into the response.
            if (statusCode != HttpStatus.SC_OK) {
                try {
                    String content = inputStream2String(httpResponse.getEntity().getContent());
                    Log.d(TAG, "http--content = " + content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        switch (statusCode) {
            case HttpStatus.SC_OK:
                InputStream is = null;
                try {
                	// The entity is read into a string once, with UTF-8 as the fallback charset.
                	String responseString = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
                	
                    is = getISFromRespone(httpResponse);
                    // Response type 1 means the caller wants the raw body. The code is forced to 0
                    // without checking any JSON result field.
                    if (mHttpRequest != null && mHttpRequest.getResponseType() == 1) {
                        resp.setRetCode(0);
                        resp.setContent(responseString);
                    } else {
                        
                        // If the body is not valid JSON or has no "result" field, parseResult
                        // catches the error and the code stays 200.
                        parseResult(resp, responseString);
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.d(TAG, "HttpContent--exception--\n" + e.toString());
                    }
                    // The content stays unset, so callers should check the code before reading the
                    // content.
                    resp.setRetCode(-1);
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }

        if (DEBUG) {
            Log.d(TAG, "Response--code = " + resp.getRetCode());
            Log.d(TAG, "Response--content = " + resp.getContent());
            Log.e("falseCode", "falseCode="+resp.getFalseCode());
        }
        return resp;
    }

    /**
     * For cacheable requests, the body is first copied to a cache file and the returned stream
     * reads that file. Otherwise the entity stream is wrapped directly. Returns null when the
     * cache write yields no path or when any step throws.
     */
    private InputStream getISFromRespone(HttpResponse resp) {
        InputStream is = null;
        try {
            if (mHttpRequest.isCacheable()) {
                String path = writeInputSteamToCache(resp.getEntity().getContent());
                if(!TextUtils.isEmpty(path)){
                    is = new BufferedInputStream(new FileInputStream(path));
                }
            }else {
                is = new BufferedInputStream(resp.getEntity().getContent());
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "write-cache--error" + e.toString());
            }
        }
        return is;
    }

    /**
     * Copies the stream in 4096-byte chunks into a file named by the request's MD5 key under the
     * app cache directory. Any earlier file with that key is deleted first, so the newest response
     * replaces it. Returns the absolute path, or null on any exception.
     */
    private String writeInputSteamToCache(InputStream in) {
        int len;
        String filePath = Utils.getCacheDir(mContext);
        try {
            File fp = new File(filePath);
            if (!fp.exists())
                fp.mkdirs();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            String cacheName = mHttpRequest.getMd5Key();
            File cache = new File(filePath, cacheName);
            if (cache.exists()) {
                cache.delete();
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cache));
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, len);
            }
            bufferedOutputStream.close();
            bufferedInputStream.close();
            return cache.getAbsolutePath();
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "writecache" + e.toString());
            }
        }
        return null;
    }

    /**
     * Returns null for a null stream. If reading throws before the loop ends, nothing is appended
     * and the method returns an empty string rather than partial text.
     */
    private String inputStream2String(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = new byte[BUFFER_SIZE];
        int len;
        try {
            while ((len = inputStream.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            result.append(baos.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    /**
     * A "result" of 0 stores the whole body as content with code 0. Any other value becomes the
     * code, and the "error" string becomes the info text, with no content stored. If "error" is
     * missing, the exception is caught after the code is already set.
     */
    private void parseResult(BaseResponse resp, String httpContent) {
    	Log.e(TAG, "111--content-->>>"+httpContent);
        try {

           JSONObject jsonObject = new JSONObject(httpContent);
            
           int faseCoute =  jsonObject.getInt("result");
           if(faseCoute == 0){
        	   resp.setContent(httpContent);
        	   resp.setRetCode(0);
        	   resp.setRetInfo(resp.getRetInfo());
           }else{
        	   resp.setRetCode(faseCoute);
        	   final String ferr= jsonObject.getString("error");
        	   resp.setRetInfo(ferr);
        	   // 455 表示用户凭证已过期，提示重新登录
        	   if(faseCoute == 455){
        		   try{
        		       // The post runs on the main looper, so the dialog can be shown even when
        		       // the request itself ran on a background thread.
        		       checkHandler();
        		       mHandler.post(new Runnable() {

                           @Override
                           public void run() {
                               
                        	   CustomDialogView dialogView = new CustomDialogView(
                        	   		mContext);
                        	   dialogView
                        	   		.setTitle("用户凭证已过期，请重新登录");
                        	   dialogView.setOkStr("是");
                        	   dialogView.setCancelStr("否");
                        	   dialogView
                        	   		.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

                        	   			@Override
                        	   			public void ok(View v) {
                        	   			    // Choosing OK clears the session through
                        	   			    // FileUtil.logout and then opens the guide activity
                        	   			    // from the same context that made the request.
                        	   			    FileUtil.logout(mContext);
                        	   			    Intent intent=new Intent(mContext,YDEGuideActivity.class);
                                            mContext.startActivity(intent);
                        	   			}

                        	   			@Override
                        	   			public void cancel(View v) {

                        	   			}
                        	   		});
                        	   dialogView.show();
                               
                           }
                       });
        			   }catch (Exception e){
        				   e.printStackTrace();
        			   }
        		   
        		
        		  
        	   }
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
