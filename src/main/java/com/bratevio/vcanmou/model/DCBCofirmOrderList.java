/*
 * Wraps a list of confirmed-order items in a serializable object; the list starts null and the
 * setter stores the given reference without copying it.
 */
package com.bratevio.vcanmou.model;

import com.bratevio.vcanmou.adapter.entity.DCBDianCanCofirmOrderListItem;

import java.io.Serializable;
import java.util.List;

/**
 * 点餐宝界面下的List
 * 确认订单中的Lsit
 * @brief Dcb dian can cofirm orderlist
 */
public class DCBCofirmOrderList implements Serializable {
    private List<DCBDianCanCofirmOrderListItem> list;

    public List<DCBDianCanCofirmOrderListItem> getList() {
        return list;
    }

    public void setList(List<DCBDianCanCofirmOrderListItem> list) {
        this.list = list;
    }
}
