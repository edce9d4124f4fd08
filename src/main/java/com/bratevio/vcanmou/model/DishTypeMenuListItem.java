/*
 * A type id and name paired with a list of dishes of that type.
 */
package com.bratevio.vcanmou.model;

import java.util.ArrayList;
import java.util.List;

/** A dish type with the first dishes of that type. */
public class DishTypeMenuListItem {

    private int typeId;
    private String typeName;
    /**
     * Created here and never replaced, since there is no setter; getDishList returns this live
     * list, so callers fill it by adding to what it returns.
     */
    private List<DCBCaiPing> dishList = new ArrayList<DCBCaiPing>();

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<DCBCaiPing> getDishList() {
        return dishList;
    }
}
