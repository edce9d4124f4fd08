// Stand-in for data.PieDataSet of the MPAndroidChart library (old v1 API).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet {

	private final ArrayList<Entry> mYVals;
	private ArrayList<Integer> mColors = new ArrayList<Integer>();
	private float mSliceSpace;

	/**
	 * The label is dropped here; the library keeps it as the set's label.
	 */
	public PieDataSet(ArrayList<Entry> yVals, String label) {
		mYVals = yVals;
	}

	public ArrayList<Entry> getYVals() {
		return mYVals;
	}

	public void setColors(ArrayList<Integer> colors) {
		mColors = colors;
	}

	public int getColor(int index) {
		return mColors.isEmpty() ? 0xff888888 : mColors.get(index % mColors.size());
	}

	public void setSliceSpace(float degrees) {
		mSliceSpace = degrees;
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	public float getYValForXIndex(int xIndex) {
		for (Entry e : mYVals) {
			if (e.getXIndex() == xIndex) {
				return e.getVal();
			}
		}
		return Float.NaN;
	}

	public float getYValueSum() {
		float sum = 0;
		for (Entry e : mYVals) {
			sum += e.getVal();
		}
		return sum;
	}
}
