/*
 * Carries a poster's settings: text fields, a phone number, an image reference, a set time and
 * three non-text settings, each with a getter and a setter. Every text field starts as an empty
 * string, so its getter returns a non-null value unless a setter is given null.
 */
package com.bratevio.vcanmou.json.entity;

import java.io.Serializable;

public class PosterSetInfoEntity implements Serializable {
    /**
     * P_Title : string
     * P_Remark : string
     * P_KeyWord : string
     * P_Description : string
     * P_ReadWay : 0
     * P_Phone : string
     * P_ShowMap : true
     * P_Image : string
     * SetTime : string
     * P_IsPublic : true
     */

    private String P_Title = "";
    private String P_Remark = "";
    private String P_KeyWord = "";
    private String P_Description = "";
    /**
     * Starts at 0; the class accepts any int and gives no meaning to the values.
     */
    private int P_ReadWay = 0;
    private String P_Phone = "";
    /**
     * Starts false, while P_IsPublic starts true, so a fresh object has P_ShowMap false and
     * P_IsPublic true.
     */
    private boolean P_ShowMap = false;
    private String P_Image = "";
    /**
     * Stored as a string, with no time parsing or format check here.
     */
    private String SetTime = "";
    private boolean P_IsPublic = true;

    /**
     * Both boolean getters use the get prefix rather than is.
     */
    public boolean getP_IsPublic() {
        return P_IsPublic;
    }

    public void setP_IsPublic(boolean P_IsPublic) {
        this.P_IsPublic = P_IsPublic;
    }

    public String getSetTime() {
        return SetTime;
    }

    public void setSetTime(String SetTime) {
        this.SetTime = SetTime;
    }

    public String getP_Image() {
        return P_Image;
    }

    public void setP_Image(String P_Image) {
        this.P_Image = P_Image;
    }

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

    public int getP_ReadWay() {
        return P_ReadWay;
    }

    public void setP_ReadWay(int P_ReadWay) {
        this.P_ReadWay = P_ReadWay;
    }

    public String getP_Phone() {
        return P_Phone;
    }

    public void setP_Phone(String P_Phone) {
        this.P_Phone = P_Phone;
    }

    public boolean getP_ShowMap() {
        return P_ShowMap;
    }

    public void setP_ShowMap(boolean P_ShowMap) {
        this.P_ShowMap = P_ShowMap;
    }
}
