/*
 * Feeds an ExpandableListView with dish categories as groups and their dishes as children. Each
 * dish row shows its photo, name, sale state and price, and can show a delete checkbox whose ticks
 * are counted into a label. Taps on a category's edit or delete button reach this adapter's
 * onClick, then a confirmation dialog, then an HttpController call. On success the adapter either
 * patches its list and re-notifies, or asks the CallBackFreshImp to reload the page. Dish rows
 * feed touches to one shared gesture detector, so a single tap opens ViewDishesActivity. Each
 * row's SwipeLayout reports open and close events, so opening one row closes the row opened before
 * it.
 */
package com.bratevio.vcanmou.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.MenuSettingActivity;
import com.bratevio.vcanmou.activity.ViewDishesActivity;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.adapter.entity.DishesEntity.Dishes;
import com.bratevio.vcanmou.fragment.MenuSettingFragment;
import com.bratevio.vcanmou.model.CallBackFreshImp;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.swipe.SwipeLayout;
import com.bratevio.vcanmou.swipe.SwipeLayout.OnLayout;
import com.bratevio.vcanmou.swipe.SwipeLayout.SwipeListener;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.DialogUtil.DialogCallBack;
import com.bratevio.vcanmou.utils.DialogUtil.DialogCancelCallBack;
import com.bratevio.vcanmou.utils.DialogUtil.DialogClickCallBack;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.LogUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CircleImageView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Also acts as the click listener for the edit and delete buttons of every category row. The
 * single handler tells them apart by view id and finds the category through the ParentViewHolder
 * stored as the view's tag.
 */
public class MenuSettingExpandableListViewAdapter extends BaseExpandableListAdapter implements OnClickListener {
	/**
	 * Reassigned on every getChildView call, whether the row is inflated or recycled. It is a
	 * field rather than a local, so the image-loading listener created in getChildView reads its
	 * value at the moment a callback fires.
	 */
	private ViewHolder viewHolder;//二级索引的viewholder
	private static final String TAG = "MenuSettingExpandableListViewAdapter_tag";
	/**
	 * Invoked after a successful server edit or delete whenever the adapter reloads the page
	 * instead of patching its own list. ReturnToCallFragment also forwards to it.
	 */
	private CallBackFreshImp callBackFresh;
	/**添加菜品截图有关**/
	private ImageLoader mImageLoader;
	/**
	 * Built once in the constructor with memory and disc caching enabled, and passed to every
	 * displayImage call.
	 */
	private DisplayImageOptions mOptions;
	/**
	 * Default dish picture, decoded on the first child bind and reused afterwards. It is shown for
	 * empty image URLs, while a load is starting, and when a load fails.
	 */
	private Bitmap morenBitmap;
	
	/** 承载本适配器的列表 **/
	private ListView menu_setting_expandlistview;

	/**
	 * 源数据
	 **/
	private List<DishesEntity> dishesEntityList = null;
	
	/**
	 * 完整的源数据，只显示一个分组时用于同步删除
	 **/
	private List<DishesEntity> dishesEntityList_save = null;
	
	private Context mContext;
	/**
	 * Request parameters shared by the category edit, category delete and dish delete paths. Each
	 * path clears the map before refilling it, so keys from an earlier request don't reach the
	 * next one.
	 */
	private HashMap<String, Object> paramsMap;
	/**只显示一个一级分组时使用的临时集合，先清空再放入该分组，然后替换源数据
	 */
	private List<DishesEntity> oneDishesEntityList = new ArrayList<DishesEntity>();

	/**
	 * Shows how many checkboxes are ticked, as 共：N条. It is rewritten each time the user presses a
	 * checkbox.
	 */
	private TextView show_count_tv;
	
	/**
	 * Background for an empty result. notifyDataSetChanged shows it only while a search is active
	 * and no category remains.
	 */
	private LinearLayout ll_background;
	
	private LinearLayout menu_setting_tab3_lly;
	private View separat_view;
	
	/**
	 * A single detector shared by every child row. A row's touch listener points the gesture
	 * listener at the touched row before handing it each event.
	 */
	private GestureDetectorCompat mGestureDetector;
	private DefaultGestureListener defaultGestureListener;
	
