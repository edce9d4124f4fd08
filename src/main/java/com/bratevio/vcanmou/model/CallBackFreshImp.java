/*
 * An empty serializable class whose single method, method(), does nothing.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;

public class CallBackFreshImp implements Serializable {

    public void method() {}

}
