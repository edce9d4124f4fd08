/*
 * Backs a grid of material files, each shown as a square thumbnail with a name and a selection
 * mark. The mark's visibility follows the adapter-wide isCanCheck flag, and its icon follows each
 * item's selected state. Thumbnails load through ImageLoader, either from a remote URI or from a
 * local path turned into a file URI.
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
import com.bratevio.vcanmou.adapter.entity.RestaurantMaterialFileGridItem;
import com.bratevio.vcanmou.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMaterialFileGridAdapter extends BaseAdapter {

	private static final String TAG = "MyMaterialFileGridAdapter";
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Only caching is configured here, so nothing is shown while a thumbnail loads or when it
	 * fails.
	 */
	private DisplayImageOptions mOptions = null;
	private List<RestaurantMaterialFileGridItem> mList;
	/**
	 * Controls whether selection marks are visible. setIsCanCheck does not refresh the grid, so
	 * the caller must trigger a redraw to see the change.
	 */
	private boolean isCanCheck = false;
	private LayoutInflater mInflater;
	private Resources mResources;
	private Context context;

	public RestaurantMaterialFileGridAdapter(Context context, List<RestaurantMaterialFileGridItem> list) {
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
	
	public void setIsCanCheck(boolean flag){
		isCanCheck = flag;
	}
	
	/**
	 * Copies the given elements into the adapter's own list. A null list keeps the current
	 * contents, or creates an empty list on the first call. The grid is refreshed either way.
	 */
	public void setData(final List<RestaurantMaterialFileGridItem> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<RestaurantMaterialFileGridItem>();
			}
			mList.clear();
			mList.addAll(list);
		} else {
			if (mList == null) {
				mList = new ArrayList<RestaurantMaterialFileGridItem>();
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
		ViewHolder holder;
		final int clickPosition = position;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.restaurant_material_file_grid_item, parent, false);
			holder = new ViewHolder();

			holder.mImage = (ImageView) convertView.findViewById(R.id.restaurant_material_file_image);
			holder.mName = (TextView) convertView.findViewById(R.id.restaurant_material_file_name);
			holder.mUseCount = (TextView) convertView.findViewById(R.id.restaurant_material_file_be_use_count);
			holder.mIsSelectedImage = (ImageView) convertView.findViewById(R.id.is_selected);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setImageAdaptationScreen(context, holder.mImage);

		// Visibility is set on every bind because recycled cells keep whatever state the last item
		// left them in.
		if(isCanCheck ){
			holder.mIsSelectedImage.setVisibility(View.VISIBLE);
		}else{
			holder.mIsSelectedImage.setVisibility(View.GONE);
		}
		// The icon is set even while the mark is hidden, so it is already correct once selection
		// is switched on.
		if(mList.get(clickPosition).getIsSleected()){
			holder.mIsSelectedImage.setImageResource(R.drawable.cutom_folder_selected);
		}else{
			holder.mIsSelectedImage.setImageResource(R.drawable.cutom_folder_no_selected);
		}
		holder.mName.setText(mList.get(position).getImageName());
		if(mList.get(position).getImageUrl()!=null){
			mImageLoader.displayImage(mList.get(position).getThumbnailUrl(), holder.mImage, mOptions);
		}else{
			mImageLoader.displayImage("file://"+mList.get(position).getThumbnailUrl(), holder.mImage, mOptions);
		}
		return convertView;
	}

	/**
	 * Makes square cells from three columns with four 2dp gaps. For example, a 1080px screen at
	 * density 3 gives 6px gaps and sides of (1080-24)/3 = 352px.
	 */
	private void setImageAdaptationScreen(Context context, ImageView image) {
		int screenWidth = DisplayUtil.getScreenWidth(context);
		ViewGroup.LayoutParams pra = image.getLayoutParams();
		int marginDp = DisplayUtil.dip2px(context, 2);
		pra.width = (screenWidth - marginDp*4)/ 3;
		pra.height = (screenWidth - marginDp*4)/ 3;
		image.setLayoutParams(pra);
	}

	private static class ViewHolder {
		public TextView mName; // 名字
		public TextView mUseCount;// 使用数量
		public ImageView mImage;
		public ImageView mIsSelectedImage; // 是否选择
	}

}
