/*
 * Holds a publish result in public fields, with status and error code kept as strings.
 */
package com.bratevio.vcanmou.model;

public class PublishPoster {

    public String IsSuccess;
    public String ErrorMessage;
    public String ErrorCode;
    public String PageEntity;
    public Data Data;

    public class Data{
        public String content;
        public String path;
    }
}
