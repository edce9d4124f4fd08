// Stand-in for PullToRefreshGridView of the handmark Android-PullToRefresh library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Returns a plain GridView with no id set, whereas the library builds its own internal
		// GridView subclass and sets an id.
		return new GridView(context, attrs);
	}
}
