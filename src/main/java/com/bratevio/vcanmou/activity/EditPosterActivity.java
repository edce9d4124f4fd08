/*
 * Edits one poster page. The page is a background ImageView plus image and text elements, added as
 * CustomRotateImageView children of a FrameLayout, and each element carries its AddBatchBoardInfo
 * as the view tag. onCreate either loads an existing poster's first page from the server or shows
 * a local photo as the background of a new poster. Images are added and edited through activity
 * results, text goes through a popup and a server-rendered image, and drags are stored as layout
 * margins. save turns every element's geometry into page percentages and sends them all in one
 * batch.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.AddBatchBoardInfo;
import com.bratevio.vcanmou.model.ImagePlateSetInfo;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiAddBatchBoardInfo;
import com.bratevio.vcanmou.net.api.ApiCreateTextImg;
import com.bratevio.vcanmou.net.api.ApiDeletePosterPageElements;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfoById;
import com.bratevio.vcanmou.net.api.ApiUpLoadImg;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FontAndImageParamesUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomRotateImageView;
import com.bratevio.vcanmou.view.EditPosterHelpPopupWindow;
import com.bratevio.vcanmou.view.EditTextPopupWindow;
import com.bratevio.vcanmou.view.FontAnimationPopupWindow;
import com.bratevio.vcanmou.view.FontColorPopupWindow;
import com.bratevio.vcanmou.view.FontSizePopupWindow;
import com.bratevio.vcanmou.view.FontStylePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 海报编辑：在海报页背景上添加、拖动、修改、删除图片和文字元素，保存为海报页元素 */
public class EditPosterActivity extends BaseActivity implements View.OnClickListener {
	/** 正在修改已有的元素（否则是添加） */
	public static boolean isEditElements = false;
	/**
	 * Request code for ImageEditActivity, used both for adding and for editing an image. The
	 * static isEditElements is set before each start to tell the two apart.
	 */
	private static final int IMAGE_EDIT = 1;
	private static final int PAGE_SET = 3;
	/**
	 * Prefix put in front of the relative image paths stored in element data.
	 */
	private static final String IMAGE_HOST = "http://www.poster-app.example/";
	private Context context;
	private FrameLayout mPage;
	private ImageView mBgIv;
	/**
	 * The element last tapped without dragging. Update, delete and float-image results apply to
	 * it, so it must be set before those results arrive.
	 */
	private View mSelected;
	/**
	 * Poster id from the intent. save treats an empty value as a new poster.
	 */
	private String p_id;
	/**
	 * Page id of the loaded poster. A value of 0 means no page was loaded, which makes save upload
	 * and add a background element.
	 */
	private int pp_id = 0;
	/**
	 * Server-side path of the background. For a new poster it comes from extra materialNetWorkUrl
	 * or from the reply to upLoadBgImage.
	 */
	private String bgImage;
	/**
	 * Local file of a new poster's background, which upLoadBgImage decodes when bgImage is empty.
	 */
	private String bgLocalPath;
	/**
	 * PPE_ID of each element that came from the server. save deletes each of these before
	 * re-adding the current elements, so edited elements replace the old ones instead of
	 * duplicating them.
	 */
	private List<String> mLoadedIds = new ArrayList<String>();
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Starts the editor for poster p_id. When isEditPoster is true, the page is fetched from the
	 * server.
	 */
	public static void templateActionStart(Context context, String p_id, boolean isEditPoster, boolean isTemplate) {
		Intent intent = new Intent(context, EditPosterActivity.class);
		intent.putExtra("p_id", p_id);
		intent.putExtra("isEditPoster", isEditPoster);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_poster);
		context = this;
		mPage = (FrameLayout) findViewById(R.id.poster_page_fl);
		mBgIv = (ImageView) findViewById(R.id.poster_bg_iv);
		// Every toolbar button routes to onClick below.
		int[] ids = {R.id.return_image, R.id.finish, R.id.page_set_text, R.id.help_text, R.id.add_image_text,
				R.id.add_text_text, R.id.font_style_text, R.id.font_color_text, R.id.font_size_text, R.id.font_animation_text};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		Intent intent = getIntent();
		p_id = intent.getStringExtra("p_id");
		// For an existing poster, the background and elements arrive asynchronously in
		// getPosterInfoById.
		if (intent.getBooleanExtra("isEditPoster", false)) {
			getPosterInfoById(p_id);
		} else {// 新海报：拍照、相册或素材库的图片作背景
			// The page-settings button is hidden for a new poster. After the first save,
			// PageSetActivity opens from save instead.
			findViewById(R.id.page_set_text).setVisibility(View.GONE);
			bgImage = intent.getStringExtra("materialNetWorkUrl");
			// A gallery pick passes a content Uri as intent data, which is resolved to a file
			// path. Other sources pass a file path in extra url.
			bgLocalPath = "choose_picture".equals(intent.getStringExtra("source"))
					? ImageTools.getRealFilePath(context, intent.getData()) : intent.getStringExtra("url");
			// The background is shown from the local file even when a material-library path is
			// already set in bgImage.
			mImageLoader.displayImage("file://" + bgLocalPath, mBgIv);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		case R.id.finish:
			save();
			break;
		case R.id.page_set_text:
			PageSetActivity.actionStartResult(context, p_id, PAGE_SET, true);
			break;
		case R.id.help_text:
			new EditPosterHelpPopupWindow(context, inflate(R.layout.popupwindow_edit_poster_help)).showAtLocation(mPage, Gravity.CENTER, 0, 0);
			break;
		case R.id.add_image_text:
			isEditElements = false;
			startActivityForResult(new Intent(context, ImageEditActivity.class), IMAGE_EDIT);
			break;
		case R.id.add_text_text:
			// Empty text with a null target makes editText add a new text element.
			editText(null, "");
			break;
		case R.id.font_style_text:
			// These popups share one layout. createTextImg later reads the font style, size, color
			// and animation indexes from FontAndImageParamesUtil.
			new FontStylePopupWindow(context, inflate(R.layout.popupwindow_font_bg)).showAtLocation(mPage, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.font_color_text:
			new FontColorPopupWindow(context, inflate(R.layout.popupwindow_font_bg)).showAtLocation(mPage, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.font_size_text:
			new FontSizePopupWindow(context, inflate(R.layout.popupwindow_font_bg)).showAtLocation(mPage, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.font_animation_text:
			new FontAnimationPopupWindow(context, inflate(R.layout.popupwindow_font_bg)).showAtLocation(mPage, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	private View inflate(int layout) {
		// Inflated without a parent because the view becomes a popup's content.
		return LayoutInflater.from(context).inflate(layout, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or empty results leave the page unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A float-image edit returns only a new composed image path, so the plate settings of
		// mSelected are kept.
		if (requestCode == FloatImageEditActivity.EDIT_FLOAT_IMAGE) {
			updateElement(data.getStringExtra("synthesisImageUrl"), null);
		} else if (requestCode == IMAGE_EDIT) {
			String type = data.getStringExtra(ImageEditActivity.EDIT_IMAGE_TYPE);
			ImagePlateSetInfo plate = (ImagePlateSetInfo) data.getSerializableExtra("imagePlateSetInfo");
			if (ImageEditActivity.DELETE_IMAGE.equals(type)) {
				// Only the view is removed here. If the element was loaded from the server, its
				// stored copy is still deleted at save through mLoadedIds.
				mPage.removeView(mSelected);
			} else if (ImageEditActivity.UPDATE_IMAGE.equals(type)) {
				updateElement(data.getStringExtra("ImageUrl"), plate);
			} else if (ImageEditActivity.ADD_IMAGE.equals(type)) {
				AddBatchBoardInfo info = new AddBatchBoardInfo();
				info.setPPE_Image(data.getStringExtra("ImageUrl"));
				// Pixel sizes from the editor become page percentages. For example, 360 px on a
				// 720 px wide page is stored as 50%.
				info.setPPE_Width(percent(data.getIntExtra("imageWidth", 0), mPage.getWidth()));
				info.setPPE_Height(percent(data.getIntExtra("imageheight", 0), mPage.getHeight()));
				setPlate(info, plate);
				addElement(info);
			}
		}
	}

	/**
	 * Copies the animation, border and border color from the editor's plate settings onto the
	 * element.
	 */
	private void setPlate(AddBatchBoardInfo info, ImagePlateSetInfo plate) {
		info.setPPE_InWay(plate.getPpe_inWay());
		info.setPPE_ImageBorder(plate.getPpe_imageBorder());
		info.setPPE_ImageBorderColor(plate.getPpe_imageBorderColor());
	}

	/**
	 * Changes the selected element in place by editing its tag object, so save picks up the new
	 * image without rebuilding the view.
	 */
	private void updateElement(String imageUrl, ImagePlateSetInfo plate) {
		AddBatchBoardInfo info = (AddBatchBoardInfo) mSelected.getTag();
		info.setPPE_Image(imageUrl);
		if (plate != null) {
			setPlate(info, plate);
		}
		mImageLoader.displayImage(IMAGE_HOST + imageUrl, (ImageView) mSelected);
	}

	/** 元素显示在页面上：位置和大小是页面的百分比 */
	private void addElement(AddBatchBoardInfo info) {
		CustomRotateImageView view = new CustomRotateImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// The tag is the element's only data store. Saving, editing and updating all read it back
		// from the view.
		view.setTag(info);
		view.setIsDrag(true);
		// Release events report the new position to mUpListener, which tells a tap apart from a
		// drag.
		view.setOnClickUpListener(mUpListener);
		String pointLeftUp = info.getPPE_PointLeftUp();
		// A missing position places the element at the top-left. Otherwise the stored string is
		// split as x%,y%.
		String[] leftUp = TextUtils.isEmpty(pointLeftUp) ? new String[] {"0%", "0%"} : pointLeftUp.split(",");
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(toPx(info.getPPE_Width(), mPage.getWidth()),
				toPx(info.getPPE_Height(), mPage.getHeight()));
		lp.leftMargin = toPx(leftUp[0], mPage.getWidth());
		lp.topMargin = toPx(leftUp[1], mPage.getHeight());
		mPage.addView(view, lp);
		mImageLoader.displayImage(IMAGE_HOST + info.getPPE_Image(), view);
	}

	/**
	 * Converts a percent string back to pixels. For example, 25% of 720 is round(25*720/100)=180.
	 * An empty value yields WRAP_CONTENT.
	 */
	private int toPx(String percent, int total) {
		if (TextUtils.isEmpty(percent)) {
			return FrameLayout.LayoutParams.WRAP_CONTENT;
		}
		return Math.round(Float.parseFloat(percent.replace("%", "")) * total / 100);
	}

	/**
	 * Rounds to a whole percent. For example, 100 px of 720 is 13.89, saved as 14%, so a
	 * load-and-save round trip can shift an element slightly.
	 */
	private String percent(int px, int total) {
		return Math.round(px * 100f / total) + "%";
	}

	/**
	 * Receives the element's left and top at finger release.
	 */
	private CustomRotateImageView.OnClickUpListener mUpListener = new CustomRotateImageView.OnClickUpListener() {
		@Override
		public void result(View v, int left, int top) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
			if (lp.leftMargin == left && lp.topMargin == top) {// 没有拖动：修改该元素
				editElement(v);
				return;
			}
			lp.leftMargin = left;
			lp.topMargin = top;
			// Width and height are pinned to the current measured size, replacing any
			// WRAP_CONTENT.
			lp.width = v.getWidth();
			lp.height = v.getHeight();
			v.setLayoutParams(lp);
		}
	};

	/**
	 * Chooses the editor by element kind: type 1 is text, a non-empty PPE_FloatImage marks a
	 * float-image element, and anything else is a plain image.
	 */
	private void editElement(View v) {
		mSelected = v;
		AddBatchBoardInfo info = (AddBatchBoardInfo) v.getTag();
		if (info.getPPE_Type() == 1) {// 文字：修改文字
			editText(v, info.getPPE_FontText());
			return;
		}
		if (!TextUtils.isEmpty(info.getPPE_FloatImage())) {// 浮动图片：替换框里的照片
			// onActivityResult handles this result under FloatImageEditActivity.EDIT_FLOAT_IMAGE,
			// and only the image path changes.
			FloatImageEditActivity.actionStartResult(context, info.getPPE_Image(), info.getPPE_FloatImage());
			return;
		}
		// Marks the coming IMAGE_EDIT run as an edit of mSelected rather than an add.
		isEditElements = true;
		ImagePlateSetInfo plate = new ImagePlateSetInfo();
		plate.setPpe_inWay(info.getPPE_InWay());
		plate.setPpe_imageBorder(info.getPPE_ImageBorder());
		plate.setPpe_imageBorderColor(info.getPPE_ImageBorderColor());
		Intent intent = new Intent(context, ImageEditActivity.class);
		intent.putExtra("ppe_image", info.getPPE_Image());
		intent.putExtra("imagePlateSetInfo", plate);
		startActivityForResult(intent, IMAGE_EDIT);
	}

	/** 输入文字（EditTextPopupWindow）：target 为空时添加文字元素，否则修改该文字元素 */
	private void editText(final View target, String text) {
		View popupView = inflate(R.layout.popupwindow_edit_text);
		final EditText edt = (EditText) popupView.findViewById(R.id.account_edt);
		edt.setText(text);
		final EditTextPopupWindow window = new EditTextPopupWindow(context, popupView);
		final EditTextPopupWindow.EditTextWindowCallBack callBack = new EditTextPopupWindow.EditTextWindowCallBack() {
			@Override
			public void queding(String name) {
				createTextImg(name, target);
			}

			@Override
			public void quxiao() {
			}
		};
		// The callback is registered on the window and is also called directly from the confirm
		// handler set below, which replaces the button's earlier listener.
		window.setEditTextWindowCallBack(callBack);
		popupView.findViewById(R.id.queding_btn).setOnClickListener(new View.OnClickListener() {// 海报文字可以是任意文字，只是不能为空（弹出框自己检查的是用户名）
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edt.getText())) {
					Utils.toast(context, "输入内容不能为空");
				} else {
					callBack.queding(edt.getText().toString());
					// The popup is dismissed only after a non-empty entry, so an empty confirm
					// leaves it open.
					window.dismiss();
				}
			}
		});
		// Anchored to the decor view so the popup centers on the whole window.
		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/** 按所选字体、字号、颜色把文字生成图片，作为文字元素加入（或替换 target 的文字） */
	private void createTextImg(final String text, final View target) {
		// The size is the font-size table entry at the shared index, parsed as an integer. Color
		// index 0 means white, and other indexes pick from ImageEditActivity.frameColor.
		final int size = Integer.parseInt(FontSizePopupWindow.FONT_SIZES[FontAndImageParamesUtil.fontSizeIndex]);
		final int color = FontAndImageParamesUtil.fontColorIndex == 0 ? Color.WHITE
				: ImageEditActivity.frameColor[FontAndImageParamesUtil.fontColorIndex];
		showCustomDialog(R.string.loading);
		// The color is sent as separate decimal red, green and blue values. For example, white
		// gives 255, 255 and 255.
		HttpRequestController.createTextImg(context, LoginInfo.getMc_id(context), "zl", text,
				String.valueOf(FontAndImageParamesUtil.fontStyleIndex), String.valueOf(size), String.valueOf(Color.red(color)),
				String.valueOf(Color.green(color)), String.valueOf(Color.blue(color)),
				new HttpResponseListener<ApiCreateTextImg.ApiCreateTextImgResponse>() {
					@Override
					public void onResult(ApiCreateTextImg.ApiCreateTextImgResponse response) {
						dismissCustomDialog();
						if (response.getRetCode() != 0) {
							Utils.toast(context, "" + response.getRetInfo());
							return;
						}
						// An edit reuses the target's tag object, so save sends the changed text
						// in the same element record.
						AddBatchBoardInfo info = target == null ? new AddBatchBoardInfo() : (AddBatchBoardInfo) target.getTag();
						info.setPPE_Type(1);
						info.setPPE_Image(response.createTextImg.Data);
						info.setPPE_FontText(text);
						info.setPPE_FontSize(size);
						info.setPPE_FontFamily(FontAndImageParamesUtil.fontStyleIndex);
						info.setPPE_FontColor(color);
						// The text animation index goes into the same PPE_InWay field that
						// setPlate fills for images.
						info.setPPE_InWay(FontAndImageParamesUtil.fontAnimationIndex);
						if (target == null) {
							addElement(info);
						} else {
							// An existing text element keeps its position and size, and only its
							// image is reloaded.
							mImageLoader.displayImage(IMAGE_HOST + info.getPPE_Image(), (ImageView) target);
						}
					}
				});
	}

	/** 编辑已有海报：取第一页的背景和元素 */
	private void getPosterInfoById(String p_id) {
		showCustomDialog(R.string.loading);
		HttpRequestController.getPosterInfoById(context, p_id, new HttpResponseListener<ApiGetPosterInfoById.ApiGetPosterInfoByIdResponse>() {
			@Override
			public void onResult(ApiGetPosterInfoById.ApiGetPosterInfoByIdResponse response) {
				dismissCustomDialog();
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
					return;
				}
				try {
					// Only the first entry of Data is read.
					JSONObject page = new JSONObject(response.getContent()).getJSONArray("Data").getJSONObject(0);
					// A non-zero pp_id set here switches save into update mode.
					pp_id = page.getInt("PP_ID");
					// The background path gets its own host prefix, separate from IMAGE_HOST.
					mImageLoader.displayImage("http://www.posters.example/" + page.getString("PP_BackImage"), mBgIv);
					JSONArray elements = page.getJSONArray("Elements");
					Gson gson = new Gson();
					for (int i = 0; i < elements.length(); i++) {
						mLoadedIds.add(elements.getJSONObject(i).getString("PPE_ID"));
						// Each element is parsed by Gson straight into AddBatchBoardInfo and
						// placed at its stored percentages.
						addElement(gson.fromJson(elements.getString(i), AddBatchBoardInfo.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 保存：新海报先上传背景；已有海报先删除原来的元素，再批量添加当前的元素 */
	private void save() {
		// On the first pass for a new poster without a server background, the background is
		// uploaded, and upLoadBgImage calls save again once bgImage is set.
		if (pp_id == 0 && TextUtils.isEmpty(bgImage)) {
			upLoadBgImage();
			return;
		}
		List<AddBatchBoardInfo> list = new ArrayList<AddBatchBoardInfo>();
		// A new page sends its background as a type 2 element covering the whole page. Existing
		// pages keep their background.
		if (pp_id == 0) {
			AddBatchBoardInfo bg = new AddBatchBoardInfo();
			bg.setPPE_Type(2);
			bg.setPPE_Image(bgImage);
			bg.setPPE_Width("100%");
			bg.setPPE_Height("100%");
			bg.setPPE_PointLeftUp("0%,0%");
			list.add(bg);
		}
		// Numbering starts at child 1, skipping the page's first child. That order is saved as
		// PPE_Index, and later children draw on top.
		for (int i = 1; i < mPage.getChildCount(); i++) {
			View v = mPage.getChildAt(i);
			AddBatchBoardInfo info = (AddBatchBoardInfo) v.getTag();
			info.setPP_ID(pp_id);
			info.setPPE_Index(i);
			// The position is read from the view's actual left and top. For example, left 180 on a
			// 720 px page saves as 25%.
			info.setPPE_PointLeftUp(percent(v.getLeft(), mPage.getWidth()) + "," + percent(v.getTop(), mPage.getHeight()));
			info.setPPE_Width(percent(v.getWidth(), mPage.getWidth()));
			info.setPPE_Height(percent(v.getHeight(), mPage.getHeight()));
			list.add(info);
		}
		// Delete requests are started without waiting for their replies before the batch add is
		// sent.
		for (String ppe_id : mLoadedIds) {
			HttpRequestController.deletePosterPageElements(context, String.valueOf(pp_id), ppe_id,
					new HttpResponseListener<ApiDeletePosterPageElements.ApiDeletePosterPageElementsResponse>() {
						@Override
						public void onResult(ApiDeletePosterPageElements.ApiDeletePosterPageElementsResponse response) {
						}
					});
		}
		showCustomDialog(R.string.loading);
		HttpRequestController.addBatchBoardInfo(context, list, new HttpResponseListener<ApiAddBatchBoardInfo.ApiAddBatchBoardInfoResponse>() {
			@Override
			public void onResult(ApiAddBatchBoardInfo.ApiAddBatchBoardInfoResponse response) {
				dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "保存成功");
					try {
						if (TextUtils.isEmpty(p_id)) {// 新海报：接着设置标题、封面等
							// The new poster id is read from P_ID in the reply and passed to
							// PageSetActivity.
							PageSetActivity.actionStart(context, new JSONObject(response.getContent()).getString("P_ID"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The editor closes on any successful save, even when P_ID cannot be parsed.
					finish();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}

	/**
	 * Decodes the local background with options from ImageTools.setImageOptions for a 640 by 1008
	 * target and uploads it as Base64. On success the returned Data path becomes bgImage, and save
	 * runs again.
	 */
	private void upLoadBgImage() {
		Bitmap bitmap = BitmapFactory.decodeFile(bgLocalPath, ImageTools.setImageOptions(context, bgLocalPath, 640, 1008));
		showCustomDialog(R.string.loading);
		HttpRequestController.upLoadImg(context, LoginInfo.getMc_id(context), "", Base64.encode(ImageTools.bitmapToBytes(bitmap)),
				new HttpResponseListener<ApiUpLoadImg.ApiUpLoadImgResponse>() {
					@Override
					public void onResult(ApiUpLoadImg.ApiUpLoadImgResponse response) {
						dismissCustomDialog();
						try {
							if (response.getRetCode() == 0) {
								bgImage = new JSONObject(response.getContent()).getString("Data");
								// bgImage is now non-empty, so this second save skips the upload.
								save();
							} else {
								Utils.toast(context, "" + response.getRetInfo());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
