/*
 * Carries one set of poster counts plus a time string, through plain getters and setters with no
 * checks.
 */
package com.bratevio.vcanmou.model;

public class PosterTongjiData {
	/**
	 * The three counts start at zero and the time at an empty string, so an unfilled record reads
	 * as all zeros.
	 */
	private int P_SongDaCount;
	private String setTime = "";
	private int p_ViewCount;
	private int P_IssueCount;

	public int getP_SongDaCount() {
		return P_SongDaCount;
	}

	public void setP_SongDaCount(int p_SongDaCount) {
		this.P_SongDaCount = p_SongDaCount;
	}

	public String getSetTime() {
		return setTime;
	}

	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}

	public int getP_ViewCount() {
		return p_ViewCount;
	}

	public void setP_ViewCount(int p_ViewCount) {
		this.p_ViewCount = p_ViewCount;
	}

	public int getP_IssueCount() {
		return P_IssueCount;
	}

	public void setP_IssueCount(int p_IssueCount) {
		this.P_IssueCount = p_IssueCount;
	}

}
