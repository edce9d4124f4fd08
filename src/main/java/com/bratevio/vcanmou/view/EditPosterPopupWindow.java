/*
 * Action sheet for a single poster grid item with six action buttons and a return button. The
 * constructor keeps the PosterGridItem, looks up the buttons and the backdrop in the supplied
 * layout, and plays the slide-up and fade-in animations. Each action button sends one of the
 * constants below to the EditPosterCallBack and then closes the window. Return and backdrop taps
 * only close it. The callback must be set with setEditPosterCallBaack before any action button is
 * tapped, because onClick calls it without a null check.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;

/**
 * 
 * 海报操作
 * 
 */
public class EditPosterPopupWindow extends PopupWindow implements OnClickListener {
	
	private View mRootView = null;
	private EditPosterCallBack mCallBack;
    private RelativeLayout backGroundLayout;//背景布局
    
    private LinearLayout windowLayout;//window弹出的布局
    
    /**
     * Action codes 1 to 6 passed to EditPosterCallBack.result; each one matches exactly one button
     * case in onClick.
     */
    public static final int SEE_POSTER = 1;
    public static final int EDIT_POSTER = 2;
    public static final int COLLECTION_POSTER = 3;
    public static final int DELETE_POSTER = 4;
    public static final int RELEASE_POSTER = 5;
    public static final int FENGXIANG_POSTER = 6;
    
    private Button mSeePoster;
    private Button mEditPoster;
    private Button mCollectionPoster;
    private Button mDeletePoster;
    private Button mReleasePoster;
    private Button mEditPosterReturn;

	private Context context;
	
	//单个海报属性
	private PosterGridItem posterGridItem;
	
	public EditPosterPopupWindow(Context context,View popupView,PosterGridItem td) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = popupView;
		posterGridItem = td;
		this.setOutsideTouchable(true);
		// An empty background lets outside touches and the back key dismiss the window on older
		// platform releases.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);

		findView();
		initData();
		initAnim();
	}

	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout)  mRootView.findViewById(R.id.edit_poster_wondow_layout);
		
		// Tapping the dimmed backdrop closes the sheet without reporting any action.
		backGroundLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mSeePoster = (Button) mRootView.findViewById(R.id.see_poster);
		mEditPoster = (Button) mRootView.findViewById(R.id.edit_poster);
		mCollectionPoster = (Button) mRootView.findViewById(R.id.collection_poster);
		mDeletePoster = (Button) mRootView.findViewById(R.id.delete_poster);
		mReleasePoster = (Button) mRootView.findViewById(R.id.release_poster);
		mEditPosterReturn = (Button) mRootView.findViewById(R.id.edit_poster_return);
		
		mSeePoster.setOnClickListener(this);
		mEditPoster.setOnClickListener(this);
		mCollectionPoster.setOnClickListener(this);
		mDeletePoster.setOnClickListener(this);
		mReleasePoster.setOnClickListener(this);
		mEditPosterReturn.setOnClickListener(this);
		
		// The sixth action button is looked up here and stored in a field declared further down
		// the class, next to the callback setter.
		fenxiang_poster = (Button) mRootView.findViewById(R.id.fenxiang_poster);
		fenxiang_poster.setOnClickListener(this);
		
	}

	private void initAnim() {
		//弹出布局和背景布局动画
    	Animation windowAnimation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
    	windowLayout.startAnimation(windowAnimation);
    	
    	Animation backAnimation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
    	backGroundLayout.startAnimation(backAnimation);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// In every reporting case result is called before dismiss. Ids not listed fall through to
		// default and leave the window open.
		switch (v.getId()) {
		case R.id.see_poster:
			mCallBack.result(SEE_POSTER);
			dismiss();
			break;
		case R.id.collection_poster:
			mCallBack.result(COLLECTION_POSTER);
			dismiss();
			break;
		case R.id.edit_poster_return:
			dismiss();
			break;
		case R.id.edit_poster:
			mCallBack.result(EDIT_POSTER);
			dismiss();
			break;
		case R.id.fenxiang_poster:
			mCallBack.result(FENGXIANG_POSTER);
			dismiss();
			break;
		case R.id.delete_poster:
			mCallBack.result(DELETE_POSTER);
			dismiss();
			break;
		case R.id.release_poster:
			mCallBack.result(RELEASE_POSTER);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface EditPosterCallBack {
		public void result(int TYPE);
	}

	/**
	 * Assigned in findView and handled by the FENGXIANG_POSTER case in onClick.
	 */
	private Button fenxiang_poster;
	/**
	 * Replaces any earlier callback, because only one listener is kept.
	 */
	public void setEditPosterCallBaack(EditPosterCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	
}
