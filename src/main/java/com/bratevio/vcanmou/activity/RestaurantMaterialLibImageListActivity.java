/*
 * Shows one folder of a materials library as a paged image grid, loaded from the server using the
 * folder title from the launching intent. It also lets the user select images to copy, delete or
 * move, or add new ones; in choose mode a tap instead returns the image's URLs as the activity
 * result. initData sends the first page request, and each listing response sets currentDirPath and
 * currentUrl, which later upload, copy and delete calls use as the folder. Network callbacks post
 * a message code from a short-lived thread to handler, which updates mList and the grid on the
 * main thread. Uploads run one at a time: onActivityResult sends item 0, and each success makes
 * handler send the next by upLoadIndex, reloading through initData after the last.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.RestaurantMaterialFileGridAdapter;
import com.bratevio.vcanmou.adapter.entity.EditUpLoadImageListItem;
import com.bratevio.vcanmou.adapter.entity.RestaurantMaterialFileGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsCopyImage;
import com.bratevio.vcanmou.net.api.ApiMaterialsDeleteMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsMoveImage;
import com.bratevio.vcanmou.net.api.ApiMaterialsUpLoadImage;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.AddMaterialImageChoosePopupWindow;
import com.bratevio.vcanmou.view.EditMaterialImagePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMaterialLibImageListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to this in initView; the request helpers cast it to BaseActivity to show and dismiss the
	 * loading dialog.
	 */
	private Context context;

	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private RestaurantMaterialFileGridAdapter mGridAdapter;
	/**
	 * Backing list for the grid; every change is pushed to the adapter with setData, since the
	 * adapter is built with a separate empty list.
	 */
	private List<RestaurantMaterialFileGridItem> mList;

	private boolean isEmployeeM; /* 是否是员工的素材库*/
	private boolean isChooseImage; /* 是否是选择图片*/
	/**
	 * Read from the intent extra of the same name, default false, and only consulted when
	 * isChooseImage is set.
	 */
	private boolean isActivityFor;

	private LinearLayout mEditLly;

	private LinearLayout mRoot;

	/* 选择文件夹底部弹框*/
	private LinearLayout mChooseFolderLly;
	private LinearLayout mAddFolderLly;

	/* 选择图片 全选、取消 */
	private LinearLayout mChooseFolderAllLly;
	private LinearLayout mChooseFolderCancelLly;

	private AddMaterialImageChoosePopupWindow mPopupWindow;

	/**
	 * Position in imageUrlItemList of the image currently uploading; reset to 0 before the first
	 * upload and advanced in handler.
	 */
	private int upLoadIndex = 0;
	/**
	 * Message codes for handler; SHARE_IMAGE_FINISH and MOVE_IMAGE_FINISH are also matched as
	 * request codes in onActivityResult.
	 */
	private static final int UP_LOAD_IMAGE_FINISH = 2;
	private List<EditUpLoadImageListItem> imageUrlItemList;

	private EditMaterialImagePopupWindow mEditPopupWindow;
	/**
	 * Selected items keyed by material name (name plus extension), so a name appears at most once;
	 * read by the edit popup callback and by the removal steps after delete or move.
	 */
	private Hashtable<String ,RestaurantMaterialFileGridItem> editImageTable
			= new Hashtable<String ,RestaurantMaterialFileGridItem>();
	private static final int DELETE_IMAGE_FINISH = 3;
	/**
	 * Serves both as the request code for EditUpLoadImageActivity and as the handler code sent
	 * after a successful copy.
	 */
	private static final int SHARE_IMAGE_FINISH = 4;
	private static final int MOVE_IMAGE_FINISH = 5;

	private String titleName;
	private TextView mTitleName;
	private LinearLayout returnIv;
	private String editImageUrl = null; //记录要编辑的图片URL

	/**
	 * Next page to request; reset to 1 for a fresh load and raised only when a page returns at
	 * least one file, so after a first page of 20 files a pull-up asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the page-size parameter of every listing request.
	 */
	private final int pageSize = 20;

	/* 当前文件夹路径*/
	private String currentDirPath;
	/* 当前文件夹URL*/
	private String currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, which writes to mEditLly, mTitleName and mGridView.
		setContentView(R.layout.activity_restaurant_material_list_image);
		initView();
		initData();
	}

	/** 初始化控件 */
	private void initView() {
		context = this;

		mEditLly = (LinearLayout) findViewById(R.id.edit_lly);

		mRoot = (LinearLayout) findViewById(R.id.root);

		/* 选择或新建文件夹*/
		mChooseFolderLly = (LinearLayout) findViewById(R.id.choose_folder_lly);
		mAddFolderLly = (LinearLayout) findViewById(R.id.add_folder_lly);
		// Permission is checked for the single module id "2001"; without it both bottom buttons
		// are hidden.
		List<String> modelIds = new ArrayList<String>();
		modelIds.addAll(Arrays.asList(new String[]{"2001"}));
		boolean isHavePermission = PreferenceUtils.isHavePermission(context, modelIds);
		if (isHavePermission == false) {
			mChooseFolderLly.setVisibility(View.GONE);
			mAddFolderLly.setVisibility(View.GONE);
		}else {
			mChooseFolderLly.setVisibility(View.VISIBLE);
			mAddFolderLly.setVisibility(View.VISIBLE);
		}
		mChooseFolderAllLly = (LinearLayout) findViewById(R.id.choose_folder_all_lly);
		mChooseFolderCancelLly = (LinearLayout) findViewById(R.id.choose_folder_cancel_lly);
		mChooseFolderLly.setOnClickListener(this);
		mAddFolderLly.setOnClickListener(this);
		mChooseFolderAllLly.setOnClickListener(this);
		mChooseFolderCancelLly.setOnClickListener(this);

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.restaurant_material_lib_image_grid);
		// The inner GridView receives the adapter and item clicks; the wrapper only handles pull
		// gestures.
		mGridView = mPullRefreshGridView.getRefreshableView();

		/* 设置下拉刷新监听器*/
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Page 1 makes the response clear mList before adding, so pull-down replaces the
				// grid instead of appending.
				pageIndex = 1;
				// Without a title no request is sent; with isEmployeeM the employee folder segment
				// is inserted between the library base URL and the title.
				if(!TextUtils.isEmpty(titleName)){
					if(isEmployeeM){
						RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context)+"员工的素材库/"+titleName, "", String.valueOf(pageIndex), String.valueOf(pageSize));
					}else{
						RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context)+titleName, "", String.valueOf(pageIndex), String.valueOf(pageSize));
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-up reuses the current pageIndex, already advanced by the last non-empty
				// page, so results are appended.
				if(!TextUtils.isEmpty(titleName)){
					if(isEmployeeM){
						RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context)+"员工的素材库/"+titleName, "", String.valueOf(pageIndex), String.valueOf(pageSize));
					}else{
						RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context)+titleName, "", String.valueOf(pageIndex), String.valueOf(pageSize));
					}
				}
			}
		});

		mTitleName = (TextView) findViewById(R.id.title_name);

		/* 返回 */
		returnIv = (LinearLayout) findViewById(R.id.return_image);
		returnIv.setOnClickListener(this);

		/* 设置表格项点击事件*/
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				/* 可选择时切换选中状态*/
				if (mGridAdapter.getIsCanCheck()) {
					ImageView isSelectedIv = (ImageView) view.findViewById(R.id.is_selected);
					if (mList.get(position).getIsSleected()) {
						isSelectedIv.setImageResource(R.drawable.cutom_folder_no_selected);
						mList.get(position).setIsSleected(false);
					}else {
						isSelectedIv.setImageResource(R.drawable.cutom_folder_selected);
						mList.get(position).setIsSleected(true);
					}

				}
				// In choose mode the tap returns both URLs with result -1, which equals RESULT_OK,
				// and closes the screen.
				if(isChooseImage){
					if(isActivityFor){
						Intent intent = new Intent();
						intent.putExtra("noDomainImageUrl", mList.get(position).getNoDomainImageUrl());
						intent.putExtra("url", mList.get(position).getImageUrl());
						setResult(-1, intent);
						finish();
					}else{
						Intent intent = new Intent();
						intent.putExtra("noDomainImageUrl", mList.get(position).getNoDomainImageUrl());
						intent.putExtra("url", mList.get(position).getImageUrl());
						setResult(-1, intent);
						finish();
					}
				}
			}
		});
	}

	/**  初始化数据*/
	private void initData() {
		Intent intent = getIntent();
		titleName = intent.getStringExtra("titleName");
		isEmployeeM = intent.getBooleanExtra("isEmployeeM", false);
		isChooseImage = intent.getBooleanExtra("isChooseImage", false);
		isActivityFor = intent.getBooleanExtra("isActivityFor", false);
		// Choose mode hides the edit bar; the role check below sets its visibility again.
		if (isChooseImage == true) {
			mEditLly.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(titleName)) {
			mTitleName.setText(titleName);
		}
		/**  没有权限*/
		if (!LoginInfo.getR_id(context).equals("0")) {
			mEditLly.setVisibility(View.GONE);
		}else {
			mEditLly.setVisibility(View.VISIBLE);
		}
		// A fresh adapter and list are created each time because initData is also called by
		// handler to reload after uploads finish.
		mGridAdapter = new RestaurantMaterialFileGridAdapter(context, new ArrayList<RestaurantMaterialFileGridItem>());
		mGridView.setAdapter(mGridAdapter);

		mList = new ArrayList<RestaurantMaterialFileGridItem>();
		pageIndex = 1;
		if(!TextUtils.isEmpty(titleName)){
			if(isEmployeeM){
				// The first load always asks for page 1, so the response clears mList.
				RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context)+"员工的素材库/"+titleName, "", String.valueOf(1), String.valueOf(pageSize));
			}else{
				RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context)+titleName, "", String.valueOf(1), String.valueOf(pageSize));
			}
		}
	}

	/* 切换底部操作栏：1 全选、取消；2 选择或新建文件夹*/
	private void switchChoose(int choose){
		// Values other than 1 and 2 leave the bar unchanged.
		switch (choose) {
		/* 全选、取消*/
		case 1:
			mChooseFolderLly.setVisibility(View.GONE);
			mAddFolderLly.setVisibility(View.GONE);
			mChooseFolderAllLly.setVisibility(View.VISIBLE);
			mChooseFolderCancelLly.setVisibility(View.VISIBLE);
			break;
		case 2:
			/*  选择或新建文件夹*/
			mChooseFolderLly.setVisibility(View.VISIBLE);
			mAddFolderLly.setVisibility(View.VISIBLE);
			mChooseFolderAllLly.setVisibility(View.GONE);
			mChooseFolderCancelLly.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** requestCode 表示请求码，即调用startActivityForResult()传递过去的值*/
		/** resultCode 表示结果码，即目标Activity通过setResult（）传递过来的数据*/
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 1 carries one picked image URL, which is wrapped in a one-item list and
			// sent to EditUpLoadImageActivity; its result comes back under SHARE_IMAGE_FINISH.
			case 1:

				String url = data.getStringExtra("url");
				if (!TextUtils.isEmpty(url)) {

					editImageUrl = url;

					List<String> urlList = new ArrayList<String>();
					urlList.add(url);
					Intent intent = new Intent(context, EditUpLoadImageActivity.class);
					intent.putExtra("imageUrlList", (ArrayList<String>) urlList);
					startActivityForResult(intent, SHARE_IMAGE_FINISH);
				}

				break;
			// Request code 3 carries several URLs; they go to EditUpLoadImageActivity.actionStart
			// and no result is awaited here.
			case 3:
				//上传多张图片
				ArrayList<String> imageUrlList  = (ArrayList<String>) data.getStringArrayListExtra("imageUrlList");
				if (imageUrlList.size() != 0) {
					EditUpLoadImageActivity.actionStart(context, imageUrlList);
				}

				break;
			// Edited items arrive here; only the first is decoded, scaled through options bounded
			// by 640 and 1008, compressed and Base64-encoded, and uploaded into currentDirPath,
			// while handler continues with the rest.
			case SHARE_IMAGE_FINISH:
				imageUrlItemList = (List<EditUpLoadImageListItem>) data.getSerializableExtra("imageUrlItemList");
				upLoadIndex = 0;

				BitmapFactory.Options options = ImageTools.setImageOptions(context, imageUrlItemList.get(0).getImageUrl(), 640, 1008);
				Bitmap bitmap = BitmapFactory.decodeFile(imageUrlItemList.get(0).getImageUrl(), options);

				Bitmap bm = ImageUtil.compressBitmap(bitmap, 100);

				byte[] photoByte = ImageTools.bitmapToBytes(bm);
				// Both bitmaps are recycled once their bytes have been taken.
				bitmap.recycle();
				bm.recycle();


				// The upload name is the item's name passed with "," to deletetAppointSubString,
				// plus ".jpg".
				String imageName = StringUtils.deletetAppointSubString(",", imageUrlItemList.get(upLoadIndex).getImageName());
				materialsUpLoadImage(context, currentDirPath, imageName+".jpg", Base64.encode(photoByte), "true");

				break;
			// After a move, items whose material name matches a selected key are dropped from the
			// local list without reloading.
			case MOVE_IMAGE_FINISH: //mList删除点
				Iterator<String> iteratore = editImageTable.keySet().iterator();
				while (iteratore.hasNext()) {
					String key = iteratore.next();
					for (int i = 0; i < mList.size(); i++) {
						if (key.equals(mList.get(i).getMaterialName())) {
							mList.remove(i);
						}
					}
				}
				mGridAdapter.setData(mList);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Starts the screen in browse mode; isChooseImage and isActivityFor are absent, so both read
	 * as false.
	 */
	public static void actionStart(Context context, String titleName, boolean isEmployeeM) {
		Intent intent = new Intent(context, RestaurantMaterialLibImageListActivity.class);
		intent.putExtra("titleName", titleName);
		intent.putExtra("isEmployeeM", isEmployeeM);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			RestaurantMaterialLibImageListActivity.this.finish();
			break;
		/* 选择（编辑）*/
		case R.id.choose_folder_lly:
			/*  没有权限*/
			if (!LoginInfo.getR_id(context).equals("0")) {
				Utils.toast(context, "你没有权限进行该项操作");
				return;
			}
			// Turns on check mode, redraws the grid with checkboxes and swaps the bar to the
			// select and cancel buttons.
			mGridAdapter.setIsCanCheck(true);
			mGridAdapter.setData(mList);
			switchChoose(1);

			break;
			/* 全选*/
		case R.id.choose_folder_all_lly:
			// The table is rebuilt from the item flags on every press, so deselected images drop
			// out.
			editImageTable.clear();
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getIsSleected() == true) {
					editImageTable.put(mList.get(i).getMaterialName(), mList.get(i));

				}
			}
			// With nothing selected only a toast appears and no popup opens.
			if (editImageTable.size() == 0) {
				Utils.toast(context, "请选择图片");
				return;
			}
			/* 复制、移动、删除  PopupWindow*/
			View layoutView = LayoutInflater.from(context).inflate(R.layout.popupwindow_edit_material_image, null);
			mEditPopupWindow = new EditMaterialImagePopupWindow(context, layoutView);
			mEditPopupWindow.setEditMaterialImageCallback(new EditMaterialImagePopupWindow.EditMaterialImageCallback() {

				@Override
				public void result(int editType) {
					// Keys are joined with commas, so keys "a.jpg" and "b.png" give "a.jpg,b.png";
					// Hashtable gives no fixed order.
					String imageNameList = "";
					Iterator<String> iteratore = editImageTable.keySet().iterator();
					while (iteratore.hasNext()) {
						String key = iteratore.next();
						if (TextUtils.isEmpty(imageNameList)) {
							imageNameList+=key;
						}else {
							imageNameList = imageNameList+","+key;
						}

					}
					switch (editType) {
					case 1: /* 复制  */
						// Copy targets the shared-images folder under the library base URL.
						materialsCopyImage(context, currentDirPath, imageNameList, MaterialsInfo.getMaterials_currentUrl(context)+"共享图片文件");
						break;
					case 2: /* 删除 */
						materialsDeleteMaterials(context, LoginInfo.getMc_id(context), currentDirPath, imageNameList);
						break;
					case 3: /* 移动  */
						// Moving is handed to MaterialMoveTargetActivity with the source folder
						// and the joined names.
						MaterialMoveTargetActivity.actionStart(context, currentDirPath, imageNameList);

						break;
					default:
						break;
					}
				}
			});
			mEditPopupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);

			break;
			/* 新建文件夹（新增图片）*/
		case R.id.add_folder_lly:
			/*  没有权限*/
			if (!LoginInfo.getR_id(context).equals("0")) {
				// The same r_id rule guards adding images.
				Utils.toast(context, "你没有权限进行该项操作");
				return;
			}

			layoutView = LayoutInflater.from(context).inflate(R.layout.popupwindow_add_material_image, null);
			mPopupWindow = new AddMaterialImageChoosePopupWindow(context, layoutView);
			mPopupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);

			break;
			/* 取消*/
		case R.id.choose_folder_cancel_lly:
			// Leaves check mode, clears every flag and restores the folder buttons.
			mGridAdapter.setIsCanCheck(false);
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setIsSleected(false);
			}
			mGridAdapter.setData(mList);
			switchChoose(2);
			break;
		default:
			break;
		}

	}

	/** GetMaterials    获得素材库（dirPath, seacher根据条件搜索）      FileTree*/
	private void RestaurantMaterialsGetMaterials(Context context, String MC_Id, String dirPath, String seacher, final String pageIndex, String pageSize){
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.materialsGetMaterials(context, MC_Id, dirPath, seacher, pageIndex, pageSize, new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {

			@Override
			public void onResult(ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						JSONObject object = jsonObject.getJSONObject("Data");
						// The folder path and URL from each response are kept for later uploads,
						// copies and deletes and for building item URLs.
						currentDirPath = object.getString("CurrentDirPath");
						currentUrl = object.getString("CurrentUrl");
						JSONArray jsonArray = object.getJSONArray("Files");

						// This compares the pageIndex parameter, which shadows the field; page "1"
						// replaces the list, other pages append.
						if (pageIndex.equals("1")) {
							mList.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							String name = jsonObject2.getString("Name");
							String extension = jsonObject2.getString("Extension");
							String d = jsonObject2.getString("D");

							RestaurantMaterialFileGridItem fGridItem = new RestaurantMaterialFileGridItem();
							// With currentUrl "U", Name "a" and Extension ".jpg" this gives image
							// "U/a.jpg", thumbnail "U/200_200/a.jpg" and material name "a.jpg".
							fGridItem.setImageUrl(currentUrl+"/"+name+extension);
							fGridItem.setNoDomainImageUrl(currentDirPath+"/"+name+extension);
							fGridItem.setThumbnailUrl(currentUrl+"/200_200/"+name+extension);
							fGridItem.setMaterialName(name+extension);
							// The "D" field is stored as the display name.
							fGridItem.setImageName(d);
							mList.add(fGridItem);

						}
						if (jsonArray.length() > 0) {
							// The field is qualified because the parameter shadows it; an empty
							// page leaves it unchanged so the same page is asked for again.
							RestaurantMaterialLibImageListActivity.this.pageIndex++;
							mGridAdapter.setData(mList);
						}else {
							mGridAdapter.setData(mList);
							Utils.toast(context, "已无更多数据");
						}

					} catch (JSONException e) {
						// On malformed JSON the list stays unchanged, but refresh and dialog are
						// still ended below.
						e.printStackTrace();
					}

				}

				// Ends the pull animation and the dialog on every response so the grid never stays
				// locked.
				mPullRefreshGridView.onRefreshComplete();
				((BaseActivity)context).dismissCustomDialog();
				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/** materialsUpLoadImage   上传图片       */
	private void materialsUpLoadImage(Context context, String dirPath, final String imageName, String img, String isImgToJpg){
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.materialsUpLoadImage(context, dirPath, imageName, img, isImgToJpg, new HttpResponseListener<ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageResponse>() {

			@Override
			public void onResult(ApiMaterialsUpLoadImage.ApiMaterialsUpLoadImageResponse response) {
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						// A missing "Data" field throws, which skips both the append and the next
						// upload.
						jsonObject.getString("Data");


						// URLs are built the same way as in the listing, and the display name is
						// the upload name without ".jpg".
						RestaurantMaterialFileGridItem fGridItem = new RestaurantMaterialFileGridItem();
						fGridItem.setImageUrl(currentUrl+"/"+imageName);
						fGridItem.setMaterialName(imageName);
						fGridItem.setThumbnailUrl(currentUrl+"/200_200/"+imageName);
						fGridItem.setNoDomainImageUrl(currentDirPath+"/"+imageName);
						fGridItem.setImageName(imageName.replace(".jpg", ""));
						mList.add(fGridItem);
						// The message comes from a new thread, but handler runs it on the main
						// thread, where the next upload starts.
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

				((BaseActivity)context).dismissCustomDialog();
				// Errors are shown as the server's message text.
				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/** DeleteFileOrDir  删除图片     */
	private void materialsDeleteMaterials(Context context, String mc_id , String dirPath, String images){
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.materialsDeleteMaterials(context, mc_id, dirPath, images, new HttpResponseListener<ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsResponse>() {

			@Override
			public void onResult(ApiMaterialsDeleteMaterials.ApiMaterialsDeleteMaterialsResponse response) {
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
					try {
						// The content is only parsed as a check; content that fails to parse sends
						// no DELETE_IMAGE_FINISH.
						new JSONObject(jsonString);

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

				((BaseActivity)context).dismissCustomDialog();
				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/** 移动图片          */
	private void materialsMoveImage(Context context, String sourcePath, String images, String destPath){
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.materialsMoveImage(context, sourcePath, images, destPath, new HttpResponseListener<ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse>() {

			@Override
			public void onResult(ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse response) {
				if (response.getRetCode() == 0) {
					response.getContent();

					new Thread(new Runnable() {

						@Override
						public void run() {
							Message message = new Message();
							message.what = MOVE_IMAGE_FINISH;
							handler.sendMessage(message);
						}
					}).start();

				}

				((BaseActivity)context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "移动成功");
				}else {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/** 把文件从sourcePath复制到destPath         */
	private void materialsCopyImage(Context context, String sourcePath, String images, String destPath){
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.materialsCopyImage(context, sourcePath, images, destPath, new HttpResponseListener<ApiMaterialsCopyImage.ApiMaterialsCopyImageResponse>() {

			@Override
			public void onResult(ApiMaterialsCopyImage.ApiMaterialsCopyImageResponse response) {
				if (response.getRetCode() == 0) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Message message = new Message();
							message.what = SHARE_IMAGE_FINISH;
							handler.sendMessage(message);
						}
					}).start();

				}

				((BaseActivity)context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "共享成功");
				}else {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/* 处理上传、删除、共享完成后的界面刷新*/
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			/* 上传完成*/
			case UP_LOAD_IMAGE_FINISH:
				// The index is raised before the check: with 3 items, uploads go 0, 1, 2, and
				// after the third finishes 3 is not below 3, so initData reloads page 1.
				upLoadIndex++;
				if (upLoadIndex < imageUrlItemList.size()) {
					BitmapFactory.Options options = ImageTools.setImageOptions(context, imageUrlItemList.get(upLoadIndex).getImageUrl(), 640, 1008);
					Bitmap bitmap = BitmapFactory.decodeFile(imageUrlItemList.get(upLoadIndex).getImageUrl(), options);

					Bitmap bm = ImageUtil.compressBitmap(bitmap, 100);

					byte[] photoByte = ImageTools.bitmapToBytes(bm);

					String imageName = StringUtils.deletetAppointSubString(",", imageUrlItemList.get(upLoadIndex).getImageName());
					// The encoded bytes are already held, so the bitmaps can be recycled after the
					// upload starts.
					materialsUpLoadImage(context, currentDirPath, imageName+".jpg", Base64.encode(photoByte), "true");

					bitmap.recycle();
					bm.recycle();
				}else {
					initData();
				}
				break;
			case DELETE_IMAGE_FINISH:
				// Removes deleted images by matching selected names against material names.
				Iterator<String> iteratore = editImageTable.keySet().iterator();
				while (iteratore.hasNext()) {
					String key = iteratore.next();
					for (int i = 0; i < mList.size(); i++) {
						if (key.equals(mList.get(i).getMaterialName())) {
							mList.remove(i);
						}
					}
				}
				// Clears all flags and check mode and restores the folder buttons before
				// redrawing.
				mGridAdapter.setIsCanCheck(false);
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIsSleected(false);
				}

				switchChoose(2);

				mGridAdapter.setData(mList);
				break;
			case SHARE_IMAGE_FINISH:
				// After a copy the list is kept and only selection mode is reset.
				mGridAdapter.setIsCanCheck(false);
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIsSleected(false);
				}

				switchChoose(2);

				mGridAdapter.setData(mList);
				break;
			default:
				break;
			}
		}
	};

}
