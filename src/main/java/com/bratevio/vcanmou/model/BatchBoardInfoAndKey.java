/*
 * Pairs an image key with a subset of the element settings in AddBatchBoardInfo: type, height,
 * width, layer index, left-up point, image link and float image link. Defaults match that class,
 * including the 20%,20% left-up point, except ImageKey, which starts null.
 */
package com.bratevio.vcanmou.model;

public class BatchBoardInfoAndKey {

    /**
     * No default, so it stays null until setImageKey is called.
     */
    private String ImageKey;
    /**
     * Kept as an int, 0 by default, like PPE_Type in AddBatchBoardInfo.
     */
    private int PPE_Type = 0;
    // 编辑面板的浮动高度 p
    private String PPE_Height = "";
    // 编辑面板的浮动宽度 p
    private String PPE_Width = "";
    // 动态图层索引
    private int PPE_Index = 0;
    // 图片左上角2个点的位置 0,0
    private String PPE_PointLeftUp = "20%,20%";
    // 浮层图片的网络连接（图片如果为浮动图片，使用）
    private String P_FloatImage = "";
    // 文字或者图片的网络连接（如果Type=0，为图片的网络连接，如果Type=1，为文字）
    public String PPE_Image = "";



    public int getPPE_Type() {
        return PPE_Type;
    }

    public void setPPE_Type(int pPE_Type) {
        PPE_Type = pPE_Type;
    }

    public String getPPE_Height() {
        return PPE_Height;
    }

    public void setPPE_Height(String pPE_Height) {
        PPE_Height = pPE_Height;
    }

    public String getPPE_Width() {
        return PPE_Width;
    }

    public void setPPE_Width(String pPE_Width) {
        PPE_Width = pPE_Width;
    }

    public int getPPE_Index() {
        return PPE_Index;
    }

    public void setPPE_Index(int pPE_Index) {
        PPE_Index = pPE_Index;
    }

    public String getPPE_PointLeftUp() {
        return PPE_PointLeftUp;
    }

    public void setPPE_PointLeftUp(String pPE_PointLeftUp) {
        PPE_PointLeftUp = pPE_PointLeftUp;
    }

    /**
     * PPE_Image is public, unlike the other fields, so it can also be read or written without
     * these accessors.
     */
    public String getPPE_Image() {
        return PPE_Image;
    }

    public void setPPE_Image(String pPE_Image) {
        PPE_Image = pPE_Image;
    }

    /**
     * The float image field is named P_FloatImage here, so its accessors are getP_FloatImage and
     * setP_FloatImage rather than PPE_ names.
     */
    public String getP_FloatImage() {
        return P_FloatImage;
    }

    public void setP_FloatImage(String p_FloatImage) {
        P_FloatImage = p_FloatImage;
    }

    public String getImageKey() {
        return ImageKey;
    }

    public void setImageKey(String imageKey) {
        ImageKey = imageKey;
    }

}
