/*
 * Serializable, read-only order row: id, an int type code, two name strings, a count of people, a
 * float sum and a state string. Nothing checks type against the codes listed above, and with no
 * serialVersionUID any field change alters the serialized form's identity.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;

/** One row of the DianCanBao order lists (type 1 堂食, 2 预订, 3 打包, 4 外卖). */
public class DCBOrderInfo implements Serializable {

    private int id;
    private int type;
    private String TT_Name;
    private String Table_Name;
    private int peoples;
    private float sum;
    private String state;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTT_Name() {
        return TT_Name;
    }

    public String getTable_Name() {
        return Table_Name;
    }

    public int getPeoples() {
        return peoples;
    }

    public float getSum() {
        return sum;
    }

    public String getState() {
        return state;
    }
}
