/*
 * Holds a list of DCBZhuoTaiType items, set only through setCpList, so getList returns null until
 * then.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.model.DCBZhuoTaiType;

import java.io.Serializable;
import java.util.List;

public class DCBZhuoTaiTypeJson implements Serializable{

    private List<DCBZhuoTaiType> list;

    public List<DCBZhuoTaiType> getList() {
        return list;
    }

    public void setCpList(List<DCBZhuoTaiType> list) {
        this.list = list;
    }
}
