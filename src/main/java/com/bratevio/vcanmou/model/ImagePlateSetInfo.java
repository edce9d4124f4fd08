/*
 * Holds three image insertion settings in a serializable object: float direction as an int, border
 * flag and border color as strings. Border and color both start as "0", so a new instance means no
 * border until changed.
 */
package com.bratevio.vcanmou.model;

import java.io.Serializable;

public class ImagePlateSetInfo implements Serializable {

    // 图片浮动区方向
    private int ppe_inWay = 0;
    // 当图片插入到模板中的时候是否需要加边框,0不加,1需要加
    private String ppe_imageBorder = "0";
    // 当图片插入到模板中的时候边框的颜色
    private String ppe_imageBorderColor = "0";

    public int getPpe_inWay() {
        return ppe_inWay;
    }

    public void setPpe_inWay(int ppe_inWay) {
        this.ppe_inWay = ppe_inWay;
    }

    /**
     * The flag is text, "0" or "1" per its field comment; other strings are stored unchecked.
     */
    public String getPpe_imageBorder() {
        return ppe_imageBorder;
    }

    public void setPpe_imageBorder(String ppe_imageBorder) {
        this.ppe_imageBorder = ppe_imageBorder;
    }

    public String getPpe_imageBorderColor() {
        return ppe_imageBorderColor;
    }

    public void setPpe_imageBorderColor(String ppe_imageBorderColor) {
        this.ppe_imageBorderColor = ppe_imageBorderColor;
    }

}