	/**
	 * When true, setDishesEntityList shows just one category from the list it is given. A category
	 * deleted on the server is then also removed from the full list at the same index.
	 */
	private boolean oneEntity = false;//表示是否只显示一个一级列表属性
	
	
	/**
	 * Controls whether getChildView shows the delete checkbox on each dish row.
	 */
	private boolean isShowCheckBox = false;
	
	/**
	 * Selection state keyed by dish id rather than row position, so a tick stays with its dish
	 * when rows are recycled. setShowCheckBox seeds every current dish with false.
	 */
	private Map<Integer,Boolean> checkBoxMap = new HashMap<Integer,Boolean>();//是否选中删除复选框
	
	/**
	 * Category index captured when the rename request is sent. The response handler reads it back
	 * to choose between a page reload and an in-place rename.
	 */
	protected int editPosition;
	/**
	 * New category name from the dialog, kept so the asynchronous response can apply it.
	 */
	protected String tempEditTextValue;

	/**
	 * 构造器
	 */
	public MenuSettingExpandableListViewAdapter(Context mContext, List<DishesEntity> dishesEntityList, 
			ListView menu_setting_expandlistview,
			TextView show_count_tv, LinearLayout ll_background, View separat_view, LinearLayout menu_setting_tab3_lly, CallBackFreshImp callBackFresh) {
		// The same list object is stored as both the shown list and the full list. Until
		// setDishesEntityList separates them, a removal through either field changes both.
		this.ll_background = ll_background;
		this.show_count_tv = show_count_tv;
		this.mContext = mContext;
		this.dishesEntityList = dishesEntityList;
		dishesEntityList_save = dishesEntityList;
		this.menu_setting_expandlistview = menu_setting_expandlistview;
		
		this.separat_view = separat_view;
		this.menu_setting_tab3_lly = menu_setting_tab3_lly;
		
		this.callBackFresh = callBackFresh;

		/** 添加菜品截图有关 **/
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();
		
		// The listener is created first so the detector wraps this exact instance. Row touch
		// listeners later update it through returnObject.
		defaultGestureListener = new DefaultGestureListener(mContext);
		mGestureDetector = new GestureDetectorCompat(mContext,defaultGestureListener);
	}
	
	
	private boolean isFragmentEnter = false;
	public void setFragmentEnter(boolean bool){
		this.isFragmentEnter = bool;
	}

