/*
 * Shows a full-screen popup with two grids for an image frame: eight colour swatches and four
 * thickness options. The choices are written to the static
 * FontAndImageParamesUtil.imageFrameColorIndex and imageThicknessIndex. The constructor runs
 * findView, initData and initAnim in that order, since the last two use the views that findView
 * looks up. Both grids share one item-click handler, which tells them apart by the ID of the
 * tapped item view. Choosing a colour leaves the popup open, while choosing a thickness stores it
 * and closes the popup.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.FontEditImageAdapter;
import com.bratevio.vcanmou.adapter.FontEditTextAdapter;
import com.bratevio.vcanmou.adapter.entity.FontEditImage;
import com.bratevio.vcanmou.utils.FontAndImageParamesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description:PopupWindow
 *这个类用来选择图片边框
 **/
public class ImageFramePopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	//根View
	private View mRootView = null;
	//边框颜色，边框粗细
	private GridView mGridView,mTextGridview;
	
	private LinearLayout backGroundLayout;
	private LinearLayout windowLayout;
	 
	private List<FontEditImage> mList;
	
	FontEditImageAdapter fontEditimageAdapter = null;
	FontEditTextAdapter fontEditTextAdapter = null;
	
	private Context context;
	
	
	public ImageFramePopupWindow(Context context,View view){
		// Full-screen and focusable (the final true), with the caller's inflated view as content.
		super(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		this.context = context;
		mRootView = view;
		setOutsideTouchable(true);
		// The background drawable lets setOutsideTouchable work on older Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// initData and initAnim use the grids and layouts that findView assigns, so findView must
		// run first.
		findView();
		initData();
		initAnim();
	}
	//初始化控件
	private void findView(){
		mGridView = (GridView)mRootView.findViewById(R.id.image_edit_image_grid);
		mTextGridview = (GridView)mRootView.findViewById(R.id.image_edit_text_grid);
		// One listener serves both grids; onItemClick checks the tapped item view's ID, not which
		// grid was the parent.
		mGridView.setOnItemClickListener(this);
		mTextGridview.setOnItemClickListener(this);	
		
		backGroundLayout = (LinearLayout)mRootView.findViewById(R.id.font_wondow_backgroud_layout);
		windowLayout = (LinearLayout)mRootView.findViewById(R.id.font_wondow_layout); 
		// Because the popup covers the whole screen, this background layout is what closes it on a
		// tap outside the panel.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initAnim(){
		final Animation anim = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(anim);
		Animation disAnim = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(disAnim);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){		
		
		// The order of these additions fixes what each stored colour index means: 0 is
		// font_edit_bg_color_touming through 7 for font_edit_bg_color_huang. Reordering them
		// changes how saved indices are read.
		mList = new ArrayList<FontEditImage>();
		FontEditImage fdImage = new FontEditImage();
		fdImage.setImageId(R.drawable.font_edit_bg_color_touming);
		mList.add(fdImage);
		
		FontEditImage fdImage1 = new FontEditImage();
		fdImage1.setImageId(R.drawable.font_edit_bg_color_hei);		
		mList.add(fdImage1); 
		
		FontEditImage fdImage2 = new FontEditImage();
		fdImage2.setImageId(R.drawable.font_edit_bg_color_hong);
		mList.add(fdImage2);
		
		FontEditImage fdImage3 = new FontEditImage();
		fdImage3.setImageId(R.drawable.font_edit_bg_color_lan);
		mList.add(fdImage3);
		
		FontEditImage fdImage4 = new FontEditImage();
		fdImage4.setImageId(R.drawable.font_edit_bg_color_lv);
		mList.add(fdImage4);
		
		FontEditImage fdImage5 = new FontEditImage();
		fdImage5.setImageId(R.drawable.font_edit_bg_color_zi);
		mList.add(fdImage5);
		
		FontEditImage fdImage6 = new FontEditImage();
		fdImage6.setImageId(R.drawable.font_edit_bg_color_feng);
		mList.add(fdImage6);
		
		FontEditImage fdImage7 = new FontEditImage();
		fdImage7.setImageId(R.drawable.font_edit_bg_color_huang);
		mList.add(fdImage7);		
		
		// The swatch adapter gets the list and the colour index currently stored.
		fontEditimageAdapter = new FontEditImageAdapter(context,R.layout.font_edit_image_item,
				mList,FontAndImageParamesUtil.imageFrameColorIndex);
		mGridView.setAdapter(fontEditimageAdapter);
		
		// Four labels, indices 0 to 3: "无" (none) is 0 and, for example, "10" is 2. The trailing
		// comma adds no element.
		String[] textArray = new String[] { "无", "5", "10", "15",};       
		       
		fontEditTextAdapter = new FontEditTextAdapter(context,R.layout.font_edit_text_item,
				textArray,FontAndImageParamesUtil.imageThicknessIndex);
		mTextGridview.setAdapter(fontEditTextAdapter);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Item views from the colour grid and the text grid carry different IDs, which picks the
		// branch. An item with neither ID is ignored.
		switch (view.getId()) {
		case R.id.font_edit_item_image_layout://边框颜色
			// Picking a colour updates the stored index and the highlight but does not dismiss, so
			// the user can still choose a thickness in the same popup.
			FontAndImageParamesUtil.imageFrameColorIndex = position;
			fontEditimageAdapter.setItemClickPositon(position);
			break;
		case R.id.font_edit_item_text_layout://边框粗细
			// Picking a thickness is treated as the final step and closes the popup.
			FontAndImageParamesUtil.imageThicknessIndex = position;
			fontEditTextAdapter.setItemClickPositon(position);
			dismiss();
			break;
		default:
			break;
		}
	}

}
