/*
 * Holds four poster text fields, each starting as an empty string and changed only through its
 * setter, with no validation or trimming.
 */
package com.bratevio.vcanmou.json.entity;

import java.io.Serializable;

public class PosterSetDetailedInfoEntity implements Serializable {
    /**
     * P_Title : string
     * P_Remark : string
     * P_KeyWord : string
     * P_Description : string
     */

    private String P_Title = "";
    /**
     * Every field is a String, so the object can be Java-serialized without extra handling.
     */
    private String P_Remark = "";
    private String P_KeyWord = "";
    private String P_Description = "";

    /**
     * Returns the stored value directly, which is non-null unless a setter was given null.
     */
    public String getP_Title() {
        return P_Title;
    }

    public void setP_Title(String P_Title) {
        this.P_Title = P_Title;
    }

    public String getP_Remark() {
        return P_Remark;
    }

    public void setP_Remark(String P_Remark) {
        this.P_Remark = P_Remark;
    }

    public String getP_KeyWord() {
        return P_KeyWord;
    }

    public void setP_KeyWord(String P_KeyWord) {
        this.P_KeyWord = P_KeyWord;
    }

    public String getP_Description() {
        return P_Description;
    }

    public void setP_Description(String P_Description) {
        this.P_Description = P_Description;
    }
}
