/*
 * Supplies the cells of a horizontal picker that shows either ten fixed colour swatches or a set
 * of background drawables, switched through setList. setList must run before the adapter is
 * attached, because mList starts null and getCount reads it. The drawable list is decoded from
 * resources the first time background mode is chosen and is then kept for later switches.
 * setHaveStroke records one highlighted index, and getView paints that cell's overlay white while
 * every other cell gets a transparent overlay.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Object> mList;
    private List<Object> backgroundList=new ArrayList<Object>();
	/**
	 * Each entry is a hex colour string that getView passes to Color.parseColor, so any new entry
	 * must be in a format that parseColor accepts.
	 */
	private List<Object> styleList= new ArrayList<Object>(Arrays.asList("#d01818", "#85ab54", "#b9dcfa",
			"#e17924", "#a0a0a0", "#f67979", "#5cd2d9", "#066cc4", "#feef00", "#DE9C33"));
	Bitmap iconBitmap;
//	默认是样式图片列表
	private boolean isStyleChange = true; 
	private Resources resources;
	//	前景色 索引 表示 无 数据源 索引
	private int strokePosition = -1;
	
	public HorizontalListViewAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * true selects the colour list and false selects the drawables; either way the view is
	 * refreshed so the cells are rebuilt from the new list.
	 */
	public void setList(boolean boo) {
		isStyleChange = boo;
		if (isStyleChange) {
			mList = styleList;
		} else {
			// Decoding happens only while the list is empty, so switching modes repeatedly does
			// not append duplicate drawables.
			if (backgroundList.size() <= 0) {
				fillListViewData(mContext);
			}
			mList = backgroundList;
		}
		notifyDataSetChanged();
	}
	
	public boolean getIsStyleChange(){
		return isStyleChange;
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
	    // Recycled views already carry their ViewHolder as a tag, so the findViewById lookups run
	    // only once per inflated view.
	    if (convertView == null) {
             holder = new ViewHolder();
	         convertView = mInflater.inflate(R.layout.layout_imageview, null);
	         holder.layout_imageview = (ImageView) convertView.findViewById(R.id.layout_imageview);
	         holder.layout_view = (View)convertView.findViewById(R.id.layout_view);
	       
	        convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
	    
	    if (isStyleChange ) {
	    	if (resources == null) {
	    		resources = mContext.getResources();
	    	}
	    	
	    	holder.url= mList.get(position).toString();
	    	holder.layout_imageview.setBackgroundColor(Color.parseColor((String)mList.get(position)));
		}else {
			// Index 0 is the "add" drawable, which has no image path, so its holder keeps whatever
			// url it already had; position 5, for example, gets "/Content/images/vcm_bg/5.jpg".
			if (position != 0) {
				holder.url = String.format("/Content/images/vcm_bg/%d.jpg",position).toString();
			}
			holder.layout_imageview.setBackground(((Drawable)mList.get(position)));
		}
	    
	    if (strokePosition == position) {
	    	holder.layout_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.layout_view.setBackgroundColor(Color.parseColor("#00000000"));
		}
	    
		return convertView;
	}
	
	
	/**
	 * In background mode, index 0 (the "add" entry) is ignored, so the current highlight stays
	 * where it was.
	 */
	public void setHaveStroke (int position) {
		if (getIsStyleChange()) {
			strokePosition = position;
			notifyDataSetChanged();
		} else {
			if (position != 0) {
				strokePosition = position;
				notifyDataSetChanged();
			}
	 	}
	}
	
	private void fillListViewData(Context context){
		if (resources == null) {
    		resources = context.getResources();
    	}
		// The bounds-only pass reads the add image's dimensions, and the sample size computed for
		// an 80 by 120 target is then reused for all thirty style images.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, R.drawable.home_style_setting_add,opts);
		opts.inSampleSize =ImageTools.calculateInSampleSize(opts, 80, 120);
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeResource(resources, 
				R.drawable.home_style_setting_add);
		Drawable drawable = FileUtil.bitmap2Drawable(resources, bmp);
		backgroundList.add(drawable);
		// Appends resources homepage_style_0 through homepage_style_29 after the add entry, giving
		// 31 entries in total, so style image i sits at index i + 1.
		for (int i=0;i<30;i++) {
			String partPicName = String.format("%s_%d", "homepage_style",i);
			bmp = BitmapFactory.decodeResource(resources, FileUtil.getDrawableResIdByName(partPicName),opts);
			drawable = FileUtil.bitmap2Drawable(resources,bmp);
			backgroundList.add(drawable);
			if (bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}
	
	/**
	 * Caches the two child views of a cell, along with the value assigned in getView, so recycled
	 * views skip repeated lookups.
	 */
	public static class ViewHolder {
		 public   ImageView layout_imageview;
		 public   View layout_view;
		 public String url; 
	}
}
