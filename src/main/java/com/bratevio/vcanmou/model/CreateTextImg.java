/*
 * Holds a success flag, error details and, on success, an image string, every field as text.
 */
package com.bratevio.vcanmou.model;

public class CreateTextImg {

    // 是否成功：false\true
    public String IsSuccess;
    // 当IsSuccess为false时，错误消息
    public String ErrorMessage;
    // 当IsSuccess为false时，错误代码
    public String ErrorCode;
    // 当IsSuccess为false时，false
    public String PageEntity;
    // 当IsSuccess为true时，图片的字符串
    public String Data;
}
