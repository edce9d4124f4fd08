/*
 * Shows picked images as rows, each with a thumbnail loaded from a local file path, an edit time
 * and an editable name. setData copies items into the adapter's own list and refreshes. Each row's
 * name field carries its current position in its tag. When the field loses focus, the cleaned text
 * is written back into that item, so getNameList returns the edited items.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.EditUpLoadImageListItem;
import com.bratevio.vcanmou.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片列表 适配器
 */
public class EditUpLoadImageListAdapter extends BaseAdapter {
	private static final String TAG = "EmployeeImageFloderListAdapter";
	private Resources mResources;
	private LayoutInflater mInflater;
	private List<EditUpLoadImageListItem> mList;
	private Context context;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Caches decoded images on disk and in memory, scales them down by whole-number sample sizes,
	 * and uses RGB_565, which takes two bytes per pixel instead of four.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

	public EditUpLoadImageListAdapter(Context context, 
			List<EditUpLoadImageListItem> list) {
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.context = context;
		setData(list);
	}
	
	
	/**
	 * Returns null rather than an empty list, so callers must null-check. Otherwise it returns the
	 * live internal list, not a copy.
	 */
	public List<EditUpLoadImageListItem> getNameList(){
		return mList.size() == 0 ? null : mList;
	}
	
	
	/**
	 * Copies the items, so later changes to the caller's list don't show until setData runs again.
	 * A null argument keeps the current items, or creates an empty list on the first call, and
	 * still refreshes.
	 */
	public void setData(List<EditUpLoadImageListItem> list) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.edit_up_load_image_item, 
					parent, false);
			viewHolder = new ViewHolder();
            viewHolder.upLoadTime = (TextView) convertView.findViewById(R.id.up_load_time);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.edit_up_image);
            viewHolder.imageName = (EditText) convertView.findViewById(R.id.imageName);
            // The listener is attached once per inflated row and then reused for other positions,
            // so it reads the position from the tag at focus-loss time instead of capturing it.
            viewHolder.imageName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // 当前绑定的位置保存在输入框的 tag 中
                        int itemPosition = (Integer) v.getTag();
                    	EditUpLoadImageListItem itemInfo = new EditUpLoadImageListItem();
                    	itemInfo = mList.get(itemPosition);
                        String name = ((EditText) v).getText().toString();
                        String newName = StringUtils.deletetAppointSubString(" ", name);
                        String newNameRkong = StringUtils.StringFilter(newName);
                        // If the cleaned text is empty it is ignored, so clearing the field keeps
                        // the stored name, and the next bind shows that name again.
                        if (!TextUtils.isEmpty(newNameRkong)) {
                        	itemInfo.setImageName(newNameRkong);
                        	mList.set(itemPosition, itemInfo);
                        }
                    }
                }
            });
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This must be set on every bind, because recycled rows keep their first listener. Without
		// it, an edit would be saved into the item the row showed before.
		viewHolder.imageName.setTag(position);
		viewHolder.imageName.setText(mList.get(position).getImageName());
		mImageLoader.displayImage("file://" 
				+ mList.get(position).getImageUrl(), viewHolder.image, mOptions);
		viewHolder.upLoadTime.setText(mList.get(position).getEditTime());
		return convertView;
	}

	private static class ViewHolder {
		   public EditText imageName;
		   public TextView upLoadTime;
	       public ImageView image;
	}

}
