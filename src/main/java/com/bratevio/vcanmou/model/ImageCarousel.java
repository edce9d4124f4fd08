/*
 * Describes one carousel entry with an order number, a link and an image path; defaults are 0 and
 * empty strings, so fields are not null unless a setter passes null.
 */
package com.bratevio.vcanmou.model;

/**
 * 首页导航图片和链接列表实体类
 */
public class ImageCarousel {

    // 图片顺序
    private int IC_Id = 0;
    // 链接
    private String IC_Href = "";
    // 图片链接
    private String IC_ImagePath = "";

    public int getIC_Id() {
        return IC_Id;
    }

    public void setIC_Id(int iC_Id) {
        IC_Id = iC_Id;
    }

    public String getIC_ImagePath() {
        return IC_ImagePath;
    }

    public void setIC_ImagePath(String iC_ImagePath) {
        IC_ImagePath = iC_ImagePath;
    }

    public String getIC_Href() {
        return IC_Href;
    }

    public void setIC_Href(String iC_Href) {
        IC_Href = iC_Href;
    }

}
