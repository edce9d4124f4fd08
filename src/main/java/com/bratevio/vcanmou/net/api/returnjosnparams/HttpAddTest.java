/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bratevio.vcanmou.net.api.returnjosnparams;

public class HttpAddTest {

}
