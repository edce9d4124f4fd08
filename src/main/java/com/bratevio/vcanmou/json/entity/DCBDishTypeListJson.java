/*
 * Wraps a list of dish types that starts empty and that setList replaces outright rather than
 * merging into.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.model.DCBDishType;

import java.util.ArrayList;
import java.util.List;

public class DCBDishTypeListJson {

    private List<DCBDishType> list=new ArrayList<>();

    public DCBDishTypeListJson() {
    }

    public List<DCBDishType> getList() {
        return list;
    }

    public void setList(List<DCBDishType> list) {
        this.list = list;
    }
}
