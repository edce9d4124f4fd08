/*
 * Holds a list of DCBZhuoTai items, set only through setCpList and null until then.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.model.DCBZhuoTai;

import java.io.Serializable;
import java.util.List;

public class DCBZhuoTaiJson implements Serializable {

    private List<DCBZhuoTai> list;

    public List<DCBZhuoTai> getList() {
        return list;
    }

    public void setCpList(List<DCBZhuoTai> list) {
        this.list = list;
    }
}
