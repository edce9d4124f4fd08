/*
 * Holds a dish list with an id, creator id and created and updated times. The list setter is named
 * setCpList, not setList; creatorId and created have setters but no getters.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.model.DCBCaiPing;

import java.io.Serializable;
import java.util.List;

/** A list of dishes: a page of the menu, a cart, or a pre-order (ahead) with its ids. */
public class CaiPingJson implements Serializable {

    private int id;
    private int creatorId;
    private String created;
    private String updated;
    /**
     * Stored by reference, and getList returns the same list, so changes through it alter this
     * object.
     */
    private List<DCBCaiPing> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public List<DCBCaiPing> getList() {
        return list;
    }

    public void setCpList(List<DCBCaiPing> list) {
        this.list = list;
    }
}
