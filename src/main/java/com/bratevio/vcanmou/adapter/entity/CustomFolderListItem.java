/*
 * Describes one folder entry: a URL, a directory path, a total count kept as a string, a folder
 * name, and a selection flag. The class does no parsing or checking, so the count stays whatever
 * text was stored.
 */
package com.bratevio.vcanmou.adapter.entity;

public class CustomFolderListItem {
	
private String currentUrl ;
	
	private String CurrentDirPath ;
	
	private String TotalCount ;
	
	private String folderName ;
	
	/**
	 * Starts false, so a newly built entry is unselected until setIsSleected(true) is called.
	 */
	private boolean isSleected = false;

	public boolean getIsSleected() {
		return isSleected;
	}

	public void setIsSleected(boolean isSleected) {
		this.isSleected = isSleected;
	}
	
	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public String getCurrentDirPath() {
		return CurrentDirPath;
	}

	public void setCurrentDirPath(String currentDirPath) {
		CurrentDirPath = currentDirPath;
	}

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
}