	/**
	 * Returns the whole dish list of the group, whatever childPosition is. getChildView looks up
	 * the individual dish itself.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return dishesEntityList.get(groupPosition).getDishes();
	}

	/**
	 * A child's id is simply its position, which matches hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Binds one dish row. It reuses or inflates the view, points the swipe listeners at this
	 * position, and installs the touch, checkbox and delete handlers. It then fills in the image,
	 * name, sale state and price.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.menu_setting_listview_adapter_adapter_view,null);
			
			viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
			
			viewHolder.back_lly = (LinearLayout) convertView.findViewById(R.id.back_lly);
			viewHolder.photo_circle_view = (CircleImageView) convertView.findViewById(R.id.photo_circle_view);
			viewHolder.name_sub_tv = (TextView) convertView.findViewById(R.id.name_sub_tv);
			viewHolder.name_state_tv = (TextView) convertView.findViewById(R.id.name_state_tv);
			viewHolder.role_name_tv = (TextView) convertView.findViewById(R.id.role_name_tv);
			viewHolder.staff_account_item_lly = (LinearLayout) convertView.findViewById(R.id.staff_account_item_lly);
			viewHolder.front_lly = (LinearLayout) convertView.findViewById(R.id.front_lly);
			viewHolder.separate_line_view = convertView.findViewById(R.id.separate_line_view);
			viewHolder.state_checkbox = (CheckBox) convertView.findViewById(R.id.state_checkbox);
			viewHolder.state_checkbox_lly = (LinearLayout) convertView.findViewById(R.id.state_checkbox_lly);
			viewHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
			viewHolder.swipeLayout = (SwipeLayout)convertView.findViewById(R.id.swipe);
			
			// On first inflation the swipe listeners are created once and stored in a ValueBox
			// under the R.id.swipe tag. A recycled row can then retarget these same listener
			// objects to its new position.
			if(viewHolder.swipeLayout!=null)
			{
				OnLayoutListener onLayoutListener = new OnLayoutListener(groupPosition,childPosition);
				SwipeMemory swipeMemory = new SwipeMemory(groupPosition, childPosition);
				viewHolder.swipeLayout.addSwipeListener(swipeMemory);
				viewHolder.swipeLayout.addOnLayoutListener(onLayoutListener);
				viewHolder.swipeLayout.setTag(R.id.swipe, new ValueBox(groupPosition,childPosition,swipeMemory,onLayoutListener));
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
			viewHolder.swipeLayout = (SwipeLayout)convertView.findViewById(R.id.swipe);
			viewHolder.swipeLayout.addSwipeListener(new SwipeListener() {
				
				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
				}
				
				@Override
				public void onOpen(SwipeLayout layout) {
				}
				
				@Override
				public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
				}
				
				@Override
				public void onClose(SwipeLayout layout) {
				}
			}); 
			// 处理swipe
			if(viewHolder.swipeLayout!=null)
			{
				// Retargets the listeners created at inflation so open/close bookkeeping refers to
				// the position now shown. For example, a view first inflated for (0,2) and reused
				// for (1,0) reports (1,0) from then on.
				ValueBox valueBox = (ValueBox) viewHolder.swipeLayout.getTag(R.id.swipe);
				valueBox.swipeMemory.setPosition(groupPosition,childPosition);
				valueBox.onLayoutListener.setPosition(groupPosition,childPosition);
				valueBox.groupPosition=groupPosition;
				valueBox.childPosition=childPosition;
			}
		}
		
		// The dish at this position. The touch, checkbox and image handlers below all capture it.
		final DishesEntity.Dishes subAccount = (Dishes) dishesEntityList.get(groupPosition).getDishes().get(childPosition);

		viewHolder.front_lly.setOnTouchListener(new View.OnTouchListener() {
			/**
			 * 记录被触摸的条目，使defaultGestureListener的clickedView始终指向当前被触摸的条目view
			 */
			@Override
			public boolean onTouch(final View view,final MotionEvent ev) {
				// The dish is set as the view's tag, and the view is handed to the gesture
				// listener before the detector sees the event. A tap resolved later therefore
				// opens this row's dish.
				view.setTag(subAccount);
				defaultGestureListener.returnObject(view);
				return mGestureDetector.onTouchEvent(ev);
			}
		});
		if(isShowCheckBox){
			viewHolder.state_checkbox_lly.setVisibility(View.VISIBLE);
			// A dish with no map entry counts as unchecked, because Boolean.TRUE.equals(null) is
			// false.
			boolean boo = Boolean.TRUE.equals(checkBoxMap.get(subAccount.getId()));
			viewHolder.state_checkbox.setChecked(boo);
			viewHolder.state_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBox checkBox = (CheckBox) buttonView;
					// Only user presses update the map. setChecked during binding runs before the
					// new listener is installed, so it can reach a listener left over from the
					// row's previous dish; this check makes that call do nothing.
					if(checkBox.isPressed()){
						if(checkBox.isChecked()){
							checkBoxMap.put(subAccount.getId(), true);
						}else{
							checkBoxMap.put(subAccount.getId(), false);
						}
						
						// Recounts every true entry instead of keeping a running total. For
						// example, {5:true, 8:false, 9:true} displays 共：2条.
						int count = 0;
						for(Entry<Integer, Boolean> entry : checkBoxMap.entrySet()){
							if(entry.getValue()){
								count++;
							}
						}
						show_count_tv.setText("共："+count+"条");
					}
				}
			});
		}else{
			viewHolder.state_checkbox_lly.setVisibility(View.GONE);
		}
		// The divider is hidden under the last dish of each group. Recycled rows need the VISIBLE
		// branch to show it again.
		if(childPosition == dishesEntityList.get(groupPosition).getDishes().size() -1){
			viewHolder.separate_line_view.setVisibility(View.GONE);
		}else{
			viewHolder.separate_line_view.setVisibility(View.VISIBLE);
		}

		viewHolder.delete_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting asks for confirmation first. It uses the positions captured when this
				// row was last bound.
				chooseDishesState(mContext,groupPosition,childPosition);
			}
		});
		
		/*** 菜品图片 ***/
		if(morenBitmap==null){
			morenBitmap = FileUtil.getBitmapleByResId(mContext.getResources(),R.drawable.moren);
		}
		// An empty or blank URL shows the default picture directly, without calling the loader.
		// getImage() must be non-null, since trim() is called on it.
		if (TextUtils.isEmpty(subAccount.getImage().trim())) {
			viewHolder.photo_circle_view.setImageBitmap(morenBitmap);
		} else {
			ImageAware imageAware = new ImageViewAware(viewHolder.photo_circle_view, false);
			// The listener shows the default picture when loading starts and when it fails. On
			// success the loader sets the bitmap on the wrapped view itself.
			mImageLoader.displayImage(subAccount.getImage(),imageAware, mOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					viewHolder.photo_circle_view.setImageBitmap(morenBitmap);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					viewHolder.photo_circle_view.setImageBitmap(morenBitmap);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		
		viewHolder.name_sub_tv.setText(subAccount.getName());
		// Sold-out dishes show 沽清; all others show 销售中.
		if (subAccount.isStockoun()) {
			viewHolder.name_state_tv.setText("沽清");
		} else {
			viewHolder.name_state_tv.setText("销售中");
		}
		// The price is shown with one decimal place; for example, a price of 8 appears as ￥ 8.0.
		viewHolder.role_name_tv.setText(String.format("￥ %.1f", subAccount.getPrice()));

		return convertView;
	}
	
	/**
	 * Position of the row whose swipe is recorded as open, or INVALID_POSITION once it closes. All
	 * SwipeMemory instances share this state, and openItem and closeItem write it too.
	 */
	private int mOpenGroupPosition;
	private int mOpenChildPosition;
	/**
	 * Layout of the recorded open row. It is closed when a different row opens.
	 */
	private SwipeLayout mPrevious;
    /**
     * One instance per inflated row. It holds the row's current position so the row's swipe
     * callbacks update the adapter-wide open-row state.
     */
    class SwipeMemory implements SwipeListener {
        private int groupPosition;
		private int childPosition;

		SwipeMemory(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClose(SwipeLayout layout) {
        	// Clears the record only if this row is the recorded one, so a close from any other
        	// row leaves it untouched.
        	if(groupPosition == mOpenGroupPosition && childPosition == mOpenChildPosition){
        		mOpenGroupPosition = INVALID_POSITION;
        		mOpenChildPosition = INVALID_POSITION;
        		mPrevious = null;
        	}
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        	// Opening a row other than the recorded one first closes the previous layout.
        	// Reopening the same row skips the close.
        	if(groupPosition != mOpenGroupPosition || childPosition != mOpenChildPosition){
        		if(mPrevious != null)
        			mPrevious.close();
        	}
        	mOpenGroupPosition = groupPosition;
        	mOpenChildPosition = childPosition;
        	mPrevious = layout;
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }

		/**
		 * Called from getChildView when the view is recycled for a new position.
		 */
		public void setPosition(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
            this.childPosition = childPosition;
		}
    }

    /**
     * Holds the row position like SwipeMemory does. It is kept in the ValueBox and retargeted
     * alongside it when a row is recycled.
     */
    class OnLayoutListener implements OnLayout
	{
		private int groupPosition;
		private int childPosition;

		OnLayoutListener(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
		}

		public void setPosition(int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
		}

		@Override
		public void onLayout(SwipeLayout v) {
		}
	}
	
	/**
	 * Lets a row's touch listener hand the touched view to the gesture listener.
	 */
	private static interface CallBack{
		public void returnObject(View view);
	}
	
	/**
	 * 处理子条目的触摸手势，单击时进入菜品详情
	 */
	private class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener implements CallBack{
		private Context mContext;
		private View clickedView;
		/**
		 * When true, onDown shifts downX by xToMove instead of forwarding the down event to the
		 * row view.
		 */
		private volatile boolean hasMoved = false;
		/**
		 * Swipe distance in pixels. The constructor replaces the default of 100 with the
		 * staff_infos_left_swipe_len_1 dimension, rounded by adding 0.5 before truncating; for
		 * example, 79.6 becomes 80.
		 */
		int xToMove = 100;
		private DishesEntity.Dishes dishes;
		
		public DefaultGestureListener(Context mContext){
			this.mContext = mContext;
			xToMove = (int) (mContext.getResources().getDimension(R.dimen.staff_infos_left_swipe_len_1)+0.5);
		}

		@Override
		public void returnObject(View clickedView) {
			// Called on every touch event before the detector runs. It also reads the Dishes tag
			// that the row's touch listener set just before.
			LogUtil.e(TAG, "returnObject");
			this.clickedView = clickedView;
			dishes = (Dishes) clickedView.getTag();
		}
		
		private int downX;

	    @Override
	    public boolean onDown(MotionEvent motionEvent) {
	    	LogUtil.e(TAG, "onDown");
	    	// Records the raw screen x of the press. When hasMoved is false, the down event is
	    	// passed to the row view so its own press handling still runs.
	    	downX = (int) motionEvent.getRawX();
	    	if(hasMoved){
                downX += xToMove;
	    	}else{
                clickedView.onTouchEvent(motionEvent);
	    	}
	        // Returning true lets the row's touch listener consume ACTION_DOWN, so the view
	        // receives the rest of the gesture.
	        return true;
	    }

		@Override
		public void onShowPress(MotionEvent e) {
			LogUtil.e(TAG, "onShowPress");
		}
		
		@Override
        public boolean onSingleTapUp(MotionEvent e) {
			LogUtil.e(TAG, "onSingleTapUp");
			// A single tap opens the dish detail screen, passing the dish id under the "id" extra.
			// The dish comes from the latest returnObject call, which is the row just touched.
			Intent mIntent = new Intent(mContext,ViewDishesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id",dishes.getId());
			mIntent.putExtras(bundle);
	        mContext.startActivity(mIntent);
            return true;
        }
		
	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent motionEvent, final float distanceX,final float distanceY)
	    {
	    	LogUtil.e(TAG, "onScroll");
            // This callback and the ones after it only log and return the SimpleOnGestureListener
            // result, so scrolls and flings are not consumed.
            return super.onScroll(e1, motionEvent, distanceX, distanceY);
	    }

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent motionEvent, float velocityX, float velocityY) {
	    	LogUtil.d(TAG, "onFling");
			return super.onFling(e1, motionEvent, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
	    	LogUtil.d(TAG, "onLongPress");
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
	    	LogUtil.d(TAG, "onDoubleTap");
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
	    	LogUtil.d(TAG, "onDoubleTapEvent");
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
	    	LogUtil.d(TAG, "onSingleTapConfirmed");
			return super.onSingleTapConfirmed(e);
		}
		
	    /**
	     * Use this to create the reveal animation
	     *
	     * @param view Target View
	     * @param def  horizontal translation to move to
	     */
	    private void generateRevealAnimate(final View view,float def){
	    	int moveTo = (int) def;
	        // Animates translationX to def, truncated to an int, over 10 ms. On a repeat while the
	        // view's left edge is past zero, it animates the view back to 0.
	        ViewPropertyAnimator
	                .animate(view)
	                .translationX(moveTo)
	                .setDuration(10)
	                .setListener(new AnimatorListenerAdapter() {
	                    @Override
	                    public void onAnimationRepeat(Animator animation) {
	                    	if(view.getLeft() > 0){
				        		ViewPropertyAnimator.animate(view).translationX(0);
                                onAnimationCancel(animation);
	                    	}
	                        super.onAnimationRepeat(animation);
	                    }

	                    @Override
	                    public void onAnimationEnd(Animator animation) {
	                    }
	                });
	    }
	}

	/**
	 * Cached views of one dish row, stored as the row view's tag.
	 */
	class ViewHolder {
		public LinearLayout front_lly;
		public LinearLayout back_lly;
		public CircleImageView photo_circle_view;
		public TextView name_sub_tv;
		public TextView name_state_tv;
		public TextView role_name_tv;
		public LinearLayout staff_account_item_lly;
		public LinearLayout root;
		public CheckBox state_checkbox;
		public LinearLayout state_checkbox_lly;
		public TextView delete_tv;
		public View separate_line_view;
		public SwipeLayout swipeLayout;
	}

	/**
	 * Number of dishes in a category; getChildView indexes the same list.
	 */
	public int getChildrenCount(int groupPosition) {
		return dishesEntityList.get(groupPosition).getDishes().size();
	}

	public Object getGroup(int groupPosition) {
		return dishesEntityList.get(groupPosition);
	}

	public int getGroupCount() {
		return dishesEntityList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds a category row. The edit and delete buttons both carry this holder as their tag, so
	 * onClick can read the category index stored in positon.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder parentViewHolder = null;
		if (convertView == null) {
			parentViewHolder = new ParentViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.menu_setting_listview_adapter, null);
			parentViewHolder.menu_setting_listview_adapter_name_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_name_tv);
			parentViewHolder.menu_setting_listview_adapter_edit_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_edit_tv);
			parentViewHolder.menu_setting_listview_adapter_delete_tv = (TextView) convertView
					.findViewById(R.id.menu_setting_listview_adapter_delete_tv);
			parentViewHolder.separate_line_view = convertView.findViewById(R.id.separate_line_view);
			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		
		// The divider above the first category is hidden.
		if(groupPosition == 0){
			parentViewHolder.separate_line_view.setVisibility(View.GONE);
		}
		
		parentViewHolder.menu_setting_listview_adapter_name_tv.setText(dishesEntityList
				.get(groupPosition).getName());
		parentViewHolder.menu_setting_listview_adapter_delete_tv.setOnClickListener(this);
		parentViewHolder.menu_setting_listview_adapter_edit_tv.setOnClickListener(this);
		// positon is refreshed on every bind, because recycled headers move between categories.
		parentViewHolder.positon = groupPosition;
		parentViewHolder.menu_setting_listview_adapter_delete_tv.setTag(
				parentViewHolder);
		parentViewHolder.menu_setting_listview_adapter_edit_tv.setTag(
				parentViewHolder);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Dish rows report as not selectable. Taps on them go through the row touch listener and the
	 * gesture detector instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Overridden so every refresh also prunes empty categories during a search, updates the empty
	 * background, and re-expands all groups. The checkbox setters, the delete handlers and
	 * openItem/closeItem all refresh through this method.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(MenuSettingActivity.isSearched || MenuSettingFragment.isSearched){//搜索完后显示
			// 搜索时移除没有菜品的类别
			for(int i = 0; i < dishesEntityList.size(); i++){
				// After a removal the index steps back, so the element that shifted into slot i is
				// checked as well. For example, dish counts [0,0,3] remove index 0 twice and keep
				// the last category.
				if(dishesEntityList.get(i).getDishes().size() <= 0){
					dishesEntityList.remove(i);
					--i;
				}
			}
		}
		
		super.notifyDataSetChanged();
		
		// With no search active, the background stays hidden even when the list is empty.
		if(MenuSettingActivity.isSearched || MenuSettingFragment.isSearched){
			if(dishesEntityList.size() <= 0){
				ll_background.setVisibility(View.VISIBLE);
			}else{
				ll_background.setVisibility(View.GONE);
			}
		}else{
			ll_background.setVisibility(View.GONE);
		}
		
		// Every group is expanded after each refresh. The field is declared as a ListView and cast
		// here, so it must be an ExpandableListView.
		for (int j = 0; j < dishesEntityList.size(); j++) {
			((ExpandableListView) menu_setting_expandlistview)
					.expandGroup(j);
		}
	}

	class ParentViewHolder {
		public TextView menu_setting_listview_adapter_name_tv;
		public TextView menu_setting_listview_adapter_edit_tv;
		public TextView menu_setting_listview_adapter_delete_tv;
		public View separate_line_view;
		public List<DishesEntity.Dishes> dishesList = null;
		/**
		 * Index of the category this header currently shows.
		 */
		public int positon;
	}

	/**
	 * Marks that no row is open in mOpenGroupPosition and mOpenChildPosition.
	 */
	public final int INVALID_POSITION = -1;

	Map<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
	
	/**
	 * Turning checkboxes on resets the map to one false entry per dish in the shown list. Turning
	 * them off keeps the map's contents and only hides the boxes.
	 */
	public void setShowCheckBox(boolean isShowCheckBox){
		this.isShowCheckBox = isShowCheckBox;
		
		if(isShowCheckBox){
			checkBoxMap.clear();
			for (DishesEntity dishesEntity : dishesEntityList) {
				for (Dishes dishes : dishesEntity.getDishes()) {
					checkBoxMap.put(dishes.getId(), false);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live map, so callers see the adapter's selection state and can change it.
	 */
	public Map<Integer,Boolean> getCheckBoxMap(){
		return checkBoxMap;
	}

	/**
	 * Sets every seeded entry to checked or unchecked, then refreshes so the boxes redraw from the
	 * map.
	 */
	public void setCheckBoxMapTrue(boolean isAllSelected) {
		if(isAllSelected)
			for (Entry<Integer,Boolean> entry : checkBoxMap.entrySet()) {
				entry.setValue(true);
			}
		else
			for (Entry<Integer,Boolean> entry : checkBoxMap.entrySet()) {
				entry.setValue(false);
			}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the shown list. In one-category mode this is the single-element list.
	 */
	public List<DishesEntity> getDishesEntityList(){
		return dishesEntityList;
	}
	
	/**
	 * In one-category mode, the shown list becomes the reused oneDishesEntityList holding only the
	 * element at position, and the full list is left as it was. Otherwise both fields point to the
	 * list given. This method does not refresh the view.
	 */
	public void setDishesEntityList(List<DishesEntity> dishesEntityList, int position){
		if(isOneEntity()){
			oneDishesEntityList.clear();
			oneDishesEntityList.add(dishesEntityList.get(position));
			this.dishesEntityList = oneDishesEntityList;
		}else{
			this.dishesEntityList = dishesEntityList;
			dishesEntityList_save = dishesEntityList;
		}
	}
	
	public boolean isOneEntity(){
        return oneEntity;
    }
	
	/**
	 * Must be set before setDishesEntityList is called for the mode to take effect there.
	 */
	public void setOneEntity(boolean oneEntity){
        this.oneEntity = oneEntity;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_setting_listview_adapter_delete_tv:// 删除一级列表索引
			final ParentViewHolder viewHolder0 = (ParentViewHolder) view.getTag();
			// A category that still holds dishes can't be deleted. The user is told to move them
			// first, and no request is sent.
			if(dishesEntityList.get(viewHolder0.positon).getDishes().size()>0){
				DialogUtil.cancelDialog(mContext, "", "您当前类别下存在菜品无法删除，请转移后再操作！", "确定", new DialogCancelCallBack() {
					
					@Override
					public void cancel(View v) {
					}
				});
			}else{
				DialogUtil.confirmDialog(mContext, "",
						"你确认删除此类别吗？", new DialogClickCallBack() {

							@Override
							public void ok(View v) {
								if (paramsMap == null) {
									paramsMap = new HashMap<String, Object>();
								} else {
									paramsMap.clear();
								}
								// r_id comes from the logged-in session, and id is the category's
								// server id.
								paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
								paramsMap.put("id", dishesEntityList.get(viewHolder0.positon).getId());
								deleteDishesType(mContext, paramsMap, viewHolder0);
							}

							@Override
							public void cancel(View v) {
							}
						});
			}
			break;
		case R.id.menu_setting_listview_adapter_edit_tv:// 修改一级列表索引
			final ParentViewHolder viewHolder1 = (ParentViewHolder) view.getTag();
			DialogUtil.confirmDialog4EditText(mContext, "修改显示类别",
					new DialogCallBack() {

						@Override
						public void ok(Dialog dialog, final View v) {
							// The dialog hands its EditText back as v.
							EditText editText = (EditText)((View)v);
							// Empty input keeps the dialog open and shows a toast. Input made only
							// of spaces counts as non-empty.
							if (!TextUtils.isEmpty(editText.getEditableText())) {
								if (paramsMap == null) {
									paramsMap = new HashMap<String, Object>();
								} else {
									paramsMap.clear();
								}
								tempEditTextValue = editText.getEditableText().toString();
								paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
								paramsMap.put("id",
										dishesEntityList.get(viewHolder1.positon).getId());
								// The index and name are stored in fields because the response
								// arrives asynchronously and applies them then.
								editPosition = viewHolder1.positon;
								paramsMap.put("name",
										tempEditTextValue);
								updateDishesType(mContext, paramsMap,
										viewHolder1);
								dialog.dismiss();
							} else {
								ToastUtil.showToast(mContext, "输入内容不能为空");
							}
						}

						@Override
						public void cancel(Dialog dialog, View v) {
							dialog.dismiss();
						}
					});
			break;
		}

	}
	
	/***
	 * 修改菜式类型
	 */
	public void updateDishesType(final Context context,
			final Map<String, Object> map,
			final ParentViewHolder viewHolder) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Sends the rename while a loading dialog is shown; context must be a BaseActivity. On
		// success, categories 0 and 1 trigger a page reload, and any other category is renamed in
		// the list and on its header. The loading dialog is dismissed after either outcome.
		HttpController.updateDishesType(context, map,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						if (response.getRetCode() == 0) {
							// For example, editing index 1 reloads the page, while editing index 4
							// renames in place and shows 修改成功.
							if(editPosition < 2){
								callBackFresh.method();//刷新页面
							}else{
								ToastUtil.showToast(context, "修改成功");
								dishesEntityList.get(editPosition).setName(tempEditTextValue);
								viewHolder.menu_setting_listview_adapter_name_tv
									.setText(tempEditTextValue);
							}
						} else {
							Utils.toast(context, response.getRetInfo() + "");
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}

	/***
	 * 删除菜式类型
	 */
	public void deleteDishesType(final Context context,
			final Map<String, Object> map,
			final ParentViewHolder viewHolder) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.deleteDishesType(context, map,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						if (response.getRetCode() == 0) {
							// With two or fewer categories the page is reloaded. For example, with
							// 5 categories, deleting index 3 removes it locally, and in
							// one-category mode also from the full list, before refreshing.
							if(dishesEntityList.size()==0||dishesEntityList.size()==1||dishesEntityList.size()==2){
								callBackFresh.method();//刷新页面
							}else{
								int positionIndex = viewHolder.positon;
								dishesEntityList.remove(positionIndex);
								if(isOneEntity()){
									dishesEntityList_save.remove(positionIndex);
								}
								notifyDataSetChanged();
							}
						} else {
							Utils.toast(context, response.getRetInfo() + "");
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}
	
	/***
	 * 删除菜品
	 */
	public void deleteDishes(final Context context,
			final Map<String, Object> map,
			final int groupPosition, 
			final int childPosition) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On success, removes the dish at the positions passed in and refreshes. A non-zero
		// retCode shows the server's retInfo instead.
		HttpController.deleteDishes(context, map,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						if (response.getRetCode() == 0) {
							dishesEntityList.get(groupPosition).getDishes().remove(childPosition);
							notifyDataSetChanged();
						} else {
							Utils.toast(context, response.getRetInfo() + "");
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}
	
	/**
	 * Confirms before a permanent dish delete. The dish is looked up when OK is pressed, using the
	 * positions captured at bind time.
	 */
	private void chooseDishesState(final Context context, final int groupPosition, final int childPosition){
		DialogUtil.confirmDialog(mContext, "",
				"你确认彻底删除此菜品吗？菜品彻底删除后将无法恢复。", new DialogClickCallBack() {

					@Override
					public void ok(View v) {
						Dishes dishes = dishesEntityList.get(groupPosition).getDishes().get(childPosition);
						if (paramsMap == null) {
							paramsMap = new HashMap<String, Object>();
						} else {
							paramsMap.clear();
						}
						paramsMap.put("r_id",LoginInfo.getMc_id(mContext));
						paramsMap.put("id", dishes.getId());
						deleteDishes(mContext, paramsMap,groupPosition,childPosition);
					}

					@Override
					public void cancel(View v) {
					}
				});
	}
		
	/**
	 * Only records the open position and refreshes; it does not open any SwipeLayout itself.
	 */
	public void openItem(int groupPosition, int childPosition){
		mOpenGroupPosition = groupPosition;
		mOpenChildPosition = childPosition;
		notifyDataSetChanged();
	}
	
	public void closeItem(int groupPosition, int childPosition){
		// Clears the record only when it matches the given position, then refreshes either way.
		if(groupPosition == mOpenGroupPosition && childPosition == mOpenChildPosition){
    		mOpenGroupPosition = INVALID_POSITION;
    		mOpenChildPosition = INVALID_POSITION;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Stored on each row's SwipeLayout under the R.id.swipe tag, so a recycled row can find its
	 * listeners and retarget them.
	 */
	class ValueBox {
		SwipeMemory swipeMemory;
		OnLayoutListener onLayoutListener;
		int groupPosition;
		int childPosition;

		ValueBox(int groupPosition, int childPosition, SwipeMemory sm, OnLayoutListener ll) {
			swipeMemory = sm;
			onLayoutListener = ll;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}
	}

	/**
	 * A non-static inner class, so each instance forwards to the callBackFresh of the adapter that
	 * created it.
	 */
	public class ReturnToCallFragment implements Serializable{
		public void method(){
			callBackFresh.method();
		}
	}
}
