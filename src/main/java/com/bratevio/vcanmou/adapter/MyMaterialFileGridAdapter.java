/*
 * Shows material files as a grid of square thumbnails, each with a name and a selection marker.
 * setData copies items into the adapter's own list. isCanCheck decides whether the marker is
 * shown, while each item's selected flag decides which marker image is drawn. Cells are sized from
 * the screen width so three fit across a row. The cell at index 4 is visible only when the stored
 * permissions pass PreferenceUtils.isHavePermission.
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
import com.bratevio.vcanmou.adapter.entity.MyMaterialFileGridItem;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 素材文件列表 适配器
 */
public class MyMaterialFileGridAdapter extends BaseAdapter {
	private static final String TAG = "MyMaterialFileGridAdapter";
	private Resources mResources;
	private LayoutInflater mInflater;
	private List<MyMaterialFileGridItem> mList;
	private Context context;
	/**
	 * This is read only in getView. setIsCanCheck doesn't refresh the grid, so callers need
	 * notifyDataSetChanged before the markers appear or disappear.
	 */
	private boolean isCanCheck = false;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = null;

	public MyMaterialFileGridAdapter(Context context, 
			List<MyMaterialFileGridItem> list) {
		mOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true).build();
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.context = context;
		setData(list);
	}
	

	public boolean getIsCanCheck(){
		return isCanCheck;
	}

	public void setIsCanCheck(boolean boo){
		isCanCheck = boo;
	}

	/**
	 * Copies the items into the adapter's list. A null argument keeps the current items, or
	 * creates an empty list on the first call, and the grid is refreshed either way.
	 */
	public void setData(List<MyMaterialFileGridItem> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<>();
			}
			mList.clear();
			mList.addAll(list);
		} else {
			if (mList == null) {
				mList = new ArrayList<>();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final int clickPosition = position;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_material_file_grid_item, 
					parent, false);
			viewHolder = new ViewHolder();
            viewHolder.mImage = (ImageView) convertView.findViewById(R.id.my_material_file_image);
            viewHolder.mIsSelectedImage = (ImageView) convertView.findViewById(R.id.is_selected);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.my_material_file_name);
            viewHolder.mUseCount= (TextView) convertView.findViewById(R.id.my_material_file_be_use_count);
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//根据权限判断是否显示该项
		convertView.setVisibility(View.VISIBLE);
		// Only index 4 is checked. Its visibility follows PreferenceUtils.isHavePermission for a
		// one-element list holding the code "2001".
		if (position == 4) {
			List<String> strList = new ArrayList<>();
			strList.addAll(Arrays.asList("2001"));
			boolean boo = PreferenceUtils.isHavePermission(context,strList );
			if (boo) {
				convertView.setVisibility(View.VISIBLE);
			} else {
				convertView.setVisibility(View.GONE);
			}
		}
		
		if (isCanCheck) {
			viewHolder.mIsSelectedImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mIsSelectedImage.setVisibility(View.GONE);
		}
		// The marker image is chosen from the item's flag even while the marker is hidden. That
		// way it is already correct when selection mode is switched on.
		if (mList.get(clickPosition).getIsSleected()) {
			viewHolder.mIsSelectedImage.setImageResource(R.drawable.cutom_folder_selected);
		} else {
			viewHolder.mIsSelectedImage.setImageResource(R.drawable.cutom_folder_no_selected);
		}
		setImageAdaptationScreen(context, viewHolder.mImage);
		viewHolder.mName.setText(mList.get(position).getImageName());
		if (mList.get(position).getThumbnailUrl()!=null) {
			mImageLoader.displayImage(mList.get(position).getThumbnailUrl(), 
					viewHolder.mImage, mOptions);
		} else {
		    mImageLoader.displayImage("file://" 
				+ mList.get(position).getThumbnailUrl(), viewHolder.mImage, mOptions);
		}
		return convertView;
	}

	/**
	 * Makes the thumbnail a square, one third of the screen width after subtracting four times the
	 * spacing DisplayUtil.dip2px returns for 2. For example, a 1080-pixel width with a 6-pixel
	 * spacing gives (1080 - 24) / 3 = 352 pixels per side. Integer division drops any remainder.
	 */
	private void setImageAdaptationScreen(Context context, ImageView image) {
		int width = DisplayUtil.getScreenWidth(context);
		ViewGroup.LayoutParams pra = image.getLayoutParams();
		int dip = DisplayUtil.dip2px(context, 2);
		pra.width =  (width - 4 * dip) / 3;
		pra.height = (width - 4 * dip) / 3;
		image.setLayoutParams(pra);
	}

	private static class ViewHolder {
	       public ImageView mImage;
	       public TextView mName;
	       public ImageView mIsSelectedImage;
	       public TextView mUseCount;
	}

}
