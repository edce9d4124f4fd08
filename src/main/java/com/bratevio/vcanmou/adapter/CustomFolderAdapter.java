/*
 * Shows a list of custom folders, each with a name over a background image that is stretched to
 * the screen width. It can also show a selection marker per folder. setData copies the caller's
 * items into its own list and refreshes the view. setIsCanCheck only switches whether the marker
 * is visible; each item's selected flag chooses the marker's icon. The background image's pixel
 * size is read once from the first bound row and then used to scale every row's image.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.CustomFolderListItem;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.ImageTools;

import java.util.ArrayList;
import java.util.List;

public class CustomFolderAdapter extends BaseAdapter {
	private static final String TAG = "CustomFolderAdapter";
	private LayoutInflater mInflater;
	private List<CustomFolderListItem> mList;
	private Context context;
	private Resources mResources;
	private int width;
	private int height;
	private Drawable bgDrawable;
	/**
	 * Only controls whether the marker is visible; the marker's icon is still set on every bind
	 * from the item's selected flag.
	 */
	private boolean isCanCheck = false;
	

	public boolean getIsCanCheck() {
		return isCanCheck;
	}

	public void setIsCanCheck(boolean isCanCheck) {
		this.isCanCheck = isCanCheck;
	}

	public CustomFolderAdapter(Context context, List<CustomFolderListItem> list) {
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.context = context;
		this.setData(list);
		
	}
	

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list do not
	 * reach the adapter. A null argument keeps the current contents and still triggers a refresh.
	 */
	public void setData(List<CustomFolderListItem> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<CustomFolderListItem>();
			}
			mList.clear();
			mList.addAll(list);
		} else {
			if (mList == null) {
				mList = new ArrayList<CustomFolderListItem>();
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
	private static class ViewHolder {
		public TextView folderNameTxt;
		public ImageView folderBgImage;
		public ImageView mIsSelectedImage;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final int clickPosition = position;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.custom_folder_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.folderNameTxt = (TextView) convertView.findViewById(R.id.custom_folder_item_name);
			viewHolder.folderBgImage = (ImageView) convertView
					.findViewById(R.id.custom_folder_item_bg_iv);
			viewHolder.mIsSelectedImage = (ImageView) convertView
					.findViewById(R.id.is_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(isCanCheck){
			viewHolder.mIsSelectedImage.setVisibility(View.VISIBLE);
		}else {
			viewHolder.mIsSelectedImage.setVisibility(View.GONE);
		}
		if(mList.get(clickPosition).getIsSleected()){
			viewHolder.mIsSelectedImage.setImageResource(R.drawable.cutom_folder_selected);
		}else {
			viewHolder.mIsSelectedImage.setImageResource(R.drawable.cutom_folder_no_selected);
		}
		// The first bind takes the drawable from the row layout and converts it to a bitmap just
		// to read its width and height. These are cached in width and height for every later row.
		if(bgDrawable==null){
			bgDrawable = viewHolder.folderBgImage.getDrawable();
			Bitmap bitmap = ImageTools.drawableToBitmap(bgDrawable);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		//根据不同的分辨率缩放图片大小
		setImageAdaptationScreen(context,viewHolder.folderBgImage,width,height);
		if(mList.size()>0){
			CustomFolderListItem member = mList.get(position);
			viewHolder.folderNameTxt.setText(member.getFolderName());
		}
		return convertView;
	}
	
	/**
	 * 根据分辨率缩放图片
	 * @param context
	 * @param image
	 * @param width
	 * @param height
	 */
	private void setImageAdaptationScreen(Context context,ImageView image,int width,int height){
    	// Makes the image as wide as the screen less a margin on each side, and keeps the source
    	// aspect ratio for the height.
    	int width2 = DisplayUtil.getScreenWidth(context);
    	ViewGroup.LayoutParams pra= image.getLayoutParams();
    	int margin = DisplayUtil.dip2px(context, 10.0f);
    	int w = (width2 - 2 * margin);
        // The multiplication runs before the division to keep precision in integer arithmetic.
        // Example: screen 1080, margin 30, source 600x300 gives w = 1020 and h = 1020*300/600 =
        // 510.
        int h = w * height/width;  
        pra.width = w;
        pra.height = h;
        image.setLayoutParams(pra);
    }
	
}
