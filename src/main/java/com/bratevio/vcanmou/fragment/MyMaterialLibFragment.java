/*
 * Shows the user's own materials folder as a paged, pull-to-refresh image grid loaded from the
 * server. It lets the user select several images to share (copy into a shared folder) or delete,
 * and add new images from the camera or a multi-select picker. Picked images pass through
 * EditUpLoadImageActivity and are then uploaded one after another. Every server callback that
 * succeeds posts a message to the handler, which either starts the next upload or leaves selection
 * mode and rebinds the grid. currentDirPath and currentUrl come from the latest list response and
 * are used to build upload, delete, copy and item paths, so a listing must succeed before those
 * actions make sense.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.activity.EditUpLoadImageActivity;
import com.bratevio.vcanmou.adapter.MyMaterialFileGridAdapter;
import com.bratevio.vcanmou.adapter.entity.EditUpLoadImageListItem;
import com.bratevio.vcanmou.adapter.entity.MyMaterialFileGridItem;
import com.bratevio.vcanmou.multiselect.photo.MultiselectPhotoActivity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsCopyImage;
import com.bratevio.vcanmou.net.api.ApiMaterialsDeleteMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsUpLoadImage;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.AddMyMaterialImageChoosePopupWindow;
import com.bratevio.vcanmou.view.EditMyMaterialImagePopupWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMaterialLibFragment extends Fragment implements View.OnClickListener {
	private final String TAG = "MaterialLibFragment";
	private View root;
	private Context context;
	private MyMaterialFileGridAdapter mGridAdapter;
	private GridView mGridView;
	private PullToRefreshGridView mPullRefreshGridView;
	private LinearLayout mEditLly, mChooseFolderLly, mAddFolderLly,
			mChooseFolderAllLly, mChooseFolderCancelLly;
	private AddMyMaterialImageChoosePopupWindow mPopupWindow;
	private EditMyMaterialImagePopupWindow mEditPopupWindow;
	/**
	 * Backing list for the grid, shared by paging, upload, delete and selection. The adapter
	 * receives it again through setData after each change.
	 */
	private List<MyMaterialFileGridItem> mList;
	/**
	 * Edited images returned for request code 4. upLoadIndex walks through it one upload at a
	 * time.
	 */
	private List<EditUpLoadImageListItem> imageUrlItemList;

	private final static int GET_MATERIAL_LIB_FINISH = 1;
	/**
	 * Values posted to the handler once a server call succeeds. The handler has cases for the
	 * upload, delete and share codes.
	 */
	private final static int UP_LOAD_IMAGE_FINISH = 2;
	private final static int DELETE_IMAGE_FINISH = 3;
	private final static int SHARE_IMAGE_FINISH = 4;
	private final static int MOVE_IMAGE_FINISH = 5;
	/**
	 * Position in imageUrlItemList of the image being uploaded. It is reset to 0 when request 4
	 * returns and advanced by the handler after each success.
	 */
	private int upLoadIndex = 0;
	/**
	 * URL base of the folder from the last list response. Item URLs are built as base + "/" +
	 * name, and thumbnails as base + "/200_200/" + name.
	 */
	private String currentUrl;
	/**
	 * Server path of the folder from the last list response. It is the target for uploads and
	 * deletes and the source for copies, and stays null until a list response has been parsed.
	 */
	private String currentDirPath;
	/**
	 * Selected items keyed by material name (name plus extension), rebuilt each time the confirm
	 * button is tapped. Two items with the same name collapse into one key.
	 */
	private Hashtable<String, MyMaterialFileGridItem> editImageTable = new Hashtable<String, MyMaterialFileGridItem>();
	private String editImageUrl = null;
	private TextView mSwitchTv;
	/**
	 * When true, the edit bar is hidden and a tap on an image reports its URLs through mCallBack.
	 * It must be set before onCreateView, because initData reads it there.
	 */
	private boolean isChooseImage = false;

	private ReturnImageUrlCallBack mCallBack;

	public boolean getIsChooseImage() {
		return isChooseImage;
	}

	public void setIsChooseImage(boolean isChooseImage) {
		this.isChooseImage = isChooseImage;
	}

	/**
	 * Next page to request. Pull-down resets it to 1; it only advances when a response returns at
	 * least one file.
	 */
	private int pageIndex = 1;
	private final int pageSize = 20;// 每页多少条

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView runs before initData because initData needs the context and the views that
		// initView looks up.
		root = inflater.inflate(R.layout.fragment_my_material_lib, container,
				false);
		initView();
		initData();
		return root;
	}

	private void initView() {
		// The host activity. The network helpers cast it to BaseActivity to show and dismiss the
		// loading dialog, so the host must be a BaseActivity.
		context = getActivity();

		mEditLly = (LinearLayout) root.findViewById(R.id.edit_lly);
		mSwitchTv = (TextView) root.findViewById(R.id.switch_tv);
		mChooseFolderLly = (LinearLayout) root
				.findViewById(R.id.choose_folder_lly);
		mAddFolderLly = (LinearLayout) root.findViewById(R.id.add_folder_lly);
		mChooseFolderAllLly = (LinearLayout) root
				.findViewById(R.id.choose_folder_all_lly);
		mChooseFolderCancelLly = (LinearLayout) root
				.findViewById(R.id.choose_folder_cancel_lly);

		mChooseFolderLly.setOnClickListener(this);
		mAddFolderLly.setOnClickListener(this);
		mChooseFolderAllLly.setOnClickListener(this);
		mChooseFolderCancelLly.setOnClickListener(this);

		mPullRefreshGridView = (PullToRefreshGridView) root
				.findViewById(R.id.my_material_lib_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Resetting to 1 makes the response handler clear mList before adding the
						// fresh first page.
						pageIndex = 1;
						//下拉刷新
						if (MaterialsInfo.getMaterials_currentUrl(context)
								.lastIndexOf("/") == -1) {
							// The staff-library path depends only on whether the stored URL
							// contains any "/". With no slash, "/" is inserted before the folder
							// segment; with one, the segment is appended directly. For example,
							// "abc" and "abc/" both become "abc/员工的素材库/" followed by the username.
							RestaurantMaterialsGetMaterials(
									context,
									LoginInfo.getMc_id(context),
									MaterialsInfo.getMaterials_currentUrl(context)
											+ "/员工的素材库/"
											+ LoginInfo.getU_username(context), "",
									String.valueOf(pageIndex),
									String.valueOf(pageSize));

						} else {
							RestaurantMaterialsGetMaterials(
									context,
									LoginInfo.getMc_id(context),
									MaterialsInfo.getMaterials_currentUrl(context)
											+ "员工的素材库/"
											+ LoginInfo.getU_username(context), "",
									String.valueOf(pageIndex),
									String.valueOf(pageSize));
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 上拉加载
						if (MaterialsInfo.getMaterials_currentUrl(context)
								.lastIndexOf("/") == -1) {
							// pageIndex is not changed here. The last non-empty response already
							// advanced it, so this requests the following page; after an empty
							// page it asks for the same page again.
							RestaurantMaterialsGetMaterials(
									context,
									LoginInfo.getMc_id(context),
									MaterialsInfo.getMaterials_currentUrl(context)
											+ "/员工的素材库/"
											+ LoginInfo.getU_username(context), "",
									String.valueOf(pageIndex),
									String.valueOf(pageSize));
						} else {
							RestaurantMaterialsGetMaterials(
									context,
									LoginInfo.getMc_id(context),
									MaterialsInfo.getMaterials_currentUrl(context)
											+ "员工的素材库/"
											+ LoginInfo.getU_username(context), "",
									String.valueOf(pageIndex),
									String.valueOf(pageSize));
						}

					}
				});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In check mode a tap flips the item's selected flag and swaps the icon on the
				// tapped view in place, without rebinding the adapter.
				if (mGridAdapter.getIsCanCheck()) {
					ImageView isSelectedIv = (ImageView) view
							.findViewById(R.id.is_selected);
					if (mList.get(position).getIsSleected()) {
						// 取消选中
						isSelectedIv
								.setImageResource(R.drawable.cutom_folder_no_selected);
						mList.get(position).setIsSleected(false);
					} else {
						// 标记选中
						isSelectedIv
								.setImageResource(R.drawable.cutom_folder_selected);
						mList.get(position).setIsSleected(true);
					}

				}
				// Runs independently of the check-mode branch. It hands back both the full URL and
				// the domain-free path, and requires setReturnImageUrlCallBack to have been
				// called.
				if (isChooseImage) {
					mCallBack.result(mList.get(position).getImageUrl(), mList
							.get(position).getNoDomainImageUrl());
				}
			}
		});
	}

	private void initData() {
		if (isChooseImage) {
			// In choose mode the editing controls are hidden, so the grid only serves to pick an
			// image.
			mEditLly.setVisibility(View.GONE);
			mSwitchTv.setVisibility(View.GONE);
		}
		// Also called again after the last upload finishes. Each call starts from an empty adapter
		// and a new mList, and requests page "1", so locally added items are replaced by the
		// server's listing.
		mGridAdapter = new MyMaterialFileGridAdapter(context, new ArrayList());
		mGridView.setAdapter(mGridAdapter);
		mList = new ArrayList<>();
		pageIndex = 1;
		// 获取员工素材库的第一页图片
		if (MaterialsInfo.getMaterials_currentUrl(context).lastIndexOf("/") == -1) {
			RestaurantMaterialsGetMaterials(
					context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context)
							+ "/员工的素材库/"
							+ LoginInfo.getU_username(context), "", "1",
					String.valueOf(pageSize));

		}else{
			RestaurantMaterialsGetMaterials(
					context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context)
							+ "员工的素材库/"
							+ LoginInfo.getU_username(context), "", "1",
					String.valueOf(pageSize));
		}
	}

	/**
	 * Choice 1 enters selection mode by showing the confirm-selection and cancel buttons. Choice 2
	 * restores the choose and add buttons. Any other value changes nothing.
	 */
	private void switchChoose(int choose) {
		switch (choose) {
		case 1:
			mChooseFolderLly.setVisibility(View.GONE);
			mAddFolderLly.setVisibility(View.GONE);
			mChooseFolderAllLly.setVisibility(View.VISIBLE);
			mChooseFolderCancelLly.setVisibility(View.VISIBLE);
			break;
		case 2:
			mChooseFolderLly.setVisibility(View.VISIBLE);
			mAddFolderLly.setVisibility(View.VISIBLE);
			mChooseFolderAllLly.setVisibility(View.GONE);
			mChooseFolderCancelLly.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// -1 equals Activity.RESULT_OK, so cancelled or failed results are ignored for every
		// request code.
		if (resultCode == -1) {
			switch (requestCode) {
			// Request 1 comes from the camera. Its single returned path becomes a one-element list
			// and goes to the edit screen under request 4, the same route as a multi-select
			// result.
			case 1: {
				String url = data.getStringExtra("url");
				if (!TextUtils.isEmpty(url)) {
					editImageUrl = url;
					ArrayList<String> imageUrlList = new ArrayList<>();
					imageUrlList.add(url);
					Intent intent = new Intent(context,
							EditUpLoadImageActivity.class);
					intent.putExtra("imageUrlList", imageUrlList);
					startActivityForResult(intent, 4);
				}
				break;
			}
			// Request 3 comes from the multi-select picker. An empty list opens nothing.
			case 3: {
				ArrayList<String> imageUrlList = data
						.getStringArrayListExtra("imageUrlList");
				Log.d("imageUrlListMY", "size=" + imageUrlList.size());
				if (imageUrlList.size() != 0) {
					Intent intent = new Intent(context,
							EditUpLoadImageActivity.class);
					intent.putExtra("imageUrlList", imageUrlList);
					startActivityForResult(intent, 4);
				}
				break;
			}
			// Request 4 returns the edited images. Only the first is uploaded here; each later one
			// is started by the handler after the previous upload succeeds.
			case 4:
				imageUrlItemList = (List<EditUpLoadImageListItem>) data
						.getSerializableExtra("imageUrlItemList");
				// 上传后台
				upLoadIndex = 0;
				// The image is decoded with options from ImageTools.setImageOptions for 640 by
				// 1008, recompressed at 100, and converted to bytes, which are Base64-encoded for
				// the request body.
				BitmapFactory.Options options = ImageTools.setImageOptions(context,
						imageUrlItemList.get(0).getImageUrl(), 640, 1008);
				Log.d("urllll", "url=" + imageUrlItemList.get(0).getImageUrl());
				Bitmap bitmap = BitmapFactory.decodeFile(imageUrlItemList.get(0)
						.getImageUrl(), options);
				Bitmap b = ImageUtil.compressBitmap(bitmap, 100);
				byte[] bytesItem = ImageTools.bitmapToBytes(b);
				// Both bitmaps are recycled once the byte array exists, because only the bytes are
				// sent.
				bitmap.recycle();
				b.recycle();
				// The name passes through StringUtils.deletetAppointSubString with ",", and ".jpg"
				// is appended. It is uploaded into currentDirPath with isCover "true".
				String imageName = StringUtils.deletetAppointSubString(",",
						imageUrlItemList.get(upLoadIndex).getImageName());
				materialsUpLoadImage(context, currentDirPath, imageName
						+ ".jpg", Base64.encode(bytesItem), "true");

				break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_folder_lly:
			// Enters selection mode. The adapter is rebound with mList so the item views show
			// check indicators.
			mGridAdapter.setIsCanCheck(true);
			mGridAdapter.setData(mList);
			switchChoose(1);
			break;
		case R.id.choose_folder_all_lly:
			// The table is rebuilt from the items' selected flags. With nothing selected a toast
			// is shown and no popup opens.
			editImageTable.clear();
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getIsSleected()) {
					editImageTable.put(mList.get(i).getMaterialName(), mList
							.get(i));
				}
			}
			if (editImageTable.size() == 0) {
				Utils.toast(context, "请选择图片");
				return;
			}
			View popupView = LayoutInflater.from(context).inflate(
					R.layout.popupwindow_edit_my_material_image, null);
			mEditPopupWindow = new EditMyMaterialImagePopupWindow(context,
					popupView);
			// 编辑回调：共享或删除所选图片
			mEditPopupWindow
					.setEditMaterialImageCallback(new EditMyMaterialImagePopupWindow.EditMaterialImageCallback() {
						@Override
						public void result(int editType) {
							// The selected keys are joined with commas, e.g. "a.jpg" and "b.jpg"
							// give "a.jpg,b.jpg". The order follows Hashtable iteration, which is
							// unspecified.
							String imageNameList = "";
							Iterator iter2 = editImageTable.keySet().iterator();
							while (iter2.hasNext()) {
								String key = (String) iter2.next();
								if (TextUtils.isEmpty(imageNameList)) {
									imageNameList = imageNameList + key;
								} else {
									imageNameList = imageNameList + "," + key;
								}
							}
							switch (editType) {
							case 1:// 共享操作
								// Share copies the selected files from currentDirPath into the
								// folder formed by the stored current URL plus "共享图片文件".
								materialsCopyImage(
										MyMaterialLibFragment.this.context,
										MyMaterialLibFragment.this.currentDirPath,
										imageNameList,
										MaterialsInfo
												.getMaterials_currentUrl(MyMaterialLibFragment.this.context)
												+ "共享图片文件");
								break;
							case 2:// 删除操作
								// Delete removes the named files from currentDirPath for the
								// user's mc_id.
								materialsDeleteMaterials(
										MyMaterialLibFragment.this.context,
										LoginInfo
												.getMc_id(MyMaterialLibFragment.this.context),
										MyMaterialLibFragment.this.currentDirPath,
										imageNameList);
								break;
							}
						}
			});

			// 显示 PopupWindow
			mEditPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.add_folder_lly:
			// 点击添加图片后弹出选择窗口
			View popupView2 = LayoutInflater.from(context).inflate(
					R.layout.popupwindow_add_material_image, null);
			// Option 1 opens the camera with request 1; option 2 opens the multi-select picker
			// with request 3. Both results come back through onActivityResult.
			mPopupWindow = new AddMyMaterialImageChoosePopupWindow(context,
					popupView2);
			// 选择拍照或从相册多选
			mPopupWindow
					.setAddMyMaterialImageCallback(new AddMyMaterialImageChoosePopupWindow.AddMyMaterialImageCallback() {
						@Override
						public void result(int editType) {
							// 根据编辑的类型

							switch (editType) {
							case 1:
								Intent intent;
								intent = new Intent(context,
										CameraActivity.class);
								startActivityForResult(intent, 1);
								break;
							case 2:
								// 打开多选图片界面
								intent = new Intent(context,
										MultiselectPhotoActivity.class);
								startActivityForResult(intent, 3);
								break;
							}

						}
					});
			// 显示 PopupWindow
			mPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.choose_folder_cancel_lly:
			// Cancelling clears every selected flag before leaving selection mode, so reopening it
			// starts with nothing selected.
			mGridAdapter.setIsCanCheck(false);
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setIsSleected(false);
			}
			mGridAdapter.setData(mList);
			switchChoose(2);
			break;
		}

	}

	/**
	 * Implemented by the host to receive a tapped image's full URL and domain-free path while
	 * isChooseImage is true.
	 */
	public interface ReturnImageUrlCallBack {
		public void result(String url, String noDomainImageUrl);
	}

	/**
	 * 上传图片，成功后加入列表并继续上传下一张
	 */
	private void materialsUpLoadImage(final Context context, String dirPath,
			String imageName, String imgBase64, String isCover) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// On retCode 0 the content must parse and contain "Data", or a JSONException skips both
		// the list append and the next upload. The new item's URLs are built locally from
		// currentUrl and currentDirPath. A non-zero retCode shows retInfo and stops the chain, so
		// the remaining images are not uploaded.
		HttpRequestController
				.materialsUpLoadImage(
						context,
						dirPath,
						imageName,
						imgBase64,
						isCover,
						new HttpResponseListener<ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageResponse>() {
							@Override
							public void onResult(
									ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageResponse response) {
								if (response.getRetCode() == 0) {
									// 返回成功
									String jsonString = response.getContent();
									JSONObject json_data;
									try {
										json_data = new JSONObject(jsonString);
										json_data.getString("Data");
										MyMaterialFileGridItem fGridItem = new MyMaterialFileGridItem();
										// For a currentUrl U and the name x.jpg, this gives
										// U/x.jpg as the image and U/200_200/x.jpg as the
										// thumbnail.
										fGridItem
												.setImageUrl(currentUrl
														+ "/"
														+ imageName);
										fGridItem.setThumbnailUrl(currentUrl
												+ "/200_200/" + imageName);
										fGridItem
												.setNoDomainImageUrl(currentDirPath
														+ "/" + imageName);
										fGridItem.setMaterialName(imageName);
										// String.replace removes every ".jpg" occurrence, not only
										// the suffix.
										fGridItem.setImageName(imageName
												.replace(".jpg", ""));
										mList.add(fGridItem);
										// The message is sent from a new thread, and the handler
										// processes it on the thread that created it, where the
										// views are touched.
										new Thread(new Runnable() {
											@Override
											public void run() {
												Message message = new Message();
												message.what = UP_LOAD_IMAGE_FINISH;
												handler.sendMessage(message);
											}
										}).start();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								((BaseActivity) context).dismissCustomDialog();
								if (response.getRetCode() != 0) {
									Toast.makeText(context,
											response.getRetInfo(),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
	}

	/* 删除图片 */
	private void materialsDeleteMaterials(final Context context, String mc_id,
			String dirPath, String imageNameList) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The content must parse as JSON before DELETE_IMAGE_FINISH is posted. The grid is then
		// updated by removing items locally rather than fetching again.
		HttpRequestController
				.materialsDeleteMaterials(
						context,
						mc_id,
						dirPath,
						imageNameList,
						new HttpResponseListener<ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsResponse>() {
							@Override
							public void onResult(
									ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsResponse response) {
								if (response.getRetCode() == 0) {
									// 返回成功
									String jsonString = response.getContent();
									JSONObject json_data;
									try {
										json_data = new JSONObject(jsonString);
										new Thread(new Runnable() {
											@Override
											public void run() {
												Message message = new Message();
												message.what = DELETE_IMAGE_FINISH;
												handler.sendMessage(message);
											}
										}).start();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								((BaseActivity) context).dismissCustomDialog();
								if (response.getRetCode() != 0) {
									Toast.makeText(context,
											response.getRetInfo(),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
	}

	/**
	 * 获取"员工的素材库"的素材列表
	 * 
	 * @param context
	 * @param mc_id
	 * @param dirPath 素材目录
	 * @param key 搜索关键字
	 * @param pageIndex 页码
	 * @param pageSize 每页条数
	 */
	private void RestaurantMaterialsGetMaterials(final Context context,
			String mc_id, String dirPath, String key, String pageIndex,
			String pageSize) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// A successful response is read as Data.CurrentDirPath, Data.CurrentUrl and the Data.Files
		// array. Each file's Name plus Extension forms its material name and URLs.
		HttpRequestController
				.materialsGetMaterials(
						context,
						mc_id,
						dirPath,
						key,
						pageIndex,
						pageSize,
						new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {
							@Override
							public void onResult(
									ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {
								if (response.getRetCode() == 0) {
									// 返回成功
									String jsonString = response.getContent();
									JSONObject json_data;
									try {
										json_data = new JSONObject(jsonString);
										// 注意：由于返回的数据是数组套对象，所以必须要先转化为对象获取，然后再转化为数组
										json_data = json_data
												.getJSONObject("Data");
										// These fields are overwritten on every page and are later
										// reused by upload, delete and copy.
										currentDirPath = json_data
												.getString("CurrentDirPath");
										currentUrl = json_data
												.getString("CurrentUrl");

										JSONArray json_array = json_data
												.getJSONArray("Files");

										// 第一页时清空旧数据
										if (pageIndex.equals("1")) {
											// The pageIndex parameter, not the field, decides
											// this. Only a request for page "1" discards the old
											// items.
											mList.clear();
										}
										// 数据
										for (int i = 0; i < json_array.length(); i++) {
											// 取出JSONArray中的第i条记录
											JSONObject myjson = json_array
													.getJSONObject(i);

											String name = myjson
													.getString("Name");
											String extension = myjson
													.getString("Extension");
											String d = myjson.getString("D");
											MyMaterialFileGridItem fGridItem = new MyMaterialFileGridItem();
											fGridItem.setImageUrl(currentUrl
													+ "/" + name + extension);
											Log.d("currentUrl", "currentUrl="
													+ currentUrl);
											fGridItem.setThumbnailUrl(currentUrl
													+ "/200_200/"
													+ name
													+ extension);
											fGridItem
													.setNoDomainImageUrl(currentDirPath
															+ "/"
															+ name
															+ extension);
											fGridItem.setMaterialName(name
													+ extension);
											// The "D" value becomes the item's image name, while
											// the material name holds Name plus Extension.
											fGridItem.setImageName(d);
											mList.add(fGridItem);
										}

										// The field advances only when files arrived. An empty
										// page rebinds the same list and shows a toast, so the
										// next pull-up asks for that page again.
										if (json_array.length() > 0) {
											MyMaterialLibFragment.this.pageIndex++;
											mGridAdapter.setData(mList);
										} else {
											mGridAdapter.setData(mList);
											Utils.toast(context, "已无更多数据");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Called for both success and failure so the pull-to-refresh
								// indicator always stops.
								mPullRefreshGridView.onRefreshComplete();
								((BaseActivity) context).dismissCustomDialog();
								if (response.getRetCode() != 0) {
									Toast.makeText(context,
											response.getRetInfo(),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
	}

	/**
	 * 图片共享，把所选图片复制到另一个文件夹
	 * @param context
	 * @param sourcepath 图片所在的文件夹地址
	 * @param imageNameList 逗号分隔的图片名
	 * @param path 需要复制到的文件夹地址
	 */
	private void materialsCopyImage(final Context context, String sourcepath,
			String imageNameList, String path) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The copy leaves the source files in place, so on success mList is kept and the handler
		// only exits selection mode. A toast reports success or the server's retInfo.
		HttpRequestController
				.materialsCopyImage(
						context,
						sourcepath,
						imageNameList,
						path,
						new HttpResponseListener<ApiMaterialsCopyImage.ApiMaterialsCopyImageResponse>() {
							@Override
							public void onResult(
									ApiMaterialsCopyImage.ApiMaterialsCopyImageResponse response) {
								if (response.getRetCode() == 0) {
									// 返回成功
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message message = new Message();
											message.what = SHARE_IMAGE_FINISH;
											handler.sendMessage(message);
										}
									}).start();
								}
								((BaseActivity) context).dismissCustomDialog();
								if (response.getRetCode() == 0) {
									Utils.toast(context, "共享成功");
								} else {
									Toast.makeText(context,
											response.getRetInfo(),
											Toast.LENGTH_SHORT).show();
								}

							}
						});
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BitmapFactory.Options options;
			Bitmap bitmap;
			Bitmap b;
			String imageName;
			byte[] bytesItem;
			switch (msg.what) {
			case UP_LOAD_IMAGE_FINISH:
				// Continues the upload chain: the next image is decoded, compressed and sent the
				// same way as the first in onActivityResult.
				upLoadIndex++;
				if (upLoadIndex < imageUrlItemList.size()) {
					options = ImageTools.setImageOptions(context,
							imageUrlItemList.get(upLoadIndex).getImageUrl(), 640, 1008);
					bitmap = BitmapFactory.decodeFile(imageUrlItemList
							.get(upLoadIndex).getImageUrl(), options);
					b = ImageUtil.compressBitmap(bitmap, 100);
					bytesItem = ImageTools.bitmapToBytes(b);
					imageName = StringUtils.deletetAppointSubString(",",
							imageUrlItemList.get(upLoadIndex).getImageName());
					materialsUpLoadImage(context, currentDirPath, imageName
							+ ".jpg", Base64.encode(bytesItem), "true");
					bitmap.recycle();
					b.recycle();
				} else {
					// After the last image, the grid is reloaded from page 1 so the server's
					// listing replaces the locally appended items.
					initData();
				}
				break;
			case DELETE_IMAGE_FINISH:
				// Each selected material name is matched against the grid items by material name,
				// and matching entries are removed from mList.
				Iterator iter = editImageTable.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					for (int i = 0; i < mList.size(); i++) {
						if (key.equals(mList.get(i).getMaterialName())) {
							mList.remove(i);
						}
					}
				}
				// After a delete the fragment leaves selection mode, clears the remaining flags,
				// shows the normal buttons again and rebinds.
				mGridAdapter.setIsCanCheck(false);
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIsSleected(false);
				}
				switchChoose(2);
				mGridAdapter.setData(mList);
				break;
			case SHARE_IMAGE_FINISH:
				// The share path performs the same reset as delete but keeps every item.
				mGridAdapter.setIsCanCheck(false);
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIsSleected(false);
				}
				switchChoose(2);
				mGridAdapter.setData(mList);
				break;
			}
		};
	};

	/**
	 * Needed before any tap in choose mode, because the tap handler calls mCallBack directly.
	 */
	public void setReturnImageUrlCallBack(ReturnImageUrlCallBack callBack) {
		this.mCallBack = callBack;
	}
}
