package com.bratevio.vcanmou.model;

/** A dish of the menu as ordered in DianCanBao (dish line plus image, stock state and type). */
public class DCBCaiPing extends DCBDishBase {

    private String image;
    private boolean stockoun;
    private int dt_id;
    private boolean isSelect;

    public String getImage() {
        return image;
    }

    public boolean isStockoun() {
        return stockoun;
    }

    public int getDt_id() {
        return dt_id;
    }

    public boolean getIsSelect() {
        return isSelect;
    }
}
