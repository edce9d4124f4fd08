package com.bratevio.vcanmou.model;

/** A dish category (statistics or display type). */
public class DCBDishType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
