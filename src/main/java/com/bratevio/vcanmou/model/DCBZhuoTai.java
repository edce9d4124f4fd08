/*
 * Serializable id and name with getters only; without a serialVersionUID its serialized identity
 * follows the class shape.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;

/** A table of the restaurant. */
public class DCBZhuoTai implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
