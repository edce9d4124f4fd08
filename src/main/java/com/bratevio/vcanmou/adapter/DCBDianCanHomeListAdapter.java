/*
 * Feeds a ListView of dishes, each row showing name, ordered quantity and price, and passes
 * plus/minus taps to a registered callback as row positions. setData copies the given list into
 * the adapter's own list and refreshes. On every call after the first, setData also switches
 * between a result view and an empty view. getView reuses rows through a holder and writes the row
 * position into the two button ids, so the shared click listeners can report which row was tapped.
 * Taps do nothing until setDishAddCallBack supplies a callback.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.DCBCaiPing;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DCBDianCanHomeListAdapter extends BaseAdapter {

    private static final String TAG = "ChooseMapAddressListAdapter";
    private Context context;
    private List<DCBCaiPing> mList;
    private LayoutInflater mInflater;
    private Resources mResources;
    private DishAddCallBack mCallBack;
    /**
     * Starts true and is cleared by the first setData run, which happens inside the constructor,
     * so construction never touches the result or empty views.
     */
    private boolean isFirst = true;

    public DCBDianCanHomeListAdapter(Context context, List<DCBCaiPing> list, View resultView, View noResultView) {
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        this.context = context;
        isFirst = true;
        setData(list, resultView, noResultView);
    }

    /**
     * The caller's list is copied into mList, so later changes to the caller's list only show
     * after another setData call; a null list keeps the previous rows, for example [a, b] stays
     * [a, b], but still refreshes and updates the views.
     */
    public void setData(List<DCBCaiPing> list, View resultView, View noResultView) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<DCBCaiPing>();
            }
            mList.clear();
            mList.addAll(list);
        } else {
            if (mList == null)
                mList = new ArrayList<DCBCaiPing>();
        }
        notifyDataSetChanged();
        // the first call only fills the list; later calls also switch between result and empty views
        if (!isFirst) {
            // On calls after the first, both views must be non-null. An empty list hides the
            // result view as INVISIBLE, which keeps its space, and shows the empty view.
            if (mList.size() <= 0) {
                resultView.setVisibility(View.INVISIBLE);
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.INVISIBLE);
                resultView.setVisibility(View.VISIBLE);
            }
        } else {
            isFirst = false;
        }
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
        // A new row is inflated only when the list has no recycled view to hand over; otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_dcb_diancan_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dishName = (TextView) convertView.findViewById(R.id.dish_name_iv);
            viewHolder.dishPrice = (TextView) convertView.findViewById(R.id.dish_price);
            viewHolder.add_iv = (ImageView) convertView.findViewById(R.id.add_iv);
            viewHolder.dishNum = (TextView) convertView.findViewById(R.id.disn_num);
            viewHolder.item_lly = (LinearLayout) convertView.findViewById(R.id.item_lly);
            viewHolder.minus_iv = (ImageView) convertView.findViewById(R.id.minus_iv);
            // Each listener is created once per inflated row and reads the view id at click time,
            // so it stays correct after the row is recycled for another position.
            viewHolder.minus_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.minus(v.getId());
                    }

                }
            });
            viewHolder.add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.add(v.getId());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DCBCaiPing dcbCaiPing = mList.get(position);

        viewHolder.dishName.setText(dcbCaiPing.getName());
        viewHolder.dishNum.setText(dcbCaiPing.getQty() + "");
        viewHolder.dishPrice.setText(VcmDataTimeUtil.floatTwo(dcbCaiPing.getPrice()));

        // The button ids carry the current position. For example, binding row 3 sets both ids to
        // 3, so a tap on plus calls add(3).
        viewHolder.minus_iv.setId(position);
        viewHolder.add_iv.setId(position);
        // With a quantity of 0, both the count and the minus button are hidden. Both branches set
        // visibility because a recycled row keeps the state from its previous position.
        if (dcbCaiPing.getQty() == 0) {
            viewHolder.dishNum.setVisibility(View.INVISIBLE);
            viewHolder.minus_iv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dishNum.setVisibility(View.VISIBLE);
            viewHolder.minus_iv.setVisibility(View.VISIBLE);
        }

        // Alternates the row background: even positions are white and odd positions use the grey
        // item colour.
        if (position % 2 == 0) {
            viewHolder.item_lly.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.item_lly.setBackgroundColor(context.getResources().getColor(R.color.dcb_dingcan_dish_item_bg_rey));
        }

        // A stocked-out dish gets the plain plus icon and a disabled button, so taps never reach
        // the callback; the else branch restores both for recycled rows.
        if (dcbCaiPing.isStockoun()) {
            viewHolder.add_iv.setImageResource(R.drawable.dcb_jia_icon_nomal);
            viewHolder.add_iv.setEnabled(false);
        } else {
            viewHolder.add_iv.setEnabled(true);
            viewHolder.add_iv.setImageResource(R.drawable.dcb_jia_icon);
        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView dishName;
        public TextView dishPrice;
        public ImageView add_iv;
        public TextView dishNum;
        public ImageView minus_iv;
        public LinearLayout item_lly;
    }

    public void setDishAddCallBack(DishAddCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Receives the adapter position stored in the tapped button's id, not a layout id.
     */
    public interface DishAddCallBack {
        void add(int position);

        void minus(int position);
    }
}
