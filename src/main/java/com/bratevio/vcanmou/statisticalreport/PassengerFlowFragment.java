/*
 * Shows one passenger-flow entry as a list: a header with the entry's total and four progress
 * bars, followed by the entry's rows. The bars come from
 * parsePassengerFlowEntriesToProgressBarData, which sorts each [time, count] pair into one of four
 * time ranges. The activity's pager adapter calls isReadyForPullStart to decide whether a
 * pull-to-refresh may begin.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

public class PassengerFlowFragment extends BaseFragment {
	
	private static final String TAG = "PassengerFlowFragment";
	
	private ListView mListView;
	private PassengerFlow.Entry mPassengerFlowEntry;
	
	public PassengerFlowFragment() {
	}
	
	/**
	 * With the no-argument constructor mPassengerFlowEntry stays null, and onCreateView then
	 * leaves both the header and the list empty.
	 */
	public PassengerFlowFragment(PassengerFlow.Entry passengerFlowEntry) {
		mPassengerFlowEntry = passengerFlowEntry;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_passenger_flow, container, false);
		View header = inflater.inflate(R.layout.passenger_flow_list_header, container, false);
		// ListView header views need AbsListView.LayoutParams, so the params made from the
		// container are replaced.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mListView = (ListView) root.findViewById(R.id.lv_passenger_flow);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(header);
		
		inflateHeaderData(header);
		if (getActivity() != null && mPassengerFlowEntry != null) {
			mListView.setAdapter(new PassengerFlowListAdapter(getActivity(), mPassengerFlowEntry.list));
		}
		return root;
	}

	private void inflateHeaderData(View header) {
		if (getActivity() != null && mPassengerFlowEntry != null) {
			TextView tvPassengerFlow = (TextView)header.findViewById(R.id.tv_passenger_flow);
			tvPassengerFlow.setText(getString(R.string.format_passenger_flow, mPassengerFlowEntry.amount));

			List<ProgressBarData> progressBarDatas = parsePassengerFlowEntriesToProgressBarData(mPassengerFlowEntry);
			ListView lv = (ListView)header.findViewById(R.id.lv_progress_bars);
			// The height is fixed at exactly four item rows, one for each time range.
			lv.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.pb_list_item_height) * 4;
			lv.setAdapter(new ProgressBarListAdapter(getActivity(), mPassengerFlowEntry.amount, progressBarDatas));
		}
	}
	
	public static final PassengerFlowFragment getInstance(PassengerFlow.Entry passengerFlowEntry) {
		return new PassengerFlowFragment(passengerFlowEntry);
	}

	/**
	 * Each inner list is read as [time, count] and needs at least two items. The count goes to bar
	 * 0 when time is 6 or less, bar 1 for 7 to 12, bar 2 for 13 to 18, and bar 3 for 19 to 24;
	 * larger times are dropped. For example, [8, 30] and [12, 5] give bar 1 a sum of 35.
	 */
	public List<ProgressBarData> parsePassengerFlowEntriesToProgressBarData(PassengerFlow.Entry passengerFlowEntry) {
		List<ProgressBarData> progressBarDatas = new ArrayList<ProgressBarData>();
		ProgressBarData progressBarData;
		String name;
		for (int i = 0; i < 4; i++) {
			name = getString(ChartFragment.PROGRESS_BAR_NAMES[i]);
			// The modulo makes the colors repeat if fewer than four are defined.
			progressBarData = new ProgressBarData(i, name, 0, ChartFragment.PROGRESS_BAR_COLORS[i % ChartFragment.PROGRESS_BAR_COLORS.length]);
			progressBarDatas.add(progressBarData);
		}
		
		int time;
		int sum;
		for (List<Integer> list : passengerFlowEntry.list) {
			time = list.get(0);
			sum = list.get(1);
			
			if (time <= 6) {
				progressBarDatas.get(0).sum += sum;
			} else if (time <= 12) {
				progressBarDatas.get(1).sum += sum;
			} else if (time <= 18) {
				progressBarDatas.get(2).sum += sum;
			} else if (time <= 24) {
				progressBarDatas.get(3).sum += sum;
			}
		}
		return progressBarDatas;
	}
	
	public boolean isReadyForPullStart() {
		// Returns false when the list has no children, and true only when the first visible child
		// touches the list's top edge.
		View firstView = mListView.getChildAt(0);
		return firstView != null && firstView.getTop() == 0;
	}

}
