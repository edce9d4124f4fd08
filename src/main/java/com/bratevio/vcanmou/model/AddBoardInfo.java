/*
 * Carries the same poster-page element settings as AddBatchBoardInfo, but every field is a String,
 * including IDs, type codes, font codes, the two timestamps and the delete flag. The only
 * constructor takes all 27 values in declaration order and assigns each to the field of the same
 * name; after that, public fields and plain getters and setters give equal access. No field has a
 * default, so anything passed as null stays null until a setter replaces it. The float image field
 * of AddBatchBoardInfo has no counterpart here.
 */
package com.bratevio.vcanmou.model;

/**
 * Because a constructor with parameters is declared, Java supplies no no-argument one; every
 * instance must be built with all 27 arguments, passing null or empty strings for unused ones.
 */
public class AddBoardInfo {

    //海报页ID
    public String  PP_ID ;
    //元素种类（0位图  1文字  2背景图片 默认为0）
    public String  PPE_Type ;
    //编辑面板的浮动高度 p % %
    public String  PPE_Height ;
    //编辑面板的浮动宽度 p % %
    public String  PPE_Width ;
    //动态图层索引
    public String  PPE_Index ;
    //文字或者图片的网络连接（如果Type=0，为图片的网络连接，如果Type=1，为文字）
    public String  PPE_Image ;
    //图片边框大小
    public String  PPE_ImageBorder ;
    //图片边框颜色
    public String  PPE_ImageBorderColor ;
    //跳转超链接地址
    public String  PPE_Href ;
    //字体大小（px）
    public String  PPE_FontSize ;
    //字体样式 12
    public String  PPE_FontFamily ;
    //文字内容
    public String  PPE_FontText ;
    //文字对齐样式（left,center,right）
    public String  PPE_TextAlign ;
    //字体颜色
    public String  PPE_FontColor ;
    //字体透明色（-1为透明）
    public String  PPE_FontBackColor ;
    //浮动方向 1
    public String  PPE_InWay ;
    //图片浮动方向 0 1 2 3
    public String  PPE_InDirection ;
    //2，3方向就没用了
    //边距设置( 上-右-下-左 上-右/下-左 上/下-左/右 上/右/下/左 （单位px 数值后不需要加px，用逗号分开例：1,1） 如果是浮动的图片设置浮动的距离)
    public String  PPE_Margin ;
    //当元素在中心时元素的位置 0 0 左上，右下
    public String  PPE_PointCenter ;
    //图片左上角2个点的位置 0 0
    public String  PPE_PointLeftUp ;
    //图片右上角2个点的位置 0 0
    public String  PPE_PointRightUp ;
    //图片左下角2个点的位置 0 0
    public String  PPE_PointLeftDown ;
    //图片右下角2个点的位置 0 0
    public String  PPE_PointRightDown ;
    //最后操作时间 yyyyMMddHHmmss (位图时间)
    public String  LastUpdateTime ;
    //元素设置时间
    public String  SetTime ;
    //备注
    public String  Reamrk ;
    //是否删除 0
    public String  IsDelete ;

    public String getPP_ID() {
        return PP_ID;
    }

    /**
     * Parameters share the field names, so this. is needed to assign the field rather than the
     * parameter; the setters of LastUpdateTime, SetTime, Reamrk and IsDelete take lower-case
     * parameter names and do without it.
     */
    public void setPP_ID(String PP_ID) {
        this.PP_ID = PP_ID;
    }

    public String getPPE_Type() {
        return PPE_Type;
    }

    /**
     * Type is text here, for example "0", "1" or "2"; nothing checks that it parses as a number or
     * matches how PPE_Image is used.
     */
    public void setPPE_Type(String PPE_Type) {
        this.PPE_Type = PPE_Type;
    }

    public String getPPE_Height() {
        return PPE_Height;
    }

    /**
     * Height and width stay as free text; no unit or number format is checked.
     */
    public void setPPE_Height(String PPE_Height) {
        this.PPE_Height = PPE_Height;
    }

    public String getPPE_Width() {
        return PPE_Width;
    }

    public void setPPE_Width(String PPE_Width) {
        this.PPE_Width = PPE_Width;
    }

    public String getPPE_Index() {
        return PPE_Index;
    }

    public void setPPE_Index(String PPE_Index) {
        this.PPE_Index = PPE_Index;
    }

    public String getPPE_Image() {
        return PPE_Image;
    }

    /**
     * PPE_Image holds either a link or text depending on PPE_Type; the setter stores the string
     * without looking at the type.
     */
    public void setPPE_Image(String PPE_Image) {
        this.PPE_Image = PPE_Image;
    }

    public String getPPE_ImageBorder() {
        return PPE_ImageBorder;
    }

    public void setPPE_ImageBorder(String PPE_ImageBorder) {
        this.PPE_ImageBorder = PPE_ImageBorder;
    }

    public String getPPE_ImageBorderColor() {
        return PPE_ImageBorderColor;
    }

    public void setPPE_ImageBorderColor(String PPE_ImageBorderColor) {
        this.PPE_ImageBorderColor = PPE_ImageBorderColor;
    }

    public String getPPE_Href() {
        return PPE_Href;
    }

    public void setPPE_Href(String PPE_Href) {
        this.PPE_Href = PPE_Href;
    }

    public String getPPE_FontSize() {
        return PPE_FontSize;
    }

    /**
     * Font size, family, color and back color are ints in AddBatchBoardInfo; here they are
     * strings, so a back color of -1 is held as the text "-1".
     */
    public void setPPE_FontSize(String PPE_FontSize) {
        this.PPE_FontSize = PPE_FontSize;
    }

    public String getPPE_FontFamily() {
        return PPE_FontFamily;
    }

