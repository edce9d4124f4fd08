/*
 * Fills fineposter_gridview_item cells with each poster's title and image. The item's image path
 * is appended to a fixed base address before loading.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

import java.util.ArrayList;
import java.util.List;

/** 海报缩略图网格：标题和图片 */
public class GoodPosterGridAdapter extends ArrayAdapter<PosterGridItem> {

	public GoodPosterGridAdapter(Context context, List<PosterGridItem> list) {
		// Resource 0 is accepted because getView inflates its own layout. The list is copied, so
		// setData leaves the caller's list alone.
		super(context, 0, new ArrayList<PosterGridItem>(list));
	}

	public void setData(List<PosterGridItem> list) {
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fineposter_gridview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.poster_name)).setText(getItem(position).getTitle());
		// getImageUrl must return a path relative to the base, because whatever it returns is
		// appended rather than used on its own.
		ImageLoader.getInstance().displayImage("http://www.posters.example/" + getItem(position).getImageUrl(),
				(ImageView) convertView.findViewById(R.id.poster_image_view));
		return convertView;
	}
}
