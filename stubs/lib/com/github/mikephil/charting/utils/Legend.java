// Stand-in for utils.Legend of the MPAndroidChart library (old v1 API).
package com.github.mikephil.charting.utils;

public class Legend {

	/**
	 * Only one position exists here; the library's enum has several.
	 */
	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	private LegendPosition mPosition;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}
}
