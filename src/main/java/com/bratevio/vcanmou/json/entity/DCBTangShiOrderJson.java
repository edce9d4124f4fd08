/*
 * Holds an order's creation time, clerk, table, total, remark, head count, state and batch list.
 * It has getters only and no constructor, so none of its methods set a field.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.model.DCBTangShiPiCi;

import java.util.List;

/** A dine-in order with its batches (state 1/4 unpaid, 2 closed). */
public class DCBTangShiOrderJson {

    private String created;
    private String clerk;
    private String tableName;
    /**
     * A float total, so decimal amounts carry float rounding.
     */
    private float sum;
    private String remark;
    private int peoples;
    private int state;
    private List<DCBTangShiPiCi> list;

    public String getCreated() {
        return created;
    }

    public String getClerk() {
        return clerk;
    }

    public String getTableName() {
        return tableName;
    }

    public float getSum() {
        return sum;
    }

    public String getRemark() {
        return remark;
    }

    public int getPeoples() {
        return peoples;
    }

    public int getState() {
        return state;
    }

    public List<DCBTangShiPiCi> getList() {
        return list;
    }
}
