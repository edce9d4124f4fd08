// Stand-in for model.Axis of the hellocharts-android library.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {

	private List<AxisValue> mValues = new ArrayList<AxisValue>();
	private boolean mHasLines;
	private boolean mInside;

	public Axis setHasLines(boolean hasLines) {
		mHasLines = hasLines;
		return this;
	}

	public boolean hasLines() {
		return mHasLines;
	}

	/**
	 * Returns void and stores null as given, unlike hellocharts, whose setValues returns the Axis
	 * for chaining and swaps null for an empty list.
	 */
	public void setValues(List<AxisValue> values) {
		mValues = values;
	}

	public List<AxisValue> getValues() {
		return mValues;
	}

	/**
	 * Returns void, whereas hellocharts returns the Axis for chaining.
	 */
	public void setInside(boolean inside) {
		mInside = inside;
	}

	public boolean isInside() {
		return mInside;
	}
}
