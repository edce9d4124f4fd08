// Stand-in for model.AxisValue of the hellocharts-android library.
package lecho.lib.hellocharts.model;

public class AxisValue {

	private final float mValue;
	private String mLabel;

	public AxisValue(float value) {
		mValue = value;
		// This stub labels a value with the value's own text, while hellocharts leaves the label
		// null and formats the value when drawing.
		mLabel = String.valueOf(value);
	}

	public AxisValue setLabel(String label) {
		mLabel = label;
		return this;
	}

	public float getValue() {
		return mValue;
	}

	public String getLabel() {
		return mLabel;
	}
}
