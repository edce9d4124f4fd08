/*
 * Binds a list of DCBOrderInfo orders to ListView rows, one row per order. setData copies the
 * caller's orders into an internal list and calls notifyDataSetChanged. That override also shows
 * or hides an optional background view, using the static DCBEditSearchPopupWindow.isSearched flag
 * and whether the list is empty. getView reuses rows through a ViewHolder and fills in the type
 * label, a prefixed order number, table fields, people count and the sum formatted by
 * VcmDataTimeUtil.floatTwo. Text colours depend on orderLeiBie, the order type and, for
 * orderLeiBie 2, the order state.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.DCBTypeOrderActivity;
import com.bratevio.vcanmou.fragment.DianCanBaoHomeFragment;
import com.bratevio.vcanmou.model.DCBOrderInfo;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;
import com.bratevio.vcanmou.view.DCBEditSearchPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * An Adapter of ListView that shows restaurant orders.
 */
public class DianCanBaoOrderListAdapter extends BaseAdapter {

    private static final String TAG = "ChooseMapAddressListAdapter";
    private Context context;
    private int orderLeiBie;
    /**
     * Owned by the adapter: setData replaces its contents instead of keeping the caller's list,
     * and the constructor makes sure it is never null.
     */
    private List<DCBOrderInfo> mList;
    /**
     * When true, getView makes each row's type label clickable, and a click opens
     * DCBTypeOrderActivity for that row's type.
     */
    private boolean isTypeClick = false;
    private LayoutInflater mInflater;
    private Resources mResources;
    /**
     * Stays null until setBackground is called; while null, notifyDataSetChanged only refreshes
     * the rows.
     */
    private LinearLayout ll_background;

    /**
     * setData runs here and calls notifyDataSetChanged before setBackground can be called, so at
     * construction no background visibility is changed.
     */
    public DianCanBaoOrderListAdapter(Context context, List<DCBOrderInfo> list, int orderLeiBie, boolean isTypeClick) {
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        this.context = context;
        this.orderLeiBie = orderLeiBie;
        this.isTypeClick = isTypeClick;
        setData(list);
    }

    /**
     * Returns the internal list itself, so changes made through it appear in the rows after the
     * next notifyDataSetChanged.
     */
    public List<DCBOrderInfo> getList() {
        return mList;
    }

    /**
     * The visibility of this view is decided by the next notifyDataSetChanged, not by this call.
     */
    public void setBackground(LinearLayout ll_background) {
        this.ll_background = ll_background;
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers are refreshed first; the background is adjusted afterwards.
        super.notifyDataSetChanged();
        if (ll_background != null) {
            // The background is visible only after a search that gave no rows. For example,
            // isSearched with 0 orders gives VISIBLE, isSearched with 3 orders gives GONE, and no
            // search gives GONE whatever the count.
            if (DCBEditSearchPopupWindow.isSearched) {
                if (mList.size() <= 0) {
                    ll_background.setVisibility(View.VISIBLE);
                } else {
                    ll_background.setVisibility(View.GONE);
                }
            } else {
                ll_background.setVisibility(View.GONE);
            }


        }
    }

