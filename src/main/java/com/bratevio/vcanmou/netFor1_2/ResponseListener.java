/*
 * A callback for requests of this package. Its type parameter limits it to BaseResponse subtypes.
 */
package com.bratevio.vcanmou.netFor1_2;

import org.json.JSONException;

/** 1.2 接口的回调 */
public interface ResponseListener<T extends BaseResponse> {

    /**
     * May throw JSONException while the receiver parses the response content.
     */
    public void onResult(T response) throws JSONException;

}
