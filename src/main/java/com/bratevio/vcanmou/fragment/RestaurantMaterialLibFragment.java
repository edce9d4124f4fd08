/*
 * Shows a restaurant's material library: six fixed category tiles, with the employee tile shown
 * only to admins, above a list of custom folders fetched from the server. Admins can create
 * folders and delete several at once. Any folder or tile can open an image list activity, and the
 * image URL that activity returns is handed to a caller-supplied callback. Each network call goes
 * through HttpRequestController. Its success listener starts a short thread that posts a message
 * to the handler, and the handler then changes mList and refreshes the adapter. An account counts
 * as admin when LoginInfo.getR_id returns "0".
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.RestaurantEmployeeMaterialLibActivity;
import com.bratevio.vcanmou.activity.RestaurantMaterialLibImageListActivity;
import com.bratevio.vcanmou.adapter.CustomFolderAdapter;
import com.bratevio.vcanmou.adapter.entity.CustomFolderListItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetMaterialByTable;
import com.bratevio.vcanmou.net.api.ApiMaterialsAddDirectory;
import com.bratevio.vcanmou.net.api.ApiMaterialsDeleteDirectory;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomListView4ScrollView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tile grid, the folder list and the edit bar. It is its own click listener, so onClick
 * switches on the view id.
 */
