// Stand-in for model.LineChartData of the hellocharts-android library.
package lecho.lib.hellocharts.model;

import java.util.List;

public class LineChartData {

	private final List<Line> mLines;
	private Axis mAxisXBottom;
	private Axis mAxisYLeft;
	private float mBaseValue;

	public LineChartData(List<Line> lines) {
		mLines = lines;
	}

	public List<Line> getLines() {
		return mLines;
	}

	public void setAxisXBottom(Axis axis) {
		mAxisXBottom = axis;
	}

	public Axis getAxisXBottom() {
		return mAxisXBottom;
	}

	public void setAxisYLeft(Axis axis) {
		mAxisYLeft = axis;
	}

	public Axis getAxisYLeft() {
		return mAxisYLeft;
	}

	/** Value the filled area reaches down to; NEGATIVE_INFINITY means the bottom of the chart. */
	public void setBaseValue(float baseValue) {
		mBaseValue = baseValue;
	}

	public float getBaseValue() {
		return mBaseValue;
	}
}
