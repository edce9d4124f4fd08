/*
 * Lets the user pick an image for a poster element from the camera, the gallery or three material
 * lists, set its border and animation, and preview the border, then returns the choice to the
 * calling activity as a result Intent. Picked images are decoded at reduced size, saved through
 * FileUtil and shown in mPreviewIv; onActivityResult stores the saved path in editImageUrl and,
 * for material picks, a network address in materialNetWorkUrl. On finish, a network address or the
 * unchanged ppe_image is returned at once, while a local image is Base64-encoded and uploaded, and
 * handler returns the server's address. Border and animation settings live in static fields of
 * FontAndImageParamesUtil, and the static EditPosterActivity.isEditElements flag decides between
 * an update and an add.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.ImagePlateSetInfo;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiUpLoadImg;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.FontAndImageParamesUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.view.ImageAnimationPopupWindow;
import com.bratevio.vcanmou.view.ImageFramePopupWindow;
import com.bratevio.vcanmou.view.CustomStrokeImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片编辑界面
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "TextImageActivity";
	public interface EditTextCallback {
		void result();
	}
	/**
	 * Values put under EDIT_IMAGE_TYPE in the result Intent: ADD_IMAGE for a new element,
	 * UPDATE_IMAGE when an element is being edited, and DELETE_IMAGE from the delete button.
	 */
	public static final String UPDATE_IMAGE = "4";//更新图片
	public static final String ADD_IMAGE = "2";//添加图片
	public static final String DELETE_IMAGE = "3";//删除图片类型
	public static final String EDIT_IMAGE_TYPE = "EDIT_IMAGE_TYPE";//编辑图片类型（添加图片、更新图片）
	public static final String EDIT_IMAGE_VIEW = "EDIT_IMAGE_VIEW";//编辑的图片(在更新图片时候，传给后台的id所对应的值)
	/**
	 * Message what value that carries the uploaded image's address from the upload callback to
	 * handler.
	 */
	public static final int IMAGE_UP_FINISH = 5;//图片完成上传
	/**
	 * Indexed by FontAndImageParamesUtil.imageFrameColorIndex, so index 0 gives a transparent
	 * border; outIndexDefault resets an index of 8 or more to 0.
	 */
	public static final int[] frameColor = new int []{Color.TRANSPARENT,Color.BLACK,Color.RED,Color.BLUE, Color.GREEN,0xFF8E44AD,Color.MAGENTA,Color.YELLOW};//边框颜色
	/**
	 * Border widths indexed by imageThicknessIndex; index 0 means no border, and the preview then
	 * also sets the colour to 0.
	 */
	public static final int[] frameThickness = new int[]{0,5,10,15};//边框厚度
	private CustomStrokeImageView mPreviewIv;
	private Button mBeleteBtn;
	private Button mPreviewBtn;
	
	private LinearLayout mCamerLayout;
	private LinearLayout mMaterialLayout;
	private LinearLayout mVcmMaterialLly;
	private LinearLayout mRestaurantMaterialLly;
	private LinearLayout mMyMeterialLly;
	
	private ImageFramePopupWindow mImageFramePopupWindow;
	private ImageAnimationPopupWindow mAnimationPopupWindow;
	
	private TextView mFrameTv;
	private TextView mAnimationTv;
	private TextView mShapeTv;
	private TextView mFinish;
	private Context context;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = null;
	
	/**
	 * IMAGE_EDIT is the request code used for the gallery pick; FLOAT_IMAGE_EDIT has the same
	 * value as the literal case 8 in onActivityResult.
	 */
	private static final int IMAGE_EDIT  = 2;
	private static final int FLOAT_IMAGE_EDIT = 8;
	private boolean isTherePreviewImage = false;
	private String ppe_image;
	/**
	 * Set in onActivityResult to the path that FileUtil.saveBitmap returns; while it is empty,
	 * finish treats the session as having no newly picked image.
	 */
	private String editImageUrl = null;//用以传值，传编辑的图片按钮到设置模板页面
	/**
	 * Non-empty only after a material result (cases 11 to 13 in onActivityResult), and finish then
	 * returns this address without uploading; camera and gallery picks clear it.
	 */
	private String materialNetWorkUrl = "";//vcm,orm,my的图片展示到预览框的时，图片网络地址
	/**
	 * Set from the result for request 8; when true, finish returns a result that carries no image
	 * address.
	 */
	private boolean isDeleteFloat = false;//是否删除了动态编辑图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_image_edit);
		// Keeps loaded images in both the memory and the disc cache.
		mOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.cacheInMemory(true)
			.build();
		context = this;
		// initView must run first, because initData posts work onto mPreviewIv.
		initView();
		initData();
	}
	private void initView(){
		mFinish = (TextView)findViewById(R.id.finish);
		mFinish.setOnClickListener(this);
		mCamerLayout = (LinearLayout)findViewById(R.id.edit_image_camera_lly);
		mCamerLayout.setOnClickListener(this);
		mMaterialLayout = (LinearLayout)findViewById(R.id.edit_image_material_lly);
		mMaterialLayout.setOnClickListener(this);
		mVcmMaterialLly = (LinearLayout)findViewById(R.id.vcm_material_lly);
		mVcmMaterialLly.setOnClickListener(this);
		mFrameTv = (TextView)findViewById(R.id.edit_image_frame_text);
		mFrameTv.setOnClickListener(this);
		mAnimationTv = (TextView)findViewById(R.id.edit_image_frame_animation);
		mAnimationTv.setOnClickListener(this);
		mShapeTv = (TextView) findViewById(R.id.edit_image_frame_shape);
		mShapeTv.setOnClickListener(this);
		mBeleteBtn =(Button) findViewById(R.id.delete_borad);
		mBeleteBtn.setOnClickListener(this);
		mPreviewIv =(CustomStrokeImageView)findViewById(R.id.preview_iv);
		mPreviewBtn = (Button)findViewById(R.id.preview);
		mPreviewBtn.setOnClickListener(this);
		mRestaurantMaterialLly = (LinearLayout)findViewById(R.id.restaurant_material_lly);
		mRestaurantMaterialLly.setOnClickListener(this);
		mMyMeterialLly = (LinearLayout)findViewById(R.id.my_meterial_lly);
		mMyMeterialLly.setOnClickListener(this);
	}
	
	private void initData(){
		// Image of the element being edited, appended to the server base address; if it is empty,
		// finish sets no result unless a new image was chosen or isDeleteFloat is set.
		ppe_image = getIntent().getStringExtra("ppe_image");
		// Posted to the view's queue, so the load runs on the UI thread after the current work
		// finishes.
		mPreviewIv.post(new Runnable() {
			public void run() {
				if(!TextUtils.isEmpty(ppe_image)){
					mImageLoader.displayImage("http://www.poster-app.example/"+ppe_image, mPreviewIv, mOptions);
				}
			}
		});
		ImagePlateSetInfo imagePlateSetInfo = (ImagePlateSetInfo) getIntent().getSerializableExtra("imagePlateSetInfo");
		if(imagePlateSetInfo != null){
			String ppe_imageBorder = imagePlateSetInfo.getPpe_imageBorder();//边框效果 0：无  1：细  2：中  3：粗（每次编辑模板都要什么还原到初始化状态）
			String ppe_imageBorderColor = imagePlateSetInfo.getPpe_imageBorderColor();//边框颜色 0：无  1：黑色  2：红色 3：蓝色  4：绿色 5：紫色  6：洋红  7：黄色（每次编辑模板都要什么还原到初始化状态）
			// Empty settings count as index 0, meaning no border and no colour; a non-numeric
			// value would make Integer.parseInt throw NumberFormatException.
			if(TextUtils.isEmpty(ppe_imageBorder)){
				ppe_imageBorder = "0";
			}
			if(TextUtils.isEmpty(ppe_imageBorderColor)){
				ppe_imageBorderColor = "0";
			}
			//进入图片编辑页面：将之前设置的动画效果、边框颜色、厚度等参数取出，设置给FontAndImageParamesUtil类的对应成员变量保存
			FontAndImageParamesUtil.imageAnimationIndex = imagePlateSetInfo.getPpe_inWay();//图片动画效果 （表情等其他静态按钮默认为0：无，就还原到初始化状态）
			FontAndImageParamesUtil.imageThicknessIndex = Integer.parseInt(ppe_imageBorder);
			FontAndImageParamesUtil.imageFrameColorIndex = Integer.parseInt(ppe_imageBorderColor);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish://完成编辑图片按钮的点击事件
			// Finish takes one of three routes: no new image (return the deletion flag or the
			// unchanged ppe_image), a material image (return its network address), or a local
			// image (upload it first).
			if(TextUtils.isEmpty(editImageUrl)){//没有点击图片编辑的“完成”按钮情况：照相、图库、我的、餐馆、vcm
				//编辑元素图片外层左按钮
				if(isDeleteFloat){//点击了外层编辑框的删除按钮
					Intent intent = new Intent();
					if(EditPosterActivity.isEditElements){//编辑元素图片
						intent.putExtra(EDIT_IMAGE_TYPE, UPDATE_IMAGE);
					}
					setResult(RESULT_OK, intent);
				}else if(!TextUtils.isEmpty(ppe_image)){//非编辑元素时,需要判断ppe_image的值，否则容易造成图片丢失
					Intent intent = new Intent();
					intent.putExtra("ImageUrl", ppe_image);
					ImagePlateSetInfo imagePlateSetInfo = new ImagePlateSetInfo();
					imagePlateSetInfo.setPpe_inWay(FontAndImageParamesUtil.imageAnimationIndex);//保存最后一次设置的模板图片属性或还原到初始化状态属性
					imagePlateSetInfo.setPpe_imageBorder(String.valueOf(FontAndImageParamesUtil.imageThicknessIndex));//同上
					imagePlateSetInfo.setPpe_imageBorderColor(String.valueOf(FontAndImageParamesUtil.imageFrameColorIndex));//同上
					intent.putExtra("imagePlateSetInfo", imagePlateSetInfo);
					if(EditPosterActivity.isEditElements){//编辑元素图片
						intent.putExtra(EDIT_IMAGE_TYPE, UPDATE_IMAGE);
						intent.putExtra(EDIT_IMAGE_VIEW, "");//编辑之前的图片摘要
					}
					setResult(RESULT_OK, intent);
				}
				// When neither branch ran, the activity closes without setting a result.
				onBackPressed();
				break;
			}
			
			//编辑元素图片外层左按钮
			if(!TextUtils.isEmpty(materialNetWorkUrl) ){//vcm,orm,my都能直接把网络图片给模板去展示,不需要再去获取图片的网络地址了
				Intent intent = new Intent();
				intent.putExtra("ImageUrl", materialNetWorkUrl);
				ImagePlateSetInfo imagePlateSetInfo = new ImagePlateSetInfo();
				imagePlateSetInfo.setPpe_inWay(FontAndImageParamesUtil.imageAnimationIndex);
				imagePlateSetInfo.setPpe_imageBorder(String.valueOf(FontAndImageParamesUtil.imageThicknessIndex));//同上
				imagePlateSetInfo.setPpe_imageBorderColor(String.valueOf(FontAndImageParamesUtil.imageFrameColorIndex));//同上
				intent.putExtra("imagePlateSetInfo", imagePlateSetInfo);
				if(EditPosterActivity.isEditElements){//编辑元素图片
					intent.putExtra(EDIT_IMAGE_TYPE, UPDATE_IMAGE);
					intent.putExtra(EDIT_IMAGE_VIEW, editImageUrl);
				}else{
					// For an add, the preview's current pixel size is sent along with the image.
					intent.putExtra("imageWidth", mPreviewIv.getWidth());
					intent.putExtra("imageheight", mPreviewIv.getHeight());
					intent.putExtra(EDIT_IMAGE_TYPE, ADD_IMAGE);
					intent.putExtra(EDIT_IMAGE_VIEW, editImageUrl);
				}
				
				setResult(RESULT_OK, intent);
				onBackPressed();
			}else{//图库和照相情况下,都会拿到本地图片，然应该把本地图片转换成base64网络图片
				// Camera and gallery images exist only on the device: the displayed drawable
				// becomes bytes, is Base64-encoded and uploaded, and handler sends the result
				// later, not this branch.
				Drawable drawable = mPreviewIv.getDrawable();
				byte[] editImageByte = ImageTools.drawableToBytes(drawable);
				editImageUpLoadImgResultUrl(LoginInfo.getMc_id(context),"", Base64.encode(editImageByte));
			}
		break;
		case R.id.edit_image_camera_lly://照相
			Intent intent = new Intent(context, CameraActivity.class);
			// Request codes 1 and 2 match the camera and gallery cases in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.edit_image_material_lly://图库
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			startActivityForResult(openAlbumIntent, 2);
			break;
		case R.id.vcm_material_lly://vcm
			// The values 13, 12 and 11 match the cases in onActivityResult that read the url and
			// materialNetWorkUrl extras.
			ChooseMaterialImageActivity.actionStart(context, 13);
			break;
		case R.id.restaurant_material_lly://餐馆
			ChooseMaterialImageActivity.actionStart(context, 12);
			break;
		case R.id.my_meterial_lly://我的
			ChooseMaterialImageActivity.actionStart(context, 11);
			break;	
		case R.id.edit_image_frame_text://边框
			View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_image_frame, null);
			mImageFramePopupWindow =new ImageFramePopupWindow(context,contentView);
			// measure(0, 0) passes UNSPECIFIED specs, so the content is measured at its natural
			// size before the popup is shown.
			contentView.measure(0, 0);
			mImageFramePopupWindow.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
			break;
		case R.id.edit_image_frame_animation://动画
			View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_image_animation, null);
			mAnimationPopupWindow = new ImageAnimationPopupWindow(context,view);
			view.measure(0, 0);
			mAnimationPopupWindow.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
			break;
		case R.id.delete_borad://点掉图片编辑
			// When an element is being edited, reports DELETE_IMAGE with editImageUrl, which stays
			// null unless a new image was picked; otherwise the activity just closes.
			if(EditPosterActivity.isEditElements){//编辑元素图片
				Intent dintent = new Intent();
				dintent.putExtra("ImageUrl", editImageUrl);
				dintent.putExtra(EDIT_IMAGE_TYPE, DELETE_IMAGE);
				setResult(RESULT_OK, dintent);
			}
			onBackPressed();
			break;
		case R.id.preview://预览设置边框
			// Must run before indexing, because the static indices can come from saved data; for
			// example, thickness 2 and colour 3 give width 10 and Color.BLUE, while thickness 0
			// sets colour 0 whatever the colour index is.
			outIndexDefault();//防止数组下标溢出
			mPreviewIv.setBorderWidth(frameThickness[FontAndImageParamesUtil.imageThicknessIndex]);
			if(FontAndImageParamesUtil.imageThicknessIndex != 0){
				mPreviewIv.setBorderColor(frameColor[FontAndImageParamesUtil.imageFrameColorIndex]);
			}else{//厚度为0：即无边框
				mPreviewIv.setBorderColor(0);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 数组初始化下标复位
	 */
	private void outIndexDefault(){
		// Only indices at or past the array length are reset to 0; for example, thickness 4
		// becomes 0 while colour 7 stays 7.
		FontAndImageParamesUtil.imageThicknessIndex = FontAndImageParamesUtil.imageThicknessIndex >= frameThickness.length ? 0:FontAndImageParamesUtil.imageThicknessIndex;
		FontAndImageParamesUtil.imageFrameColorIndex = FontAndImageParamesUtil.imageFrameColorIndex < frameColor.length ? FontAndImageParamesUtil.imageFrameColorIndex :0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks return here, before data is read.
		if(resultCode != RESULT_OK)return;
		switch (requestCode) {
		// Gallery result: the content Uri is resolved to a file path, decoded at a size scaled
		// towards 640 by 1008 and saved again through FileUtil; a failed decode leaves the preview
		// and fields unchanged.
		case IMAGE_EDIT://编辑元素图片外层左按钮
		{
			getContentResolver();
			Uri originalUri = data.getData();
			String imagePath = ImageTools.getRealFilePath(context, originalUri);
			BitmapFactory.Options options = ImageTools.setImageOptions(context, imagePath, 640, 1008);//int targetWidth, int targetHeight,根据目标宽高比例来计算出图片的缩放比例
			Bitmap bitmapPs = BitmapFactory.decodeFile(imagePath, options);
			if (bitmapPs == null) {
				break;
			}
			editImageUrl = FileUtil.saveBitmap(bitmapPs);
			// Cleared so that finish takes the upload route for this local image.
			materialNetWorkUrl = "";
			Drawable drawable = new BitmapDrawable(bitmapPs);
			mPreviewIv.setImageDrawable(drawable);
			isTherePreviewImage = true;
		}
			break;
		// Camera result: the file path arrives in the url extra and is decoded, saved and shown in
		// the same way as a gallery pick.
		case 1://编辑元素图片外层左按钮
		{
			String url = data.getStringExtra("url");
			if(!TextUtils.isEmpty(url)){
				editImageUrl = url;
				materialNetWorkUrl = "";
				BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);//int targetWidth, int targetHeight,根据目标宽高比例来计算出图片的缩放比例
				Bitmap bitmap = BitmapFactory.decodeFile(url, options);//该动作容易内存溢出
				editImageUrl = FileUtil.saveBitmap(bitmap);
				Drawable drawables = new BitmapDrawable(bitmap);
				mPreviewIv.setImageDrawable(drawables);
				isTherePreviewImage = true;
			}
		}
			break;
		case 8:
			//动态编辑图片删除
			isDeleteFloat = data.getBooleanExtra("isDeleteFloat", false);
			break;
		/********************编辑元素图片外层左按钮,如果选中其他模块传递过来的图片********************/
		case 11://编辑元素图片外层左按钮
		{
			String url = data.getStringExtra("url");
			if(!TextUtils.isEmpty(url)){
				editImageUrl = url;
				materialNetWorkUrl = "";
				materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
				BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);//int targetWidth, int targetHeight,根据目标宽高比例来计算出图片的缩放比例
				Bitmap bitmap = BitmapFactory.decodeFile(url, options);//该动作容易内存溢出
				editImageUrl = FileUtil.saveBitmap(bitmap);
				mPreviewIv.setImageBitmap(bitmap);
				isTherePreviewImage = true;
			}
		}
			break;
		case 12://编辑元素图片外层左按钮
		{
			String url = data.getStringExtra("url");
			if(!TextUtils.isEmpty(url)){
				editImageUrl = url;
				materialNetWorkUrl = "";
				materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
				BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);//int targetWidth, int targetHeight,根据目标宽高比例来计算出图片的缩放比例
				Bitmap bitmap = BitmapFactory.decodeFile(url, options);//该动作容易内存溢出
				editImageUrl = FileUtil.saveBitmap(bitmap);
				mPreviewIv.setImageBitmap(bitmap);
				isTherePreviewImage = true;

			}
		}
			break;
		case 13://编辑元素图片外层左按钮
		{
			String url = data.getStringExtra("url");
			if(!TextUtils.isEmpty(url)){
				editImageUrl = url;
				materialNetWorkUrl = "";
				materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
				BitmapFactory.Options options = ImageTools.setImageOptions(context, url, 640, 1008);//int targetWidth, int targetHeight,根据目标宽高比例来计算出图片的缩放比例
				Bitmap bitmap = BitmapFactory.decodeFile(url, options);//该动作容易内存溢出
				editImageUrl = FileUtil.saveBitmap(bitmap);
				mPreviewIv.setImageBitmap(bitmap);
				isTherePreviewImage = true;
			}
		}
			break;
		default:
			break;
		}
	}
	private void editImageUpLoadImgResultUrl(String MC_Id,String u_Name,String imgBase64){
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.upLoadImg(this, MC_Id, u_Name, imgBase64, new HttpResponseListener<ApiUpLoadImg.ApiUpLoadImgResponse>() {
			@Override
			public void onResult(ApiUpLoadImg.ApiUpLoadImgResponse response) {
				// Only return code 0 leads to a result; on any other code, or on a JSON error, the
				// activity stays open with its current preview.
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(jsonString);
						// Data holds the uploaded image's address; getString throws JSONException
						// if the field is missing.
						final String imageUrl = jsonObject.getString("Data");//拿到网络图片地址
						// The worker thread only sends the message; handler was created on the
						// main thread, so the result is built and the activity closed there.
						new Thread(new Runnable(){
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = IMAGE_UP_FINISH;
								msg.obj = imageUrl;
								handler.sendMessage(msg);
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				((BaseActivity)context).dismissCustomDialog();
				Toast.makeText(ImageEditActivity.this, response.getRetInfo(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Handles only IMAGE_UP_FINISH and builds the same result as the material route in finish, but
	 * with the uploaded address.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IMAGE_UP_FINISH:
				//（拿到后台网络地址）
				String loadImageUrl = (String) msg.obj;
				// An empty address sets no result, but the activity still closes.
				if(!TextUtils.isEmpty(loadImageUrl)){
					Intent intent = new Intent();
					intent.putExtra("ImageUrl", loadImageUrl);
					ImagePlateSetInfo imagePlateSetInfo = new ImagePlateSetInfo();
					imagePlateSetInfo.setPpe_inWay(FontAndImageParamesUtil.imageAnimationIndex);//保存最后一次设置的模板图片属性或还原到初始化状态属性
					imagePlateSetInfo.setPpe_imageBorder(String.valueOf(FontAndImageParamesUtil.imageThicknessIndex));//同上
					imagePlateSetInfo.setPpe_imageBorderColor(String.valueOf(FontAndImageParamesUtil.imageFrameColorIndex));//同上
					intent.putExtra("imagePlateSetInfo", imagePlateSetInfo);
					if(EditPosterActivity.isEditElements){//编辑元素图片
						intent.putExtra(EDIT_IMAGE_TYPE, UPDATE_IMAGE);
						intent.putExtra(EDIT_IMAGE_VIEW, editImageUrl);
					}else{//添加图片
						intent.putExtra("imageWidth", mPreviewIv.getWidth());
						intent.putExtra("imageheight", mPreviewIv.getHeight());
						intent.putExtra(EDIT_IMAGE_TYPE, ADD_IMAGE);
						intent.putExtra(EDIT_IMAGE_VIEW, editImageUrl);
					}
					setResult(RESULT_OK, intent);
				}
				onBackPressed();
				break;
			}
		}
	};

}