    /**
     * A non-null list replaces all current rows, and duplicates are kept as given. A null list
     * leaves the current rows as they are and only creates an empty list if none exists yet.
     */
    public void setData(List<DCBOrderInfo> list) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<DCBOrderInfo>();
            }
            mList.clear();
            mList.addAll(list);
        } else {
            if (mList == null)
                mList = new ArrayList<DCBOrderInfo>();
        }
        notifyDataSetChanged();
    }


    public int getCount() {
        return mList.size();
    }


    public Object getItem(int position) {
        return mList.get(position);
    }


    /**
     * The id is just the position, so ids change whenever the data changes.
     */
    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and their six views looked up once; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_diancan_order_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.orderType = (TextView) convertView.findViewById(R.id.order_type_tv);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            viewHolder.tableNum = (TextView) convertView.findViewById(R.id.table_num);
            viewHolder.peopleNum = (TextView) convertView.findViewById(R.id.people_num);
            viewHolder.priceNum = (TextView) convertView.findViewById(R.id.price_num);
            viewHolder.table_type = (TextView) convertView.findViewById(R.id.table_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DCBOrderInfo dcbOrderInfo = mList.get(position);
        int orderType = dcbOrderInfo.getType();

        // Types 1 to orderName.length map to orderName[type - 1]; for example, type 3 uses
        // orderName[2]. For any other type no text is set, so a recycled row keeps the label it
        // already had.
        if (orderType - 1 >= 0 && orderType <= DianCanBaoHomeFragment.orderName.length) {
            viewHolder.orderType.setText(DianCanBaoHomeFragment.orderName[orderType - 1]);
        }

        if (isTypeClick) {
            // The row position is stored as the label's view id, so the shared click handler can
            // find its row. The lookup reads mList at click time.
            viewHolder.orderType.setId(position);

            viewHolder.orderType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DCBTypeOrderActivity.actionStart(context, mList.get(v.getId()).getType(), orderLeiBie);
                }
            });
        }
        // Types 1 to 4 get the prefixes T, Y, D and W; for example, type 2 with id 57 shows "Y57".
        // Other types show the bare id.
        if (orderType == 1) {
            viewHolder.orderNum.setText("T" + dcbOrderInfo.getId());
        } else if (orderType == 2) {
            viewHolder.orderNum.setText("Y" + dcbOrderInfo.getId());
        } else if (orderType == 3) {
            viewHolder.orderNum.setText("D" + dcbOrderInfo.getId());
        } else if (orderType == 4) {
            viewHolder.orderNum.setText("W" + dcbOrderInfo.getId());
        } else {
            viewHolder.orderNum.setText(dcbOrderInfo.getId() + "");
        }
        String tableNum = "";
        // Null parts count as empty. The result is empty only when both names are null or empty,
        // and it equals "null" when one part is the text "null" and the other is empty.
        String tableName = (dcbOrderInfo.getTT_Name() == null ? "" : dcbOrderInfo.getTT_Name())
                + (dcbOrderInfo.getTable_Name() == null ? "" : dcbOrderInfo.getTable_Name());
        String tNum = dcbOrderInfo.getTable_Name();
        String tTypeNum = dcbOrderInfo.getTT_Name();

        // A missing, empty or literal "null" table name hides the table number; the table type
        // below follows the same rule.
        if (null == tNum || TextUtils.isEmpty(tNum) || tNum.equals("null")) {
            viewHolder.tableNum.setVisibility(View.GONE);
        } else {
            viewHolder.tableNum.setVisibility(View.VISIBLE);
        }

        if (null == tTypeNum || TextUtils.isEmpty(tTypeNum) || tTypeNum.equals("null")) {
            viewHolder.table_type.setVisibility(View.GONE);
        } else {
            viewHolder.table_type.setVisibility(View.VISIBLE);
        }

        // When both names are absent, the table-number view is forced visible and shows 自助. For
        // example, TT_Name "A" with no table name gives "A" here, so table_type shows "A" and the
        // table number stays hidden.
        if (tableName == null || TextUtils.isEmpty(tableName) || tableName.equals("null")) {
            tableNum = "自助";
            viewHolder.tableNum.setText(tableNum);
            viewHolder.tableNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tableNum.setText(dcbOrderInfo.getTable_Name());
            viewHolder.table_type.setText(dcbOrderInfo.getTT_Name());
        }


        // A people count of 0 shows 自助; any other count n shows n followed by 人, for example 4
        // shows "4人".
        String peopleNum = dcbOrderInfo.getPeoples() + "";
        if (dcbOrderInfo.getPeoples() == 0) {
            peopleNum = "自助";
        } else {
            peopleNum = peopleNum + "人";
        }
        viewHolder.peopleNum.setText(peopleNum);
        viewHolder.priceNum.setText(VcmDataTimeUtil.floatTwo(dcbOrderInfo.getSum()));

        // Types outside 1 to 4 leave the background unchanged, which for a recycled row is the
        // earlier row's colour.
        if (orderType == 1) {
            viewHolder.orderType.setBackgroundResource(R.color.diancan_bao_tangshi_bg);
        } else if (orderType == 2) {
            viewHolder.orderType.setBackgroundResource(R.color.diancan_bao_yuding_bg);
        } else if (orderType == 3) {
            viewHolder.orderType.setBackgroundResource(R.color.diancan_bao_dabao_bg);
        } else if (orderType == 4) {
            viewHolder.orderType.setBackgroundResource(R.color.diancan_bao_waimai_bg);
        }

        // For orderLeiBie 2, type 1 rows always use the dabao colour. Other types are coloured by
        // state, and getState() must not be null for them, because equals is called on it.
        if (orderLeiBie == 2) {
            if (orderType == 1) {
                viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                viewHolder.tableNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                viewHolder.priceNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                viewHolder.table_type.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                viewHolder.peopleNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
            } else {
                if (dcbOrderInfo.getState().equals("确认无效")) {
                    viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_red));
                    viewHolder.tableNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_red));
                    viewHolder.table_type.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_red));
                    viewHolder.peopleNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_red));
                    viewHolder.priceNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_red));
                } else if (dcbOrderInfo.getState().equals("确认有效")) {
                    viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                    viewHolder.tableNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                    viewHolder.priceNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                    viewHolder.table_type.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                    viewHolder.peopleNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_dabao_bg));
                } else {
                    viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.v_restaurant_home_text_color));
                    viewHolder.tableNum.setTextColor(context.getResources().getColor(R.color.v_restaurant_home_text_color));
                    viewHolder.priceNum.setTextColor(context.getResources().getColor(R.color.v_restaurant_home_text_color));
                    // In the default state the table type is grey, while the other four fields use
                    // the home text colour.
                    viewHolder.table_type.setTextColor(context.getResources().getColor(R.color.v_restaurant_base_info_text_grey));
                    viewHolder.peopleNum.setTextColor(context.getResources().getColor(R.color.v_restaurant_home_text_color));
                }

            }
        } else if (orderLeiBie == 1) {

            viewHolder.orderNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_blue));
            viewHolder.tableNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_blue));
            viewHolder.priceNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_blue));
            viewHolder.table_type.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_blue));
            viewHolder.peopleNum.setTextColor(context.getResources().getColor(R.color.diancan_bao_see_order_blue));
        }

        return convertView;
    }

    /**
     * Stored as the row's tag so the six views are looked up only when a row is inflated.
     */
    private static class ViewHolder {
        public TextView orderType;
        public TextView orderNum;
        public TextView tableNum;
        public TextView peopleNum;
        public TextView priceNum;
        public TextView table_type;

    }

}
