/*
 * Names a group of DCBZhuoTai tables; serializing it writes the tables list too, so that list's
 * class must itself be Serializable.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;
import java.util.List;

/** A table area with its tables. */
public class DCBZhuoTaiType implements Serializable {

    private String name;
    private List<DCBZhuoTai> tables;

    public String getName() {
        return name;
    }

    public List<DCBZhuoTai> getTables() {
        return tables;
    }
}
