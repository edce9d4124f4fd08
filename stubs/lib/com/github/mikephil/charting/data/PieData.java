// Stand-in for data.PieData of the MPAndroidChart library (old v1 API).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData {

	private final ArrayList<String> mXVals;
	private final PieDataSet mDataSet;

	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		mXVals = xVals;
		mDataSet = dataSet;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	/**
	 * Ignores the index and returns the single set; the library looks the index up in its list of
	 * sets.
	 */
	public PieDataSet getDataSetByIndex(int index) {
		return mDataSet;
	}

	public float getYValueSum() {
		return mDataSet.getYValueSum();
	}
}
