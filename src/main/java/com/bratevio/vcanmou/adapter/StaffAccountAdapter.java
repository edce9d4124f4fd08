/*
 * Shows a list of staff sub-accounts as swipeable rows for SwipeAdapter2 and handles the actions
 * on each row. generateView inflates one of two row layouts, chosen by fromTypeValue, and
 * fillValues binds a SubAccount's role, state, avatar and name to that row. The row's close/open
 * button and delete button send HttpController requests while a BaseActivity loading dialog is
 * shown. The callbacks then restyle the row or remove the entry from mList. Touches on a row go
 * through one shared GestureDetectorCompat and DefaultGestureListener, so a tap opens the
 * permission setup or account view screen for the touched account.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.RestaurantPermissionSetupActivity;
import com.bratevio.vcanmou.activity.ViewAccount4SubActivity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.statisticalreport.SubAccount;
import com.bratevio.vcanmou.swipe.SwipeAdapter2;
import com.bratevio.vcanmou.swipe.SwipeLayout;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.LogUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffAccountAdapter extends SwipeAdapter2{
	private static final String TAG = "StaffAccountAdapter_tag";
	private Context context;
	private List<SubAccount> mList;
	private DefaultGestureListener defaultGestureListener;
	private GestureDetectorCompat mGestureDetector;
	private Resources resoureces;
	private ImageLoader mImageLoader=null;
	private DisplayImageOptions mOptions=null;
	private ListView listview;
	private StaffAccountAdapter mInstance = this;
	/**
	 * Only "permissionManage" and "staffAccount" are handled; the value picks the row layout, the
	 * swipe offset and the screen opened on tap.
	 */
	private String fromTypeValue;//点击条目后，跳哪个页面的标识
	/**
	 * Each generateView and fillValues call overwrites this field, so it only points at the last
	 * row built or bound; the network callbacks read the holder from the row's tag instead.
	 */
	private ViewHolder viewHolder;
	protected HashMap<String, Object> paramsMap;
	/**
	 * Set on every delete click and read when the delete response arrives, so the removal uses the
	 * most recently clicked position.
	 */
	protected int delPosition;

	/*define thr returned interface to get the right clicked object*/
	private interface CallBack{
		public void returnObject(View v);
	}

	class ViewHolder
	{
		public TextView close_tv;
		public CircleImageView photo_circle_view;
		public TextView name_sub_tv;
		public TextView role_name_tv;
		public LinearLayout staff_account_item_lly;
		/**
		 * Found only in the "staffAccount" layout; it stays null for "permissionManage" rows,
		 * which fillValues checks before attaching a listener.
		 */
		public TextView delete_tv;
	}
	/*define the listener class*/
	private class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener
	implements CallBack{
		private View clickedView;
		private int downX;
		private SubAccount subAccount;
		/**
		 * Read in onDown; nothing shown here sets it to true.
		 */
		private volatile boolean hasMoved = false;
		private Context mContext;
		/**
		 * Defaults to 100 px and is replaced by a dimension rounded to the nearest pixel, e.g.
		 * 47.6 + .5 = 48.1, which truncates to 48.
		 */
		int xToMove=100;
		public DefaultGestureListener(Context mContext) {
			this.mContext=mContext;
			// Reads the outer fromTypeValue, so the adapter must assign that field before it
			// constructs this listener.
			if (fromTypeValue.equals("permissionManage")) {
				xToMove =  (int) (mContext.getResources().getDimension(R.dimen.staff_infos_left_swipe_len_1)+.5);
			}else if (fromTypeValue.equals("staffAccount")) {
				xToMove =  (int) (mContext.getResources().getDimension(R.dimen.staff_infos_left_swipe_len_2)+.5);
			}
		}
		@Override
		public void returnObject(View v) {
			LogUtil.e(TAG, "returnObject");
			// Called on every touch so that onDown and onSingleTapUp act on the row currently
			// being touched, not the previous one.
			clickedView = v;
			subAccount = (SubAccount)v.getTag();
		}
		@Override
		public boolean onDown(MotionEvent e) {
			LogUtil.e(TAG, "onDown");
			// When hasMoved is set, the down X is shifted by the swipe distance. Otherwise the
			// down event is forwarded to the row view so it sees the press. Returning true makes
			// the touch listener consume ACTION_DOWN, so later events of the gesture reach the
			// detector.
			downX = (int) e.getRawX();
			if(this.hasMoved){ //调整偏移，方便滑动后点击条目跳转到相应页面
				downX += xToMove;
			}else{
				clickedView.onTouchEvent(e);			
			}
			return true;
		}
		@Override
		public void onShowPress(MotionEvent e) {
			LogUtil.e(TAG, "onShowPress");
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LogUtil.e(TAG, "onSingleTapUp");
			Intent mIntent ;
			// The permission screen gets the id, avatar URL, name and role; the account view at
			// 124 gets only the id. Both return true, so the tap is consumed.
			if (fromTypeValue.equals("permissionManage")) {//点击Item,跳至权限设置界面，并把account传递至下个Activity
				mIntent = new Intent(context, RestaurantPermissionSetupActivity.class);
				mIntent.putExtra("account_a_id", subAccount.getId());
				mIntent.putExtra("account_pic_url", subAccount.getAvatar());
				mIntent.putExtra("accountName", subAccount.getName());
				mIntent.putExtra("accountRole", subAccount.getRole());
				context.startActivity(mIntent);
			}else if (fromTypeValue.equals("staffAccount")) {
				mIntent = new Intent(context, ViewAccount4SubActivity.class);
				mIntent.putExtra(ViewAccount4SubActivity.ACCOUNT_KEY, (subAccount.getId()));
				context.startActivity(mIntent);
			}
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			LogUtil.e(TAG, "onScroll");
			return super.onScroll(e1, e2, distanceX, distanceY);

		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {
			LogUtil.d(TAG, "onFling");
			return super.onFling(e1, e2, velocityX, velocityY);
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
		 * 生成动画
		 * @param view
		 * @param deltaX 移动的位移
		 */
		private void generateRevealAnimate(final View view,
				float deltaX) {
			// The cast truncates toward zero, e.g. -47.9 becomes -47, before the 10 ms
			// translation.
			int moveTo = (int) deltaX;
			ViewPropertyAnimator.animate(view)
			.translationX(moveTo)
			.setDuration(10).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
					// A view lying to the right of its parent's left edge is snapped back to a
					// translation of 0.
					if (view.getLeft() > 0) {
						// 如果水平位移向右,设置水平的位移属性为0,就像动画没有发生一样
						ViewPropertyAnimator.animate(view).translationX(0);
						onAnimationCancel(animation);
					}
					super.onAnimationRepeat(animation);
				}
			});
		}
	}

	public StaffAccountAdapter(Context context, List<SubAccount> list, String fromTypeValue, ListView listview) {
		mList = list;
		this.context = context;
		this.fromTypeValue = fromTypeValue;
		mImageLoader = ImageLoader.getInstance();
		// Images are cached both in memory and on disk through the shared ImageLoader singleton.
		mOptions = (DisplayImageOptions)new DisplayImageOptions.Builder().cacheOnDisc(true) .cacheInMemory(true).build();
		resoureces = context.getResources();
		this.listview = listview;
		// Must come after the fromTypeValue assignment because the listener's constructor reads
		// it.
		defaultGestureListener = new DefaultGestureListener(context);
		mGestureDetector = new GestureDetectorCompat(context, defaultGestureListener);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SubAccount getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they shift when an entry is removed.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same SwipeLayout id regardless of position.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		viewHolder = new ViewHolder();
		View v = null;
		if (fromTypeValue.equals("permissionManage")) {
			v =  LayoutInflater.from(context).inflate(
					R.layout.fragment_staff_account_item_1_len, null);
		}else if (fromTypeValue.equals("staffAccount")) {
			v =  LayoutInflater.from(context).inflate(
					R.layout.fragment_staff_account_item, null);

			viewHolder.delete_tv = (TextView) v.findViewById(R.id.delete_tv);
		}

		SwipeLayout swipeLayout = (SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));
		// All callbacks are empty; the layout's own swipe behaviour is left unchanged.
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {

			}

			@Override
			public void onClose(SwipeLayout layout) {

			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
								 int topOffset) {

			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel,
									  float yvel) {

			}
		});

		viewHolder.close_tv = (TextView) v.findViewById(R.id.close_tv);
		viewHolder.photo_circle_view	= (CircleImageView) v.findViewById(R.id.photo_circle_view);
		viewHolder.name_sub_tv= (TextView) v.findViewById(R.id.name_sub_tv);
		viewHolder.role_name_tv= (TextView) v.findViewById(R.id.role_name_tv);
		viewHolder.staff_account_item_lly= (LinearLayout) v.findViewById(R.id.staff_account_item_lly);
		// The holder is stored in the tag so fillValues and the update callback can find the row's
		// views.
		v.setTag(viewHolder);
		return v;
	}

	@Override
	public void fillValues(final int position, final View convertView) {

		final SubAccount subAccount = mList.get(position);

		viewHolder = (ViewHolder) convertView.getTag();
		// The Chinese label is also kept as the tag so that reopening an account can restore it
		// after "已关闭" replaced the text; other role values leave the text unchanged.
		if (subAccount.getRole().equals("1")) {
			viewHolder.role_name_tv.setText("店长");
			viewHolder.role_name_tv.setTag("店长");
		}else if (subAccount.getRole().equals("2")) {
			viewHolder.role_name_tv.setText("店员");
			viewHolder.role_name_tv.setTag("店员");
		}
		// State "0" means open and shows a "关闭" (close) button, while "1" means closed and shows
		// "开启" (open). The button's tag mirrors the state.
		if (subAccount.getState().equals("0")) {
			viewHolder.close_tv.setText("关闭");
			viewHolder.close_tv.setBackgroundColor(resoureces.getColor(R.color.staff_infos_close_bg));
			viewHolder.close_tv.setTag("0");
		}else if (subAccount.getState().equals("1")) {
			viewHolder.role_name_tv.setText("已关闭");
			viewHolder.close_tv.setText("开启");
			viewHolder.close_tv.setBackgroundColor(resoureces.getColor(R.color.staff_infos_open_bg));
			viewHolder.close_tv.setTag("1");


		}

		viewHolder.close_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the state: "0" sends "1", and any other value sends "0". For example, an
				// open account ("0") is frozen by sending state "1".
				closeItem(position);
				paramsMap = new HashMap<>();
				paramsMap.put("a_id", subAccount.getId());

				if (subAccount.getState().equals("0")) {
					paramsMap.put("state", "1");
				}else{
					paramsMap.put("state", "0");
				}
				// convertView is passed along so the response restyles this exact row.
				updateUserInfo(context, paramsMap, convertView, position, subAccount);
			}
		});

		if (viewHolder.delete_tv!=null) {
			viewHolder.delete_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					closeItem(position);
					// Recorded here because deleteSubAccount only receives the id map, not the
					// position.
					delPosition = position;
					Map<String, Object> map = new HashMap<>();
					map.put("a_id", subAccount.getId());
					deleteSubAccount(context, map);
				}
			});
		}


		if (fromTypeValue.equals("permissionManage")) {
			
		}
		// Accounts with no avatar URL show a bundled drawable, resolved to a file path the
		// ImageLoader can display.
		if (TextUtils.isEmpty(subAccount.getAvatar())) {
			String avatarLocalUri = FileUtil.getAbsoluteImagePath(context, R.drawable.icon_user_logo);
			mImageLoader.displayImage(avatarLocalUri, viewHolder.photo_circle_view, mOptions);
		}else {
			mImageLoader.displayImage(subAccount.getAvatar(), viewHolder.photo_circle_view, mOptions);
		}
		viewHolder.name_sub_tv.setText(subAccount.getName());

		viewHolder.staff_account_item_lly.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Each touch re-tags the item with its SubAccount and hands it to the shared
				// listener before the detector runs; the detector's result decides whether the
				// touch is consumed.
				arg0.setTag(subAccount);
				defaultGestureListener.returnObject(arg0);
				return mGestureDetector.onTouchEvent(arg1);
			}
		});
	}



	/**
	 * 删除子账号信息
	 * @param context
	 * @param map
	 */
	public void deleteSubAccount(final Context context, Map<String, Object> map){
		((BaseActivity)context).showCustomDialog(R.string.loading);

		// The context must be a BaseActivity for the dialog calls. A return code of 0 removes
		// mList[delPosition] and refreshes the list; any other code shows retInfo. The dialog is
		// dismissed in both cases.
		HttpController.deleteSubAccount(context, map, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse t) {
				if (t.getRetCode()==0) {
					Utils.toast(context, "删除子账户成功");
					mList.remove(delPosition);
					notifyDataSetChanged();
				}else{
					Utils.toast(context, t.getRetInfo()+"");
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}

	/**
	 * 开通关闭子账号
	 * @param context
	 * @param mHashMap 参数
	 * @param convertView
	 * @param position
	 * @param subAccount
	 */
	public void updateUserInfo(final Context context, final Map<String, Object> mHashMap, final View convertView,
							   final int position, final  SubAccount subAccount){
		((BaseActivity)context).showCustomDialog(R.string.loading);

		// Callers must put a String under "state". On success, any value other than "0" shows the
		// row as frozen, while "0" restores the role label from its tag. The new state is written
		// back to the SubAccount so the next click toggles from it.
		HttpController.updateUserInfo(context, mHashMap, new ResponseListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode()==0) {//请求成功
					ViewHolder viewHolder = (ViewHolder)convertView.getTag();
					TextView role_name_tv = viewHolder.role_name_tv;
					TextView close_tv = viewHolder.close_tv;
					String state = (String) mHashMap.get("state");
					if (!state.equals("0")) {
						Utils.toast(context, "子账户冻结成功");
						role_name_tv.setText("已关闭");
						close_tv.setText("开启");
						close_tv.setBackgroundColor(resoureces.getColor(R.color.staff_infos_open_bg));
						close_tv.setTag("1");
					}else {
						Utils.toast(context, "子账户开启成功");
						// The tag holds the role label set in fillValues, since the visible text
						// may currently read "已关闭".
						String name = (String) viewHolder.role_name_tv.getTag();
						role_name_tv.setText(name);
						close_tv.setText("关闭");
						close_tv.setBackgroundColor(resoureces.getColor(R.color.staff_infos_close_bg));
						close_tv.setTag("0");
					}
					subAccount.setState(state);
				}else {
					Utils.toast(context, response.getRetInfo()+"");
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}

	/**
	 * Treats msg.obj as a row view and looks up its role and close text views before passing the
	 * message to the default dispatch.
	 */
	Handler  handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			View obj = (View) msg.obj;
			TextView role_name_tv = (TextView) obj.findViewById(R.id.role_name_tv);
			TextView close_tv = (TextView) obj.findViewById(R.id.close_tv);
			super.dispatchMessage(msg);
		}
	};
}
