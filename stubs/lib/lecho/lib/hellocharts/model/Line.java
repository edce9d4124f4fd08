// Stand-in for model.Line of the hellocharts-android library.
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {

	private final List<PointValue> mValues;
	private int mColor = 0xff33b5e5;
	private boolean mCubic, mFilled, mHasLines = true, mHasPoints = true;

	public Line(List<PointValue> values) {
		mValues = values;
	}

	public List<PointValue> getValues() {
		return mValues;
	}

	/**
	 * These setters return void here, while in hellocharts each one returns the Line so that calls
	 * can be chained.
	 */
	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setCubic(boolean cubic) {
		mCubic = cubic;
	}

	public boolean isCubic() {
		return mCubic;
	}

	public void setFilled(boolean filled) {
		mFilled = filled;
	}

	public boolean isFilled() {
		return mFilled;
	}

	public void setHasLines(boolean hasLines) {
		mHasLines = hasLines;
	}

	public boolean hasLines() {
		return mHasLines;
	}

	public void setHasPoints(boolean hasPoints) {
		mHasPoints = hasPoints;
	}

	public boolean hasPoints() {
		return mHasPoints;
	}
}
