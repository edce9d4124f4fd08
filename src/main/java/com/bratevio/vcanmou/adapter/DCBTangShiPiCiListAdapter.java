/*
 * Shows a list of order batches, each row holding its own nested ListView of order lines together
 * with the batch total, creation time and operator. setData copies the given list into the
 * adapter's list and refreshes it. getView binds each batch by building a fresh
 * DCBTangShiOrderListAdapter from that batch's item list. Rows alternate background colours, and
 * only the first row hides its add section.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.DCBTangShiPiCi;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DCBTangShiPiCiListAdapter extends BaseAdapter {

    private static final String TAG = "ChooseMapAddressListAdapter";
    private Context context;
    private List<DCBTangShiPiCi> mList;
    private LayoutInflater mInflater;
    private Resources mResources;

    public DCBTangShiPiCiListAdapter(Context context, List<DCBTangShiPiCi> list) {
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        this.context = context;
        setData(list);
    }

    /**
     * Copies the caller's list, so later changes to it need another setData call; a null list
     * keeps the current rows and only triggers a refresh.
     */
    public void setData(List<DCBTangShiPiCi> list) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<DCBTangShiPiCi>();
            }
            mList.clear();
            mList.addAll(list);
        } else {
            if (mList == null)
                mList = new ArrayList<DCBTangShiPiCi>();
        }
        notifyDataSetChanged();

    }


    public int getCount() {
        return mList.size();
    }


    public Object getItem(int position) {
        return mList.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_dcb_tangshi_pici_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.order_list_view = (ListView) convertView.findViewById(R.id.order_list_view);
            viewHolder.sum_price = (TextView) convertView.findViewById(R.id.sum_price);
            viewHolder.add_time = (TextView) convertView.findViewById(R.id.add_time);
            viewHolder.add_persion = (TextView) convertView.findViewById(R.id.add_persion);
            viewHolder.dish_add_lly = (LinearLayout) convertView.findViewById(R.id.dish_add_lly);
            viewHolder.pici_lly = (LinearLayout) convertView.findViewById(R.id.pici_lly);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DCBTangShiPiCi dcbTangShiPiCi = mList.get(position);
        // A new nested adapter is created on every bind, recycled rows included, so the inner list
        // always shows the items of the batch at this position.
        DCBTangShiOrderListAdapter mAdapter = new DCBTangShiOrderListAdapter(context, dcbTangShiPiCi.getList());
        viewHolder.order_list_view.setAdapter(mAdapter);
        viewHolder.sum_price.setText(VcmDataTimeUtil.floatTwo(dcbTangShiPiCi.getSum()));

        // The formatted time is cut after its first "年" character. If that character is absent,
        // indexOf returns -1, the start index becomes 0, and the whole string is shown.
        String time = VcmDataTimeUtil.iSO8601toDataString(dcbTangShiPiCi.getCreated());
        String timePart2 = time.substring(time.indexOf("年") + 1, time.length());
        viewHolder.add_time.setText(timePart2);
        viewHolder.add_persion.setText("操作人：" + dcbTangShiPiCi.getCreator());
        // Even positions are white and odd positions grey; the background is set on every bind
        // because rows are recycled.
        if (position % 2 == 0) {
            viewHolder.pici_lly.setBackgroundResource(R.color.white);
        } else {
            viewHolder.pici_lly.setBackgroundResource(R.color.bg_home_dimgrey);
        }
        // Position 0 hides the add section and every other row shows it; both branches are needed
        // for recycled rows.
        if (position == 0) {
            viewHolder.dish_add_lly.setVisibility(View.GONE);
        } else {
            viewHolder.dish_add_lly.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder {
        public ListView order_list_view;
        public TextView sum_price;
        public TextView add_time;
        public TextView add_persion;
        private LinearLayout dish_add_lly, pici_lly;
    }

}
