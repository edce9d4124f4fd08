// Stand-in for PullToRefreshExpandableListView of the handmark Android-PullToRefresh library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Returns a plain ExpandableListView with no id set; the library's version builds its own
		// internal subclass and sets an id on it.
		return new ExpandableListView(context, attrs);
	}
}