public class RestaurantMaterialLibFragment extends Fragment implements
		View.OnClickListener {
	private View root;
	private Context context;
	/**
	 * The six category tiles. Each is sized in initView from the logo drawable's dimensions.
	 */
	private ImageView mLogoImage, mDishesImage, mEnvironmentalImage,
			mActivityImage, mShareImage, mEmployeeImage;
	/**
	 * Captions under the tiles. A tile click reads its caption as the folder name for the request
	 * and for the next screen.
	 */
	private TextView mLogoTv, mDishesTv, mEnvironmentalTv, mActivityTv,
			mShareTv, mEmployeeTv;

	/**
	 * Folder list embedded in the pull-to-refresh scroll view. Its rows come from mList through
	 * mCustomFolderAdapter.
	 */
	private CustomListView4ScrollView mCustomFolderLisetView;
	private CustomFolderAdapter mCustomFolderAdapter;

	private FrameLayout mEmployeeLly;
	private LinearLayout mAddFolderLly;

	/**
	 * Receives the chosen image in onActivityResult. It is called there without a null check, so
	 * it must be set before any launched activity returns RESULT_OK.
	 */
	private RestReturnImageUrlCallBack mCallBack;

	private EditText mAddFolderEdt;
	private TextView mAddFolderConfirmTv, cancel_restaurant_folder_confirm_text;
	// 对自定义文件夹进行操作的布局
	private LinearLayout mEditLly, mChooseFolderLly, mNewFolderLly,
			mChooseFolderAllLly, mChooseFolderCancelLly;

	private final String TAG = "RestaurantMaterialLibFragment";
	/**
	 * Message codes sent to the handler by the network listeners, one for each finished request.
	 */
	private static final int GET_MATERIAL_LIB_FINISH = 1;
	private static final int GET_MATERIAL_CHILD_LIB_FINISH = 2;
	private static final int ADD_MATERIAL_CHILD_LIB_FINISH = 3;
	private static final int DELETE_MATERIAL_FOLDER_FINISH = 4;

	/**
	 * Folder rows shown in the list. Each row's selected flag is the selection state in check
	 * mode, and editImageTable is rebuilt from those flags.
	 */
	private List<CustomFolderListItem> mList;
	/**
	 * Caption of the last tile clicked. It is stored before the request so the handler can pass it
	 * to the image list once the request succeeds.
	 */
	private String titleName;
	private final String[] staticFolderName = { "LOGO及标识", "菜品素材图片", "餐厅环境图片",
			"活动素材图片", "共享图片文件", "员工的素材库" };

	private TextView mSwitchTv;

	private PullToRefreshScrollView mPullRefreshScrollView;
	// 编辑文件夹，删除用
	private Hashtable<String, CustomFolderListItem> editImageTable = new Hashtable<String, CustomFolderListItem>();

	// 若为true的话，隐藏编辑布局，点击item会跳转到选择图片页面
	private boolean isChooseImage = false;

	public boolean getIsChooseImage() {
		return isChooseImage;
	}

	/**
	 * initData reads this flag once, when the view is created. The item click listener and the
	 * intent extras read it at click time, so setting it later changes navigation but not the
	 * hidden layouts.
	 */
	public void setIsChooseImage(boolean isChooseImage) {
		this.isChooseImage = isChooseImage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		root = inflater.inflate(R.layout.fragment_restaurant_material_lib,
				container, false);
		initView();
		initData();
		return root;
	}

	/**
	 * Looks up views, wires click listeners, sizes the tiles and installs the pull-to-refresh
	 * listener. The context is taken from getActivity and is later cast to BaseActivity for
	 * dialogs.
	 */
	private void initView() {
		context = getActivity();
		mCustomFolderLisetView = (CustomListView4ScrollView) root
				.findViewById(R.id.restaurant_material_lib_custom_list);

		mEditLly = (LinearLayout) root.findViewById(R.id.edit_lly);
		mSwitchTv = (TextView) root.findViewById(R.id.switch_tv);

		mChooseFolderLly = (LinearLayout) root
				.findViewById(R.id.choose_folder_lly);
		mNewFolderLly = (LinearLayout) root.findViewById(R.id.new_folder_lly);
		mChooseFolderAllLly = (LinearLayout) root
				.findViewById(R.id.choose_folder_all_lly);
		mChooseFolderCancelLly = (LinearLayout) root
				.findViewById(R.id.choose_folder_cancel_lly);
		cancel_restaurant_folder_confirm_text = (TextView) root
				.findViewById(R.id.cancel_restaurant_folder_confirm_text);

		mChooseFolderLly.setOnClickListener(this);
		mNewFolderLly.setOnClickListener(this);
		mChooseFolderAllLly.setOnClickListener(this);
		mChooseFolderCancelLly.setOnClickListener(this);
		cancel_restaurant_folder_confirm_text.setOnClickListener(this);

		mEmployeeLly = (FrameLayout) root
				.findViewById(R.id.restaurant_material_lib_employee_lly);
		mLogoImage = (ImageView) root
				.findViewById(R.id.restaurant_material_lib_logo_image);
		mDishesImage = (ImageView) root
				.findViewById(R.id.restaurant_material_lib_dishes_image);
		mEnvironmentalImage = (ImageView) root
				.findViewById(R.id.restaurant_material_lib_environmental_image);
		mActivityImage = (ImageView) root
				.findViewById(R.id.restaurant_material_lib_activity_image);
		mShareImage = (ImageView) root
				.findViewById(R.id.restaurant_material_lib_share_image);
		mEmployeeImage = (ImageView) root
				.findViewById(R.id.restaurant_material_lib_employee_image);

		mLogoTv = (TextView) root
				.findViewById(R.id.restaurant_material_lib_logo_tv);
		mDishesTv = (TextView) root
				.findViewById(R.id.restaurant_material_lib_dishes_tv);
		mEnvironmentalTv = (TextView) root
				.findViewById(R.id.restaurant_material_lib_environmental_tv);
		mActivityTv = (TextView) root
				.findViewById(R.id.restaurant_material_lib_activity_tv);
		mShareTv = (TextView) root
				.findViewById(R.id.restaurant_material_lib_share_tv);
		mEmployeeTv = (TextView) root
				.findViewById(R.id.restaurant_material_lib_employee_tv);

		mAddFolderEdt = (EditText) root.findViewById(R.id.add_restaurant_folder_edt);
		mAddFolderConfirmTv = (TextView) root
				.findViewById(R.id.add_restaurant_folder_confirm_text);
		mAddFolderLly = (LinearLayout) root
				.findViewById(R.id.add_restaurant_folder_lly);

		mAddFolderConfirmTv.setOnClickListener(this);

		// The logo's bitmap dimensions give the aspect ratio for all six tiles, so the other tile
		// images are assumed to share that ratio.
		Drawable drawable = mLogoImage.getDrawable(); // 得到了logo图片
		Bitmap bitmap = ImageTools.drawableToBitmap(drawable);
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		setImageAdaptationScreen(context, mLogoImage, imageWidth, imageHeight);
		setImageAdaptationScreen(context, mDishesImage, imageWidth, imageHeight);
		setImageAdaptationScreen(context, mEnvironmentalImage, imageWidth,
				imageHeight);
		setImageAdaptationScreen(context, mActivityImage, imageWidth,
				imageHeight);
		setImageAdaptationScreen(context, mShareImage, imageWidth, imageHeight);
		setImageAdaptationScreen(context, mEmployeeImage, imageWidth,
				imageHeight);

		mLogoImage.setOnClickListener(this);
		mDishesImage.setOnClickListener(this);
		mEnvironmentalImage.setOnClickListener(this);
		mActivityImage.setOnClickListener(this);
		mShareImage.setOnClickListener(this);
		mEmployeeImage.setOnClickListener(this);

		// Only admins see the employee library tile.
		if (LoginInfo.getR_id(context).equals("0")) {
			// 管理员
			mEmployeeLly.setVisibility(View.VISIBLE);
		} else {
			// 非管理员
			mEmployeeLly.setVisibility(View.GONE);
		}

		mPullRefreshScrollView = (PullToRefreshScrollView) root
				.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Refresh builds the same request as initData: the MC_Id plus IsAdmin
						// "true" for role "0", otherwise "false".
						Hashtable<String, String> mTable = new Hashtable<>();
						mTable.put("MC_Id", LoginInfo.getMc_id(context));
						if ("0".equals(LoginInfo.getR_id(context))) {
							mTable.put("IsAdmin", "true");
						} else {
							mTable.put("IsAdmin", "false");
						}
						getMaterialByTable(context, mTable);
					}

					@Override
					public void onInitLastTime() {
					}
				});

	}

	/**
	 * Sets edit bar visibility, attaches the adapter and item click handling, then starts the
	 * first folder fetch.
	 */
	private void initData() {
		if (isChooseImage) {
			mEditLly.setVisibility(View.GONE);
			mSwitchTv.setVisibility(View.GONE);
		}
		// Role decides the edit bar last. For an admin it is shown even when isChooseImage hid it
		// above; only the switch text stays hidden.
		if (!LoginInfo.getR_id(context).equals("0")) {
			mEditLly.setVisibility(View.GONE);
		} else {
			mEditLly.setVisibility(View.VISIBLE);
		}
		mCustomFolderAdapter = new CustomFolderAdapter(context,
				new ArrayList<CustomFolderListItem>());
		mCustomFolderLisetView.setAdapter(mCustomFolderAdapter);
		mCustomFolderLisetView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// In choose mode every row opens the folder's image list, and the
						// selection checkboxes are never used.
						if (isChooseImage) {
							Intent intent = new Intent(context,
									RestaurantMaterialLibImageListActivity.class);
							intent.putExtra("titleName", mList.get(position)
									.getFolderName());
							intent.putExtra("isEmployeeM", false);
							intent.putExtra("isChooseImage", isChooseImage);
							startActivityForResult(intent, 1);
						} else {
							// In check mode a tap flips the row's flag and swaps its icon directly
							// on the row view, without refreshing the adapter.
							if (mCustomFolderAdapter.getIsCanCheck()) {
								ImageView isSelectedIv = (ImageView) view
										.findViewById(R.id.is_selected);

								if (mList.get(position).getIsSleected()) {
									isSelectedIv
											.setImageResource(R.drawable.cutom_folder_no_selected);
									mList.get(position).setIsSleected(false);
								} else {
									isSelectedIv
											.setImageResource(R.drawable.cutom_folder_selected);
									mList.get(position).setIsSleected(true);
								}
							} else {
								Intent intent = new Intent(context,
										RestaurantMaterialLibImageListActivity.class);
								intent.putExtra("titleName", mList
										.get(position).getFolderName());
								intent.putExtra("isEmployeeM", false);
								intent.putExtra("isChooseImage", isChooseImage);
								startActivityForResult(intent, 1);
							}
						}
					}
				});

		// The list is created before the first fetch because the response listener clears and
		// fills it.
		mList = new ArrayList<CustomFolderListItem>();
		Hashtable<String, String> mTable = new Hashtable<>();
		mTable.put("MC_Id", LoginInfo.getMc_id(context));

		if ("0".equals(LoginInfo.getR_id(context))) {
			mTable.put("IsAdmin", "true");
		} else {
			mTable.put("IsAdmin", "false");
		}
		getMaterialByTable(context, mTable);
	}

	/**
	 * Created with the fragment, so it runs on the main thread. Every list and view change after a
	 * network result happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The fetch has already filled mList, so this only pushes it to the adapter.
			case GET_MATERIAL_LIB_FINISH:
				mCustomFolderAdapter.setData(mList);
				break;
			// A tile's folder request succeeded, so the image list opens for the caption saved in
			// titleName.
			case GET_MATERIAL_CHILD_LIB_FINISH:
				Intent intent = new Intent(context,
						RestaurantMaterialLibImageListActivity.class);
				intent.putExtra("titleName", titleName);
				intent.putExtra("isEmployeeM", false);
				intent.putExtra("isChooseImage", isChooseImage);
				startActivityForResult(intent, 1);
				break;
			// Appends the new folder locally without refetching. Example: creating "A" adds one
			// row named "A" at the end.
			case ADD_MATERIAL_CHILD_LIB_FINISH:
				String folderName = (String) msg.obj;
				CustomFolderListItem cfi = new CustomFolderListItem();
				cfi.setFolderName(folderName);
				mList.add(cfi);
				mCustomFolderAdapter.setData(mList);
				break;
			case DELETE_MATERIAL_FOLDER_FINISH:
				// For each selected name, scans mList and removes rows with that folder name.
				Iterator it = editImageTable.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					for (int i = 0; i < mList.size(); i++) {
						if (key.equals(mList.get(i).getFolderName())) {
							mList.remove(i);
						}
					}
				}
				// After deleting, leaves check mode, clears every remaining flag and restores the
				// choose/new buttons.
				mCustomFolderAdapter.setIsCanCheck(false);

				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIsSleected(false);
				}

				switchChoose(2);
				mCustomFolderAdapter.setData(mList);
			}
		}

	};

	/**
	 * 1 enters selection mode (delete and cancel shown); 2 returns to normal mode (choose and new
	 * folder shown). Any other value changes nothing.
	 */
	private void switchChoose(int choose) {
		switch (choose) {
		case 1:
			mChooseFolderLly.setVisibility(View.GONE);
			mNewFolderLly.setVisibility(View.GONE);
			mChooseFolderAllLly.setVisibility(View.VISIBLE);
			mChooseFolderCancelLly.setVisibility(View.VISIBLE);
			break;
		case 2:
			mChooseFolderLly.setVisibility(View.VISIBLE);
			mNewFolderLly.setVisibility(View.VISIBLE);
			mChooseFolderAllLly.setVisibility(View.GONE);
			mChooseFolderCancelLly.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Sets the tile width to the screen width minus a 10 dp margin on each side and scales the
	 * height to keep the ratio. Example: screen 1080 px with a 30 px margin gives width 1020; a
	 * 600×300 image then gives height 1020*300/600 = 510. Integer division truncates, and a zero
	 * width throws ArithmeticException.
	 */
	private void setImageAdaptationScreen(Context context, ImageView image,
			int width, int height) {
		int screenWidth = DisplayUtil.getScreenWidth(context);
		ViewGroup.LayoutParams pra = image.getLayoutParams();
		int marginDp = DisplayUtil.dip2px(context, 10);
		int setWidth = (screenWidth - marginDp * 2);
		pra.width = setWidth;
		pra.height = setWidth * height / width;
		image.setLayoutParams(pra);
	}

	@Override
	public void onClick(View view) {
		// Read on every click, but only the add-folder confirm branch uses it.
		String addfolderName = mAddFolderEdt.getText().toString();
		switch (view.getId()) {
		// Entering check mode is for admins only; other users just get a toast.
		case R.id.choose_folder_lly:
			if (!LoginInfo.getR_id(context).equals("0")) {
				Utils.toast(context, "你没有权限进行该项操作");
			} else {
				mCustomFolderAdapter.setIsCanCheck(true);
				mCustomFolderAdapter.setData(mList);
				switchChoose(1);
			}
			break;
		// Builds editImageTable from the flagged rows. With nothing selected it toasts; otherwise
		// it asks for delete confirmation.
		case R.id.choose_folder_all_lly:
			editImageTable.clear();
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getIsSleected()) {
					editImageTable.put(mList.get(i).getFolderName(),
							mList.get(i));
				}
			}
			if (editImageTable.size() == 0) {
				Utils.toast(context, "请选择图片");
			} else {
				new AlertDialog.Builder(context)
						.setTitle("确认删除这些文件夹吗？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Joins the selected names with commas. Example: keys A
										// and B give "A,B", in the Hashtable's iteration order.
										String imageNameList = "";
										Iterator it = editImageTable.keySet()
												.iterator();
										while (it.hasNext()) {
											String key = (String) it.next();

											if (TextUtils
													.isEmpty(imageNameList)) {
												imageNameList += key;
											} else {
												imageNameList += ("," + key);
											}
										}

										// Deletes under the current materials path. The handler
										// later removes rows using editImageTable, not this
										// string.
										materialsDeleteDirectory(
												context,
												LoginInfo.getMc_id(context),
												MaterialsInfo
														.getMaterials_currentUrl(context),
												imageNameList);
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									// Declining works like cancel: it leaves check mode, clears
									// the flags and restores the normal buttons.
									public void onClick(
											DialogInterface dialog, int which) {
										mCustomFolderAdapter
												.setIsCanCheck(false);

										for (int i = 0; i < mList.size(); i++) {
											mList.get(i).setIsSleected(false);
										}
										mCustomFolderAdapter.setData(mList);
										switchChoose(2);
										dialog.dismiss();
									}
								}).show();
			}

			break;
		case R.id.choose_folder_cancel_lly:
			// Cancel clears every row's flag so no selection carries into the next check mode.
			mCustomFolderAdapter.setIsCanCheck(false);
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setIsSleected(false);
			}
			mCustomFolderAdapter.setData(mList);
			switchChoose(2);
			break;
		// For admins this reveals the name input and focuses it so the keyboard can appear; others
		// get a toast.
		case R.id.new_folder_lly:
			if (!LoginInfo.getR_id(context).equals("0")) {
				Utils.toast(context, "你没有权限进行该项操作");
			} else {
				mAddFolderEdt.setFocusable(true);
				mAddFolderEdt.setText("");
				mAddFolderEdt.setHint("请输入文件夹名称");
				mAddFolderEdt.setFocusableInTouchMode(true);// 设置一个用来装文本信息的区域可以接受出现键盘的触发事件
				mAddFolderEdt.requestFocus();// 请求获得焦点
				mAddFolderEdt.findFocus();// 寻找焦点
				mAddFolderEdt.setHint("请输入文件夹名称");
				mAddFolderLly.setVisibility(View.VISIBLE);
			}
			break;
		// Each of the five non-employee tiles requests the path made of the current materials URL
		// plus its caption. The image list opens only when that request succeeds.
		case R.id.restaurant_material_lib_logo_image:
			titleName = mLogoTv.getText().toString();
			RestaurantChirdFolderMaterialsGetMaterials(context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context) + titleName,
					"", "", "");
			break;
		case R.id.restaurant_material_lib_dishes_image:
			titleName = mDishesTv.getText().toString();
			RestaurantChirdFolderMaterialsGetMaterials(context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context) + titleName,
					"", "", "");
			break;
		case R.id.restaurant_material_lib_environmental_image:
			titleName = mEnvironmentalTv.getText().toString();
			RestaurantChirdFolderMaterialsGetMaterials(context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context) + titleName,
					"", "", "");
			break;
		case R.id.restaurant_material_lib_activity_image:
			titleName = mActivityTv.getText().toString();
			RestaurantChirdFolderMaterialsGetMaterials(context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context) + titleName,
					"", "", "");
			break;
		case R.id.restaurant_material_lib_share_image:
			titleName = mShareTv.getText().toString();
			RestaurantChirdFolderMaterialsGetMaterials(context,
					LoginInfo.getMc_id(context),
					MaterialsInfo.getMaterials_currentUrl(context) + titleName,
					"", "", "");
			break;
		// The employee tile opens its own activity directly, with no request first.
		case R.id.restaurant_material_lib_employee_image:
			titleName = mEmployeeTv.getText().toString();
			Intent intent = new Intent(context,
					RestaurantEmployeeMaterialLibActivity.class);
			intent.putExtra("titleName", titleName);
			intent.putExtra("isChooseImage", isChooseImage);
			startActivityForResult(intent, 1);
			break;
		// Hides the input panel and keyboard, then removes spaces from the typed name and filters
		// it. Emptiness is tested on the raw text, so input made only of spaces still sends a
		// request with the processed name.
		case R.id.add_restaurant_folder_confirm_text:
			mAddFolderEdt.setFocusable(false);  
			mAddFolderLly.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow( view.getWindowToken(), 0);  
			String newFolderName = StringUtils.deletetAppointSubString(" ",
					addfolderName);
			String newFolderNameRkong = StringUtils
					.StringFilter(newFolderName);
			if (!TextUtils.isEmpty(addfolderName)) {
				materialsAddDirectory(context,
						MaterialsInfo.getMaterials_currentUrl(context),
						newFolderNameRkong);
			}
			break;
		case R.id.cancel_restaurant_folder_confirm_text:
			mAddFolderLly.setVisibility(View.GONE);
			// The keyboard is hidden only when the activity window already has a decor view.
			View view2 = ((BaseActivity) context).getWindow().peekDecorView();
			if (view2 != null) {
				InputMethodManager inputmanger = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * All three launch paths use request code 1. On RESULT_OK the data intent must be present and
	 * must carry "url" and "noDomainImageUrl", which go straight to mCallBack.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				String noDomainImageUrl = data
						.getStringExtra("noDomainImageUrl");
				String url = data.getStringExtra("url");
				mCallBack.result(url, noDomainImageUrl);
				break;
			}
		}
	}

	/**
	 * Registers the receiver for an image picked in a launched activity.
	 */
	public void setRestReturnImageUrlCallBack(RestReturnImageUrlCallBack callBack) {
		this.mCallBack = callBack;
	}

	/**
	 * Implemented by the host to receive the full URL and the URL without domain.
	 */
	public interface RestReturnImageUrlCallBack {
		void result(String url, String noDomainImageUrl);
	}

	// 获取每个文件夹的子文件下的图片
	private void RestaurantChirdFolderMaterialsGetMaterials(final Context context, String MC_Id,
			String dirPath, String seacher, String pageIndex, String pageSize) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Shows the loading dialog and requests the folder's materials. On retCode 0 the content
		// is parsed only to check that it is JSON; the handler is signalled only if parsing
		// succeeds. The dialog is dismissed whatever the result.
		HttpRequestController.materialsGetMaterials(context, MC_Id,
				dirPath, seacher, pageIndex, pageSize,
				new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {
					@Override
					public void onResult(ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {
						if (response.getRetCode() == 0) {
							String jsonString = response.getContent();
							try {
								JSONObject jsonObject = new JSONObject(jsonString);
								// The handler is reached through a short-lived thread; the handler
								// itself then runs on the main thread.
								new Thread((new Runnable() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = GET_MATERIAL_CHILD_LIB_FINISH;
										handler.sendMessage(message);
									}
								})).start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						((BaseActivity) context).dismissCustomDialog();
						// On failure the server's retInfo is shown as a toast.
						if (response.getRetCode() != 0) {
							Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 获取文件夹列表
	private void getMaterialByTable(final Context context, Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Shows the loading dialog and fetches the folder list. On retCode 0, mList is cleared and
		// refilled from Data.Dirs, one row per name, and the handler is told to refresh. The
		// dialog and the refresh spinner are closed whatever the result.
		HttpRequestController.getMaterialByTable(context, mTable,
				new HttpResponseListener<ApiGetMaterialByTable.ApiGetMaterialByTableResponse>() {
					@Override
					public void onResult(ApiGetMaterialByTable.ApiGetMaterialByTableResponse response) {
						if (response.getRetCode() == 0) {
							// The clear comes before parsing, so a malformed body leaves mList
							// empty and the handler is not signalled.
							mList.clear();
							String jsonString = response.getContent();
							try {
								JSONObject jsonObject = new JSONObject(
										jsonString);
								JSONObject data = jsonObject
										.getJSONObject("Data");
								String currentDirPath = data
										.getString("CurrentDirPath");
								JSONArray dirs = data.getJSONArray("Dirs");
								for (int i = 0; i < dirs.length(); i++) {
									String folderName = dirs.getString(i);
									CustomFolderListItem cfi = new CustomFolderListItem();
									cfi.setFolderName(folderName);
									// The employee library folder is left out because it has its
									// own tile.
									if (!folderName.equals("员工的素材库"))
										mList.add(cfi);
								}

								new Thread((new Runnable() {

									@Override
									public void run() {
										Message message = new Message();
										message.what = GET_MATERIAL_LIB_FINISH;
										handler.sendMessage(message);
									}
								})).start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						((BaseActivity) context).dismissCustomDialog();
						// Pull-to-refresh ends here for success and failure alike, or its spinner
						// would keep turning.
						mPullRefreshScrollView.onRefreshComplete();
						if (response.getRetCode() != 0) {
							Toast.makeText(context, response.getRetInfo(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 直接在当前目录下添加子目录
	private void materialsAddDirectory(final Context context, String path,
			final String dirName) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Creates dirName under the given path. dirName is final so the posting thread can send it
		// as the message object for the local append.
		HttpRequestController.materialsAddDirectory(context, path, dirName,
				new HttpResponseListener<ApiMaterialsAddDirectory.ApiMaterialsAddDirectoryResponse>() {

					@Override
					public void onResult(ApiMaterialsAddDirectory.ApiMaterialsAddDirectoryResponse response) {
						if (response.getRetCode() == 0) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = ADD_MATERIAL_CHILD_LIB_FINISH;
									message.obj = dirName;
									handler.sendMessage(message);
								}
							}).start();

						}
						((BaseActivity) context).dismissCustomDialog();
						// Success toasts a confirmation; failure shows the server's retInfo.
						if (response.getRetCode() == 0) {
							Utils.toast(context, "添加成功");
						} else {
							Toast.makeText(context, response.getRetInfo(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 删除文件夹
	private void materialsDeleteDirectory(final Context context, String mc_id,
			String dirPath, String dirNames) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// Deletes the comma-joined names under dirPath. On success the handler removes the
		// matching rows locally, reading the names from editImageTable when the message arrives.
		HttpRequestController
				.materialsDeleteDirectory(
						context,
						mc_id,
						dirPath,
						dirNames,
						new HttpResponseListener<ApiMaterialsDeleteDirectory.ApiMaterialsDeleteDirectoryResponse>() {

							@Override
							public void onResult(
									ApiMaterialsDeleteDirectory.ApiMaterialsDeleteDirectoryResponse response) {
								// Only success posts the delete message, so on failure the list
								// and check mode stay as they were.
								if (response.getRetCode() == 0) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message message = new Message();
											message.what = DELETE_MATERIAL_FOLDER_FINISH;
											handler.sendMessage(message);
										}
									}).start();
								}
								((BaseActivity) context).dismissCustomDialog();
								if (response.getRetCode() == 0) {
									Utils.toast(context, "删除成功");
								} else {
									Toast.makeText(context,
											response.getRetInfo(),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
	}
}
