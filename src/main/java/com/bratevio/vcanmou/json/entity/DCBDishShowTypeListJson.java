/*
 * Wraps a list of dish types that starts empty, so getList returns a non-null list until setList
 * replaces it.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.model.DCBDishType;

import java.util.ArrayList;
import java.util.List;

public class DCBDishShowTypeListJson {

    private List<DCBDishType> List = new ArrayList<>();
    public List<DCBDishType> getList() {
        return List;
    }

    public void setList(List<DCBDishType> list) {
        List = list;
    }
}
