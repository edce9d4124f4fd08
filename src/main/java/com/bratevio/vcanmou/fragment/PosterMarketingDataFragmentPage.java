/*
 * Shows a page of three line charts, each with a text count taken from one selected point of its
 * own series. The three series and the selected index arrive through the constructor, are copied
 * into the argument Bundle, and are read back in onCreateView. The views are then bound, the
 * largest height across all three series is written to a static field on VcmLineChart, and each
 * chart gets its data, colour, selected index and a 1500 ms Y animation.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.statisticalreport.LineChartData;
import com.bratevio.vcanmou.view.VcmLineChart;

import java.util.ArrayList;
import java.util.List;

public class PosterMarketingDataFragmentPage extends Fragment {

    private final String TAG = "PosterMarketingDataFragment";
    private View root;
    private Context context;

    private VcmLineChart poster_line_chart_liulan, poster_line_chart_zhuanfa,
                         poster_line_chart_songda;

    private TextView p_view_count, p_issue_count, p_songda_count;

    /**
     * Empty by default; replaced by the constructor's lists and again by the argument copies in
     * onCreateView.
     */
    private List<LineChartData> pviewData  = new ArrayList<>();
    private List<LineChartData> pissueData = new ArrayList<>();
    private List<LineChartData> sudaData   = new ArrayList<>();

    public static final int LINE_CHART_ITEM_NUM = 7;
    public static final int selectP_ViewCount = 1;
    public static final int selectP_IssueCount = 2;

    private float mDataMaxHeight = 0.0f;
    /**
     * Index of the selected point in every series; the default 6 is the last index of a seven-item
     * series.
     */
    private int cleckItem = 6;

    public PosterMarketingDataFragmentPage() {
    }

    /**
     * The lists are copied into new ArrayLists because putSerializable needs a Serializable value.
     * Keeping them in the arguments lets a fragment rebuilt through the empty constructor still
     * find its data.
     */
    public PosterMarketingDataFragmentPage(List<LineChartData> pviewData, List<LineChartData> pissueData,
                                           List<LineChartData> sudaData, int cleckItem) {
        this.pviewData  = pviewData;
        this.pissueData = pissueData;
        this.sudaData   = sudaData;
        this.cleckItem  = cleckItem;
        Bundle args = new Bundle();
        args.putSerializable("pviewData", new ArrayList<>(pviewData));
        args.putSerializable("pissueData", new ArrayList<>(pissueData));
        args.putSerializable("sudaData", new ArrayList<>(sudaData));
        args.putInt("cleckItem", cleckItem);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_poster_marketing_data_page, container, false);
        // Arguments, when present, override the fields. initData then needs every list to hold
        // more than cleckItem entries, or get throws IndexOutOfBoundsException.
        if (getArguments() != null) {
            pviewData  = (List<LineChartData>) getArguments().getSerializable("pviewData");
            pissueData = (List<LineChartData>) getArguments().getSerializable("pissueData");
            sudaData   = (List<LineChartData>) getArguments().getSerializable("sudaData");
            cleckItem  = getArguments().getInt("cleckItem");
        }

        // initView must run first because initData uses the chart and text views it looks up.
        initView();
        initData();
        return root;
    }


    private void initView() {
        context = getActivity();

        poster_line_chart_liulan = (VcmLineChart) root.findViewById(R.id.poster_line_chart_liulan);
        poster_line_chart_zhuanfa = (VcmLineChart) root.findViewById(R.id.poster_line_chart_zhuanfa);
        poster_line_chart_songda = (VcmLineChart) root.findViewById(R.id.poster_line_chart_songda);

        p_view_count = (TextView) root.findViewById(R.id.p_view_count);
        p_issue_count = (TextView) root.findViewById(R.id.p_issue_count);
        p_songda_count = (TextView) root.findViewById(R.id.p_songda_count);
    }

    private void initData() {
        // Runs first so the static maximum is set before any chart receives its data.
        initLineChartMaxHeight();
        //浏览
        poster_line_chart_liulan.setLineChartData(pviewData);
        poster_line_chart_liulan.setLineColor(getResources().getColor(R.color.line_chart_p_view_color));
        poster_line_chart_liulan.setCheckedItemIndex(cleckItem);
        poster_line_chart_liulan.animateY(1500);
        // The int cast drops any fraction, so a height of 12.9 shows as "12".
        int viewcount  = (int)pviewData.get(cleckItem).height;
        p_view_count.setText(viewcount + "");

        //转发
        poster_line_chart_zhuanfa.setLineChartData(pissueData);
        poster_line_chart_zhuanfa.setLineColor(getResources().getColor(R.color.line_chart_p_issue_color));
        poster_line_chart_zhuanfa.setCheckedItemIndex(cleckItem);
        int issuecount = (int)pissueData.get(cleckItem).height;
        p_issue_count.setText(issuecount + "");
        poster_line_chart_zhuanfa.animateY(1500);

        //送达
        poster_line_chart_songda.setLineChartData(sudaData);
        poster_line_chart_songda.setLineColor(getResources().getColor(R.color.line_chart_p_songda_color));
        poster_line_chart_songda.setCheckedItemIndex(cleckItem);
        int songdacount = (int)sudaData.get(cleckItem).height;
        p_songda_count.setText(songdacount + "");
        poster_line_chart_songda.animateY(1500);
    }

    private void initLineChartMaxHeight() {
        // Reset to zero so an earlier result does not carry over. An all-empty input leaves 0, and
        // a negative height never becomes the maximum. For example, views {3, 8}, shares {5} and
        // delivered {8, 2} give 8.
        mDataMaxHeight = 0;
        for (LineChartData lineChartData : pviewData) {
            if (lineChartData.height >= mDataMaxHeight) {
                mDataMaxHeight = lineChartData.height;
            }
        }
        for (LineChartData lineChartData : pissueData) {
            if (lineChartData.height >= mDataMaxHeight) {
                mDataMaxHeight = lineChartData.height;
            }
        }
        for (LineChartData lineChartData : sudaData) {
            if (lineChartData.height >= mDataMaxHeight) {
                mDataMaxHeight = lineChartData.height;
            }
        }
        Log.d("initMax","mDataMaxHeight=" + mDataMaxHeight);
        // The field is static, so every VcmLineChart instance sees the value written by the most
        // recent page that ran this method.
        VcmLineChart.mDataMaxHeight = mDataMaxHeight;
    }

}
