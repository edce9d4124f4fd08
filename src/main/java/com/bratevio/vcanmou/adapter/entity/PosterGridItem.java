/*
 * Carries one poster's ids, title, images, description, author, counts, release time and template
 * flag. It is Serializable so it can travel between screens inside an Intent.
 * ShareSpreadPosterGridAdapter reads browseNum and forwardNum to show counts. mc_id,
 * shareImageUrl, authorName, releaseTime and isTemplate have setters but no getters here.
 */
package com.bratevio.vcanmou.adapter.entity;

import java.io.Serializable;

/** 海报网格的数据项 */
public class PosterGridItem implements Serializable {
	/**
	 * p_id is a String while mc_id and u_id are ints, so id comparisons need matching types.
	 */
	private String p_id;
	private String title;
	private String imageUrl;
	private int mc_id;
	private int p_State;
	private String guid;
	private String description;
	private String shareImageUrl;
	private String authorName;
	/**
	 * Both counts are Strings appended to a label, e.g. "浏览 " + "12" gives 浏览 12; a null count
	 * shows as 浏览 null.
	 */
	private String browseNum;
	private String forwardNum;
	private String releaseTime;
	private boolean isTemplate;
	private int u_id;

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMc_id(int mc_id) {
		this.mc_id = mc_id;
	}

	public int getP_State() {
		return p_State;
	}

	public void setP_State(int p_State) {
		this.p_State = p_State;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public String getForwardNum() {
		return forwardNum;
	}

	public void setForwardNum(String forwardNum) {
		this.forwardNum = forwardNum;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setIsTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	public int getU_id() {
		return u_id;
	}

	public void setU_id(int u_id) {
		this.u_id = u_id;
	}
}
