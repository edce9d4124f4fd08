/*
 * Holds one poster-page background choice: a flag for the edit-page background, an image URL and
 * raw cropped image bytes. The byte array is stored and returned by reference, so changes made
 * through either side show in both.
 */
package com.bratevio.vcanmou.model;

/**
 * 海报页背景管理器
 */
public class PosterPageBgImageInfo {

    // 判断是否是编辑页背景图片
    private boolean isEditPageBg = false;
    // 背景图片Url地址
    private String bgImageUrl = "";
    // 从相册或者拍照中裁剪的图片的字节流
    private byte[] imageByte = null;

    public boolean getIsEditPageBg() {
        return isEditPageBg;
    }

    public void setIsEditPageBg(boolean isEditPageBg) {
        this.isEditPageBg = isEditPageBg;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

}
