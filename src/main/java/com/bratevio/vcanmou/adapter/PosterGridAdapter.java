/*
 * Backs a poster grid in which each cell shows a poster title and an image loaded through the
 * shared ImageLoader, sized from the screen width. Tapping an image opens an edit popup whose
 * callback reports an action code. The adapter turns that code into a preview, edit or
 * page-setting screen, a confirmed delete, a release request, or a share. Delete and release go
 * through HttpRequestController and keep the hosting BaseActivity's loading dialog up until the
 * response arrives. A delete that empties the list notifies the registered
 * RemoveAllPosterByTimeCallBack.
 */
package com.bratevio.vcanmou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.EditPosterActivity;
import com.bratevio.vcanmou.activity.PageSetActivity;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiDeletePoster;
import com.bratevio.vcanmou.net.api.ApiReleasePoster;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.EditPosterPopupWindow;
import com.bratevio.vcanmou.view.SharePosterPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PosterGridAdapter extends BaseAdapter {

	private static final String TAG = "PosterGridAdapter";
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Built in the constructor so that loading, an empty URI and a failed load all show the same
	 * placeholder drawable, with results cached in memory and on disc.
	 */
	private DisplayImageOptions mOptions = null;
	/**
	 * The adapter's own list, filled by setData. Items are removed from it directly after a
	 * successful delete.
	 */
	private List<PosterGridItem> mList;
	private LayoutInflater mInflater;
	private Resources mResources;
	private Context context;

	/**
	 * Replaced on every image tap, so it holds only the most recently opened popup.
	 */
	private EditPosterPopupWindow mEditPosterPopupWindow;

	public PosterGridAdapter(Context context, List<PosterGridItem> list) {
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sophie)
				.showImageForEmptyUri(R.drawable.sophie).cacheOnDisc(true)
				.showImageOnFail(R.drawable.sophie).cacheInMemory(true).build();

		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.context = context;
		setData(list);
	}

	/**
	 * Copies the given elements into mList, so later changes to the caller's list do not reach the
	 * grid. A null list keeps the current contents, or creates an empty list on the first call.
	 * The grid is refreshed in both cases.
	 */
	public void setData(final List<PosterGridItem> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<PosterGridItem>();
			}
			mList.clear();
			mList.addAll(list);
		} else {
			if (mList == null) {
				mList = new ArrayList<PosterGridItem>();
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
		// The position doubles as the id, so ids shift when an earlier item is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The position is captured here because the popup and dialog callbacks run long after this
		// bind returns.
		final int clickPosition = position;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fineposter_gridview_item,
					parent, false);
			holder = new ViewHolder();

			holder.mName = (TextView) convertView.findViewById(R.id.poster_name);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.poster_image_view);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Kept as the anchor for the share popup that action 6 may open later.
		final View view = convertView;
		final PosterGridItem td = (PosterGridItem) getItem(position);
		
		holder.mName.setText(td.getTitle());
		// Layout params are recomputed on every bind, because recycled cells reuse the same
		// ImageView.
		setImageAdaptationScreen(context, holder.mImage);
		// The item's image value is appended to a fixed base address to form the full request.
		mImageLoader.displayImage("http://www.posters.example/" + td.getImageUrl(),
				holder.mImage, mOptions);

		// The listener is attached on every bind so that a recycled cell always acts on the item
		// it currently shows.
		holder.mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater mLayoutInflater = LayoutInflater.from(context);
				View viewPopup = mLayoutInflater.inflate(
						R.layout.popupwindow_edit_poster, null);
				mEditPosterPopupWindow = new EditPosterPopupWindow(context,
						viewPopup, td);

				mEditPosterPopupWindow
						.setEditPosterCallBaack(new EditPosterPopupWindow.EditPosterCallBack() {
							@Override
							public void result(int type) {
								// Codes 1 to 6 map to preview, edit, page settings, delete after
								// confirmation, release, and share. Any other code is ignored.
								switch (type) {
								case 1:
									ShareAndSpreadPreviewActivity
											.actionStart(
													context,
													mList.get(clickPosition),
													2);
									break;
								case 2:
									Intent mIntent = new Intent(context,
											EditPosterActivity.class);
									mIntent.putExtra("isEditPoster", true);
									mIntent.putExtra("p_id",
											mList.get(clickPosition).getP_id());
									context.startActivity(mIntent);
									break;
								case 3:
									PageSetActivity.actionStart(context,
											mList.get(clickPosition).getP_id());
									break;
								case 4:
									new AlertDialog.Builder(context).setTitle("确认删除该海报吗？")
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											// Removes by the position captured at bind time, not
											// by looking up the item again.
											deletePoster(context,td.getP_id(),clickPosition);
										}
			
									})
									.setNegativeButton("否", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											arg0.dismiss();
										}
									}).show();
									break;
								case 5:
									releasePoster(context,mList.get(clickPosition).getP_id(),LoginInfo.getMc_id(context));
									break;
								case 6:
									// State 2 opens the share popup at once. Any other state
									// releases the poster first and opens the share popup only if
									// the release succeeds.
									if(mList.get(clickPosition).getP_State()==2){//已发布则分享
										LayoutInflater mLayoutInflater2 = LayoutInflater.from(context);
										View viewPopup2 = mLayoutInflater2.inflate(R.layout.share_popupwindow, null);
										SharePosterPopupWindow mSharePosterPopupWindow = new SharePosterPopupWindow(context, viewPopup2, mList.get(clickPosition),view);
										mSharePosterPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
									}else{
										shareReleasePoster(context,mList.get(clickPosition).getP_id(),LoginInfo.getMc_id(context),mList.get(clickPosition),view);
									}
									
									break;
								}
							}
						});
						mEditPosterPopupWindow.showAtLocation(v,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				Log.d("海报点击事件", "P_ID=" + td.getP_id());
			}
		});
		
		return convertView;
	}

	/**
	 * Makes each image a third of the screen width minus 32dp, with a 2:3 width-to-height shape.
	 * For example, a 1080px screen at density 3 gives 96px of margin, a width of (1080-96)/3 = 328
	 * and a height of 328*3/2 = 492, all with integer division.
	 */
	private void setImageAdaptationScreen(Context context, ImageView image) {
		int screenWidth = DisplayUtil.getScreenWidth(context);
		ViewGroup.LayoutParams pra = image.getLayoutParams();
		int marginDp = DisplayUtil.dip2px(context, 32);
		pra.width = (screenWidth - marginDp) / 3;
		pra.height = ((screenWidth - marginDp) / 3) * 3 / 2;
		image.setLayoutParams(pra);
	}

	private static class ViewHolder {
		public TextView mName; // 海报标题
		public ImageView mImage;// 海报图片

	}
	/**
	 * Stays null until set, and in that case emptying the list notifies nobody.
	 */
	private RemoveAllPosterByTimeCallBack mCallBack;
	
	public void setRemoveAllPosterByTimeCallBack(RemoveAllPosterByTimeCallBack callBack){
		this.mCallBack = callBack;
	}

	/**
	 * The context must be a BaseActivity, because the loading dialog is shown and hidden through
	 * that cast. On retCode 0 the entry at position is removed, the grid is refreshed, and the
	 * callback fires if nothing is left. Otherwise the server's retInfo is shown. The dialog is
	 * dismissed on both paths.
	 */
	private void deletePoster(final Context context, String P_ID,
			final int position) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.deletePoster(context, P_ID,
				new HttpResponseListener<ApiDeletePoster.ApiDeletePosterResponse>() {
					@Override
					public void onResult(ApiDeletePoster.ApiDeletePosterResponse response) {
						if (response.getRetCode() == 0) {
							mList.remove(position);
							notifyDataSetChanged();
							Utils.toast(context, "删除成功");
							
							if(mList.size()==0){
								if(mCallBack!=null){
									mCallBack.result();
								}
							}
						} else {
							Utils.toast(context, response.getRetInfo() + "");
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});

	}

	/**
	 * Shows the loading dialog, sends the release request and dismisses the dialog when the
	 * response arrives. It then shows a success toast on retCode 0, or the server's retInfo
	 * otherwise.
	 */
	private void releasePoster(final Context context, String P_ID, String MC_ID) {

		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.releasePoster(context, P_ID, MC_ID,
				new HttpResponseListener<ApiReleasePoster.ApiReleasePosterResponse>() {
					@Override
					public void onResult(ApiReleasePoster.ApiReleasePosterResponse response) {
						if(response.getRetCode()==0){
						}
						((BaseActivity) context).dismissCustomDialog();
						if(response.getRetCode()==0){
							Utils.toast(context, "已发布至餐厅海报库，进入海报关注并下拉刷新查看");
						}else{
							Toast.makeText(context,response.getRetInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
	
	// Releases the poster, then opens the share popup on success
	private void shareReleasePoster(final Context context, String P_ID, String MC_ID,final PosterGridItem item,final View view1) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The share popup is shown before the loading dialog is dismissed. On failure only the
		// server's retInfo toast appears.
		HttpRequestController.releasePoster(context, P_ID, MC_ID,
				new HttpResponseListener<ApiReleasePoster.ApiReleasePosterResponse>() {
					@Override
					public void onResult(ApiReleasePoster.ApiReleasePosterResponse response) {
						if(response.getRetCode()==0){
							LayoutInflater mLayoutInflater2 = LayoutInflater.from(context);
							View viewPopup2 = mLayoutInflater2.inflate(R.layout.share_popupwindow, null);
							SharePosterPopupWindow mSharePosterPopupWindow = new SharePosterPopupWindow(context, viewPopup2, item,view1);
							mSharePosterPopupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
						}
						((BaseActivity) context).dismissCustomDialog();
						if(response.getRetCode()!=0){
							Toast.makeText(context,response.getRetInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	
	/**
	 * Called from deletePoster only when a successful delete leaves the list empty.
	 */
	public interface RemoveAllPosterByTimeCallBack{
		void result();
	}
}
