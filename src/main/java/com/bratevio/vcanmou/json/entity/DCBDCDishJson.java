package com.bratevio.vcanmou.json.entity;

/** A dish line as sent when an order is placed or dishes are added. */
public class DCBDCDishJson {

    private String name;
    private String spec;
    private float price;
    private int qty;
    private String remark;
    private int id;

    public DCBDCDishJson(String name, String spec, float price, int qty, String remark, int id) {
        this.name = name;
        this.spec = spec;
        this.price = price;
        this.qty = qty;
        this.remark = remark;
        this.id = id;
    }
}
