/*
 * Lists dishes with an image, name and price, and in edit mode replaces each row's arrow with a
 * selection indicator driven by the dish's isSelect flag. Images load through the Universal Image
 * Loader singleton, using display options built once in the constructor. setData replaces the rows
 * and the edit flag together and then refreshes, so changing mode needs a setData call. getView
 * reuses rows through a holder and sets every visibility in both modes, because recycled rows keep
 * their old state.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.DCBCaiPing;

import java.util.ArrayList;
import java.util.List;

/**
 * An Adapter of ListView that shows dishes.
 */
public class DishMenuListAdapter extends BaseAdapter {
    private static final String TAG = "FinePosterAdapter";
    private Context context;
    private List<DCBCaiPing> mList;
    /**
     * Shared loader instance; every row uses it with the same mOptions.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions = null;
    private LayoutInflater mInflater;
    private Resources mResources;
    private boolean isEdit = false;

    public DishMenuListAdapter(Context context, List<DCBCaiPing> list, boolean isEdit) {
        mInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        this.context = context;
        this.isEdit = isEdit;
        // Caching both in memory and on disc lets rows scrolled back into view show their image
        // without another download.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .build();
        setData(list, isEdit);
    }

    /**
     * The edit flag is applied even when the list is null, so setData(null, true) switches the
     * current rows into edit mode without replacing them.
     */
    public void setData(List<DCBCaiPing> list, boolean isEdit) {
        this.isEdit = isEdit;
        if (null != list) {
            if (null == mList) {
                mList = new ArrayList<DCBCaiPing>();
            }
            mList.clear();
            mList.addAll(list);

        } else {
            if (null == mList) {
                mList = new ArrayList<DCBCaiPing>();
            }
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
            convertView = mInflater.inflate(R.layout.listview_item_dish_menu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dishImage = (ImageView) convertView.findViewById(R.id.dish_image);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.arrow_right_iv);
            viewHolder.isSelectImage = (ImageView) convertView.findViewById(R.id.select_iv);
            viewHolder.dishName = (TextView) convertView.findViewById(R.id.dish_name);
            viewHolder.restName = (TextView) convertView.findViewById(R.id.restaurant_name);
            viewHolder.dishStock = (TextView) convertView.findViewById(R.id.dish_stock_state);
            viewHolder.dishPrice = (TextView) convertView.findViewById(R.id.dish_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DCBCaiPing caiPing = mList.get(position);
        // relative image paths are resolved against the site root
        if (caiPing.getImage().indexOf("http") == -1) {
            // The check only looks for "http" anywhere in the path; any image string without it
            // gets the fixed prefix added.
            mImageLoader.displayImage("http://www.dishes.example/" + caiPing.getImage(), viewHolder.dishImage, mOptions);
        } else {
            mImageLoader.displayImage(caiPing.getImage(), viewHolder.dishImage, mOptions);

        }
        viewHolder.dishName.setText(caiPing.getName());
        // The price is shown with the default string conversion, without the two-decimal
        // formatting the other dish adapter uses.
        viewHolder.dishPrice.setText(caiPing.getPrice() + "");

        // Edit mode shows the selection icon and removes the arrow; normal mode does the reverse.
        if (isEdit) {
            viewHolder.isSelectImage.setVisibility(View.VISIBLE);
            viewHolder.rightImage.setVisibility(View.GONE);
            // The selected or unselected icon follows the dish's isSelect flag and is set on each
            // bind, so a recycled row never keeps the icon from its previous dish.
            if (mList.get(position).getIsSelect()) {
                viewHolder.isSelectImage.setImageResource(R.drawable.cutom_folder_selected);
            } else {
                viewHolder.isSelectImage.setImageResource(R.drawable.cutom_folder_no_selected);
            }
        } else {
            viewHolder.isSelectImage.setVisibility(View.GONE);
            viewHolder.rightImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder {
        public ImageView dishImage;
        public ImageView rightImage;
        public ImageView isSelectImage;
        public TextView dishName;
        public TextView restName;
        public TextView dishStock;
        public TextView dishPrice;
        public TextView dishOperate;
    }


}
