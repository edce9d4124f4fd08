/*
 * Shows a full-screen popup with a grid of six image-animation choices and stores the chosen
 * position in the static FontAndImageParamesUtil.imageAnimationIndex. The constructor runs
 * findView, then initData, then initAnim on the caller's inflated view. findView looks up the
 * views that the other two use and attaches the listeners. Picking an item stores its index,
 * updates the adapter's selection and closes the popup. Tapping the background layout closes it
 * without changing anything.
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

import java.util.List;

/**
 *@Description:PopupWindow
 *这个类用来选择图片动画
 **/
public class ImageAnimationPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	//根View
	private View mRootView = null;
	//动画选项
	private GridView mTextGridview;
	
	private LinearLayout backGroundLayout;
	private LinearLayout windowLayout;
	 
	private List<FontEditImage> mList;
	
	FontEditImageAdapter fontEditimageAdapter = null;
	FontEditTextAdapter fontEditTextAdapter = null;
	
	private Context context;
	
	
	public ImageAnimationPopupWindow(Context context,View view){
		// The caller's inflated view becomes the content, sized to fill the screen both ways; the
		// final true makes the window focusable.
		super(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		this.context = context;
		mRootView = view;
		setOutsideTouchable(true);
		// A non-null background drawable is needed for setOutsideTouchable to take effect on older
		// Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// Order matters: initData and initAnim use the grid and layouts that findView assigns, so
		// calling either first would throw a NullPointerException.
		findView();
		initData();
		initAnim();
	}
	//初始化控件
	private void findView(){
		
		mTextGridview = (GridView)mRootView.findViewById(R.id.image_edit_text_grid);
		mTextGridview.setOnItemClickListener(this);	
		
		backGroundLayout = (LinearLayout)mRootView.findViewById(R.id.font_wondow_backgroud_layout);
		windowLayout = (LinearLayout)mRootView.findViewById(R.id.font_wondow_layout); 
		// The popup fills the screen, so no touch lands outside it; this background layout serves
		// as the tap-to-close area instead.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initAnim(){
		// Both animations start here in the constructor, on the panel and its background, not when
		// the popup is shown.
		final Animation anim = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(anim);
		Animation disAnim = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(disAnim);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		
		// A label's position in this array is the value that gets stored, e.g. tapping "上飞入"
		// stores 3; index 0 is "无" (none).
		String[] textArray = new String[] { "无", "左飞入", "右飞入", "上飞入","下飞入","淡入"};       
		       
		// The adapter gets the item layout, the labels and the index currently stored.
		fontEditTextAdapter = new FontEditTextAdapter(context,R.layout.font_edit_text_item,
				textArray,FontAndImageParamesUtil.imageAnimationIndex);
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
		// The switch is on the ID of the tapped item's view, not on the grid. Taps on items whose
		// root view lacks this ID are ignored.
		switch (view.getId()) {   
		case R.id.font_edit_item_text_layout://动画
			// The static index outlives this popup, so a popup built later passes this value to
			// its adapter.
			FontAndImageParamesUtil.imageAnimationIndex = position;
			fontEditTextAdapter.setItemClickPositon(position);
			dismiss();
			break;
		default:
			break;
		}
	}

}
