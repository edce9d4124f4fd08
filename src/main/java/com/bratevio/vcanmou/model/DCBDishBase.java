/*
 * Serializable dish line with id, name, float price, quantity and spec text, each with a getter
 * and a setter; DCBCaiPing extends it with image and stock fields. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or changing a field breaks
 * reading instances serialized before the change.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;

/** One dish line of an order (ahead, booking, takeout, dine-in batch). */
public class DCBDishBase implements Serializable {

    private int id;
    private String name;
    private float price;
    private int qty;
    private String spec;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
