/*
 * Holds the settings of one poster-page element in typed form: ints for kinds, indexes, font codes
 * and directions, Date for the two timestamps and a boolean delete flag. Every field is public and
 * also has a plain getter and setter, so reading or writing either way has the same effect.
 * Defaults are filled at construction, so an instance with no setter calls already holds values:
 * empty strings, zeros, false, a left-up point of 20%,20% and timestamps from
 * VcmDataTimeUtil.getNowDateShort().
 */
package com.bratevio.vcanmou.model;

import com.bratevio.vcanmou.utils.VcmDataTimeUtil;

import java.util.Date;

/**
 * No constructor is declared, so the implicit no-argument one runs the field initializers in
 * order; the two timestamps come from two separate calls, LastUpdateTime first.
 */
public class AddBatchBoardInfo {

    // 海报页ID
    public int PP_ID = 0;
    // 元素种类（0位图  1文字  2背景图片 默认为0）
    public int PPE_Type = 0;    // 元素种类
    // 编辑面板的浮动高度 p
    public String PPE_Height = "";
    // 编辑面板的浮动宽度 p
    public String PPE_Width = "";
    // 动态图层索引
    public int PPE_Index = 0;
    // 文字或者图片的网络连接（如果Type=0，为图片的网络连接，如果Type=1，为文字）
    public String PPE_Image = "";
    // 浮层图片的网络连接（图片如果为浮动图片，使用）
    public String PPE_FloatImage = "";
    // 图片边框大小
    public String PPE_ImageBorder = "";
    // 图片边框颜色
    public String PPE_ImageBorderColor = "";
    // 跳转超链接地址
    public String PPE_Href = "";
    // 字体大小（px）
    public int PPE_FontSize = 0;
    // 字体样式 12
    public int PPE_FontFamily = 0;
    // 文字内容
    public String PPE_FontText = "";
    // 文字对齐样式（left,center,right）
    public String PPE_TextAlign = "";
    // 字体颜色
    public int PPE_FontColor = 0;
    // 字体透明色（-1为透明）
    public int PPE_FontBackColor = 0;
    // 浮动方向 1
    public int PPE_InWay = 0;
    // 浮层图片浮动方向
    public int PPE_InDirection = 0;
    // 边距设置( 上-右-下-左 上-右/下-左 上/下-左/右 上/右/下/左 （单位px 只需要设置上边距和左边的边距，其他的按相反反算） 如果是浮动的图片设置浮动的距离)
    // 边距设置
    public String PPE_Margin = "";
    // 当元素在中心时元素的位置
    public String PPE_PointCenter = "";
    // 图片左上角2个点的位置 0,0
    public String PPE_PointLeftUp = "20%,20%";
    // 图片右上角2个点的位置 0,0
    public String PPE_PointRightUp = "";
    // 图片左下角2个点的位置 0,0
    public String PPE_PointLeftDown = "";
    // 图片右下角2个点的位置 0,0
    public String PPE_PointRightDown = "";
    // 最后操作时间 yyyyMMddHHmmss
    public Date LastUpdateTime = VcmDataTimeUtil.getNowDateShort();
    // 元素设置时间
    public Date SetTime = VcmDataTimeUtil.getNowDateShort();
    // 备注
    public String Reamrk = "";
    // 是否删除 0
    public boolean IsDelete = false;

    public int getPP_ID() {
        return PP_ID;
    }

    /**
     * Stores the page ID as given; nothing here checks that the page exists or that the value is
     * positive.
     */
    public void setPP_ID(int pP_ID) {
        PP_ID = pP_ID;
    }

    public int getPPE_Type() {
        return PPE_Type;
    }

    /**
     * PPE_Type decides how PPE_Image is read, so change both together; the setter accepts any int,
     * including values outside 0 to 2.
     */
    public void setPPE_Type(int pPE_Type) {
        PPE_Type = pPE_Type;
    }

    public String getPPE_Height() {
        return PPE_Height;
    }

    /**
     * Height and width stay as free text; no parsing or format check happens here.
     */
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

    /**
     * The layer index is stored as given; this class does not keep indexes unique across the
     * elements of a page.
     */
    public void setPPE_Index(int pPE_Index) {
        PPE_Index = pPE_Index;
    }

    public String getPPE_Image() {
        return PPE_Image;
    }

    /**
     * The setter stores the string without looking at PPE_Type, so a text value under type 0 is
     * kept as is.
     */
    public void setPPE_Image(String pPE_Image) {
        PPE_Image = pPE_Image;
    }

    public String getPPE_ImageBorder() {
        return PPE_ImageBorder;
    }

