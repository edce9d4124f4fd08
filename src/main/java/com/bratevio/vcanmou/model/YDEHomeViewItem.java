/*
 * Describes one item with three text names and three int image values, imageNomal, imagePress and
 * imageIcon. All six values are set together by the constructor and can be changed later through
 * plain setters that do no checks.
 */
package com.bratevio.vcanmou.model;

public class YDEHomeViewItem {

	private String simpleName = "";
	private String name = "";
	private String englishName = "";
	private int imageNomal;
	private int imagePress;
	private int imageIcon;

	/**
	 * Assigns all six fields at once, replacing the empty-string defaults of the names, so passing
	 * null for a name leaves that field null.
	 */
	public YDEHomeViewItem(String simpleName, String name, String englishName,
			int imageNomal, int imagePress, int imageIcon) {
		super();
		this.simpleName = simpleName;
		this.name = name;
		this.englishName = englishName;
		this.imageNomal = imageNomal;
		this.imagePress = imagePress;
		this.imageIcon = imageIcon;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public int getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(int imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageNomal() {
		return imageNomal;
	}

	public void setImageNomal(int imageNomal) {
		this.imageNomal = imageNomal;
	}

	public int getImagePress() {
		return imagePress;
	}

	public void setImagePress(int imagePress) {
		this.imagePress = imagePress;
	}

}
