// Stand-in for model.Viewport of the hellocharts-android library.
package lecho.lib.hellocharts.model;

public class Viewport {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public Viewport(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Viewport(Viewport v) {
		this(v.left, v.top, v.right, v.bottom);
	}
}
