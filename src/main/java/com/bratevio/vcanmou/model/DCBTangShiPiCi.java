/*
 * Holds a batch's creation text, creator, total and dish lines; created stays an unparsed String,
 * and sum is stored as given rather than added up from list.
 */
package com.bratevio.vcanmou.model;

import java.util.List;

/** One batch of dishes added to a dine-in order. */
public class DCBTangShiPiCi {

    private String created;
    private String creator;
    private float sum;
    private List<DCBDishBase> list;

    public String getCreated() {
        return created;
    }

    public String getCreator() {
        return creator;
    }

    public float getSum() {
        return sum;
    }

    public List<DCBDishBase> getList() {
        return list;
    }
}