    public void setPPE_FontFamily(String PPE_FontFamily) {
        this.PPE_FontFamily = PPE_FontFamily;
    }

    public String getPPE_FontText() {
        return PPE_FontText;
    }

    public void setPPE_FontText(String PPE_FontText) {
        this.PPE_FontText = PPE_FontText;
    }

    public String getPPE_TextAlign() {
        return PPE_TextAlign;
    }

    public void setPPE_TextAlign(String PPE_TextAlign) {
        this.PPE_TextAlign = PPE_TextAlign;
    }

    public String getPPE_FontColor() {
        return PPE_FontColor;
    }

    public void setPPE_FontColor(String PPE_FontColor) {
        this.PPE_FontColor = PPE_FontColor;
    }

    public String getPPE_FontBackColor() {
        return PPE_FontBackColor;
    }

    public void setPPE_FontBackColor(String PPE_FontBackColor) {
        this.PPE_FontBackColor = PPE_FontBackColor;
    }

    public String getPPE_InWay() {
        return PPE_InWay;
    }

    public void setPPE_InWay(String PPE_InWay) {
        this.PPE_InWay = PPE_InWay;
    }

    public String getPPE_InDirection() {
        return PPE_InDirection;
    }

    /**
     * Direction codes are stored as text; nothing here ties them to PPE_InWay or limits them to
     * the listed values.
     */
    public void setPPE_InDirection(String PPE_InDirection) {
        this.PPE_InDirection = PPE_InDirection;
    }

    public String getPPE_Margin() {
        return PPE_Margin;
    }

    /**
     * Margin is kept as one string such as "1,1"; no splitting into separate values happens here.
     */
    public void setPPE_Margin(String PPE_Margin) {
        this.PPE_Margin = PPE_Margin;
    }

    public String getPPE_PointCenter() {
        return PPE_PointCenter;
    }

    public void setPPE_PointCenter(String PPE_PointCenter) {
        this.PPE_PointCenter = PPE_PointCenter;
    }

    public String getPPE_PointLeftUp() {
        return PPE_PointLeftUp;
    }

    /**
     * Unlike AddBatchBoardInfo, there is no 20%,20% default; the point is whatever the constructor
     * or this setter last received.
     */
    public void setPPE_PointLeftUp(String PPE_PointLeftUp) {
        this.PPE_PointLeftUp = PPE_PointLeftUp;
    }

    public String getPPE_PointRightUp() {
        return PPE_PointRightUp;
    }

    public void setPPE_PointRightUp(String PPE_PointRightUp) {
        this.PPE_PointRightUp = PPE_PointRightUp;
    }

    public String getPPE_PointLeftDown() {
        return PPE_PointLeftDown;
    }

    public void setPPE_PointLeftDown(String PPE_PointLeftDown) {
        this.PPE_PointLeftDown = PPE_PointLeftDown;
    }

    public String getPPE_PointRightDown() {
        return PPE_PointRightDown;
    }

    public void setPPE_PointRightDown(String PPE_PointRightDown) {
        this.PPE_PointRightDown = PPE_PointRightDown;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * Timestamps are plain strings, so no date parsing happens and the pattern named in the field
     * comment is not enforced.
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getSetTime() {
        return SetTime;
    }

    public void setSetTime(String setTime) {
        SetTime = setTime;
    }

    public String getReamrk() {
        return Reamrk;
    }

    public void setReamrk(String reamrk) {
        Reamrk = reamrk;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    /**
     * IsDelete is a string here, not a boolean, so "0", "false" or an empty string are all stored
     * as given.
     */
    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    /**
     * Assigns all 27 parameters to the fields of the same name; no argument is validated, trimmed
     * or defaulted.
     */
    public AddBoardInfo(String PP_ID, String PPE_Type, String PPE_Height, String PPE_Width, String PPE_Index, String PPE_Image, String PPE_ImageBorder, String PPE_ImageBorderColor, String PPE_Href, String PPE_FontSize, String PPE_FontFamily, String PPE_FontText, String PPE_TextAlign, String PPE_FontColor, String PPE_FontBackColor, String PPE_InWay, String PPE_InDirection, String PPE_Margin, String PPE_PointCenter, String PPE_PointLeftUp, String PPE_PointRightUp, String PPE_PointLeftDown, String PPE_PointRightDown, String LastUpdateTime, String SetTime, String Reamrk, String IsDelete) {
        this.PP_ID = PP_ID;
        this.PPE_Type = PPE_Type;
        this.PPE_Height = PPE_Height;
        this.PPE_Width = PPE_Width;
        this.PPE_Index = PPE_Index;
        this.PPE_Image = PPE_Image;
        this.PPE_ImageBorder = PPE_ImageBorder;
        this.PPE_ImageBorderColor = PPE_ImageBorderColor;
        this.PPE_Href = PPE_Href;
        this.PPE_FontSize = PPE_FontSize;
        this.PPE_FontFamily = PPE_FontFamily;
        this.PPE_FontText = PPE_FontText;
        this.PPE_TextAlign = PPE_TextAlign;
        this.PPE_FontColor = PPE_FontColor;
        this.PPE_FontBackColor = PPE_FontBackColor;
        this.PPE_InWay = PPE_InWay;
        this.PPE_InDirection = PPE_InDirection;
        this.PPE_Margin = PPE_Margin;
        this.PPE_PointCenter = PPE_PointCenter;
        this.PPE_PointLeftUp = PPE_PointLeftUp;
        this.PPE_PointRightUp = PPE_PointRightUp;
        this.PPE_PointLeftDown = PPE_PointLeftDown;
        this.PPE_PointRightDown = PPE_PointRightDown;
        this.LastUpdateTime = LastUpdateTime;
        this.SetTime = SetTime;
        this.Reamrk = Reamrk;
        this.IsDelete = IsDelete;
    }
}
