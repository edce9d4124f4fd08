package com.bratevio.vcanmou.model;

import java.util.List;

/** A page of DianCanBao orders. */
public class DCBCurrentOrderInfo {

    private List<DCBOrderInfo> list;

    public List<DCBOrderInfo> getList() {
        return list;
    }
}