    public void setPPE_ImageBorder(String pPE_ImageBorder) {
        PPE_ImageBorder = pPE_ImageBorder;
    }

    public String getPPE_ImageBorderColor() {
        return PPE_ImageBorderColor;
    }

    public void setPPE_ImageBorderColor(String pPE_ImageBorderColor) {
        PPE_ImageBorderColor = pPE_ImageBorderColor;
    }

    public String getPPE_Href() {
        return PPE_Href;
    }

    public void setPPE_Href(String pPE_Href) {
        PPE_Href = pPE_Href;
    }

    public int getPPE_FontSize() {
        return PPE_FontSize;
    }

    /**
     * Font size, family, color and back color are int codes here but strings in AddBoardInfo.
     */
    public void setPPE_FontSize(int pPE_FontSize) {
        PPE_FontSize = pPE_FontSize;
    }

    public int getPPE_FontFamily() {
        return PPE_FontFamily;
    }

    public void setPPE_FontFamily(int pPE_FontFamily) {
        PPE_FontFamily = pPE_FontFamily;
    }

    public String getPPE_FontText() {
        return PPE_FontText;
    }

    public void setPPE_FontText(String pPE_FontText) {
        PPE_FontText = pPE_FontText;
    }

    public String getPPE_TextAlign() {
        return PPE_TextAlign;
    }

    public void setPPE_TextAlign(String pPE_TextAlign) {
        PPE_TextAlign = pPE_TextAlign;
    }

    public int getPPE_FontColor() {
        return PPE_FontColor;
    }

    public void setPPE_FontColor(int pPE_FontColor) {
        PPE_FontColor = pPE_FontColor;
    }

    public int getPPE_FontBackColor() {
        return PPE_FontBackColor;
    }

    public void setPPE_FontBackColor(int pPE_FontBackColor) {
        PPE_FontBackColor = pPE_FontBackColor;
    }

    public int getPPE_InWay() {
        return PPE_InWay;
    }

    public void setPPE_InWay(int pPE_InWay) {
        PPE_InWay = pPE_InWay;
    }

    public int getPPE_InDirection() {
        return PPE_InDirection;
    }

    public void setPPE_InDirection(int pPE_InDirection) {
        PPE_InDirection = pPE_InDirection;
    }

    public String getPPE_Margin() {
        return PPE_Margin;
    }

    public void setPPE_Margin(String pPE_Margin) {
        PPE_Margin = pPE_Margin;
    }

    public String getPPE_PointCenter() {
        return PPE_PointCenter;
    }

    public void setPPE_PointCenter(String pPE_PointCenter) {
        PPE_PointCenter = pPE_PointCenter;
    }

    public String getPPE_PointLeftUp() {
        return PPE_PointLeftUp;
    }

    /**
     * Replacing the point drops the 20%,20% default; passing null leaves the field null, and the
     * getter then returns null.
     */
    public void setPPE_PointLeftUp(String pPE_PointLeftUp) {
        PPE_PointLeftUp = pPE_PointLeftUp;
    }

    public String getPPE_PointRightUp() {
        return PPE_PointRightUp;
    }

    public void setPPE_PointRightUp(String pPE_PointRightUp) {
        PPE_PointRightUp = pPE_PointRightUp;
    }

    public String getPPE_PointLeftDown() {
        return PPE_PointLeftDown;
    }

    public void setPPE_PointLeftDown(String pPE_PointLeftDown) {
        PPE_PointLeftDown = pPE_PointLeftDown;
    }

    public String getPPE_PointRightDown() {
        return PPE_PointRightDown;
    }

    public void setPPE_PointRightDown(String pPE_PointRightDown) {
        PPE_PointRightDown = pPE_PointRightDown;
    }

    public Date getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * Overwrites the construction-time value; other setters never refresh it, so it keeps the
     * construction time unless set here.
     */
    public void setLastUpdateTime(Date lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public Date getSetTime() {
        return SetTime;
    }

    public void setSetTime(Date setTime) {
        SetTime = setTime;
    }

    public String getReamrk() {
        return Reamrk;
    }

    public void setReamrk(String reamrk) {
        Reamrk = reamrk;
    }

    public boolean getIsDelete() {
        return IsDelete;
    }

    /**
     * Only changes this flag; nothing is removed when it is set to true.
     */
    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public String getPPE_FloatImage() {
        return PPE_FloatImage;
    }

    /**
     * PPE_FloatImage has no counterpart in AddBoardInfo, so it is the one field here without a
     * string version there.
     */
    public void setPPE_FloatImage(String pPE_FloatImage) {
        PPE_FloatImage = pPE_FloatImage;
    }
}
