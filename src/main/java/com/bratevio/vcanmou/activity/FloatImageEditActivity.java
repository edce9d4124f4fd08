/*
 * Lets the user replace an editable image with one from the camera, the gallery or a material
 * picker, then drag it and scale it over a floating image loaded from a remote host. On finish,
 * the editable image's drawable is Base64-encoded and uploaded. The returned URL, the view's
 * position and size (converted through ImageUtil against the container size), and the floating
 * image URL are then sent to the compose API. The composed URL goes back to the caller as the
 * activity result. Each step hands off to the next through handler messages: finish click, upload,
 * IMAGE_UP_FINISH, compose, COMPOSE_IMAGE_FINISH, result. editImageUrl decides whether finishing
 * uploads anything at all.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiComposeImage;
import com.bratevio.vcanmou.net.api.ApiUpLoadImg;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.view.CustomRotateImageView;

import org.json.JSONException;
import org.json.JSONObject;

/***********
 *包含裁剪好的图片和浮动图片
 *本类是设置浮动图片位置宽高
 */

public class FloatImageEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The editable image. It cannot be dragged until a replacement image is chosen, and both the
	 * seek bar and the drag listener rewrite its layout params.
	 */
	private CustomRotateImageView cutting_iv;
	/**
	 * Container whose width and height are the reference sizes when converting the image's
	 * geometry through ImageUtil.
	 */
	private RelativeLayout cutting_rly;
	private TextView mFinish;
	private LinearLayout mCamerLayout;
	private LinearLayout mMaterialLayout;
	private LinearLayout mVcmMaterialLly;//v餐牟
	private LinearLayout mRestaurantMaterialLly;//餐厅
	private LinearLayout mMyMeterialLly;//我的
	private ImageView float_image;
	private Context context;
	private final String TAG = "FloatImageEditActivity";
	
	private ImageLoader mImageLoader=ImageLoader.getInstance();
	private DisplayImageOptions mOptions = null;
	
	private SeekBar image_zoom;
	/**
	 * Latest seek bar progress. The image size is (index + 50) percent of the base size, so 50
	 * means unscaled.
	 */
	private int seekBarIndex = 50;
	/**
	 * Base size captured on the first seek bar change. A width of 0 means it has not been captured
	 * yet.
	 */
	private int widthSeek = 0;
	private int heightSeek = 0;

	/**
	 * Request codes for the gallery and camera branches of onActivityResult.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int IMAGE_EDIT = 2;
	
	
	
	/**
	 * Request code used by actionStartResult, which the calling activity receives back with the
	 * result.
	 */
	public static final int EDIT_FLOAT_IMAGE = 10;
	//编辑之后返回的图片,让标签编辑界面接收处理
	public static final String EDIT_IMAGE_TYPE = "EDIT_IMAGE_TYPE";
	public static final String EDIT_IMAGE_VIEW = "EDIT_IMAGE_VIEW";
	/**
	 * Values for the EDIT_IMAGE_TYPE extra. This class only ever sends UPDATE_IMAGE.
	 */
	public static final String ADD_IMAGE = "2";
	public static final String DELETE_IMAGE = "3";
	public static final String UPDATE_IMAGE = "4";
	
	/**
	 * Message codes for the handler below, one for each async step.
	 */
	public static final int IMAGE_UP_FINISH = 5;
	public static final int COMPOSE_IMAGE_FINISH = 6;
	public static final int SEEK_BAR_INDEX = 7;
	/**
	 * 多媒体相机
	 */
	private static final int TAKE_PICTURE = 0;	
	/**
	 * Path of the replacement image. It stays null until a picker returns a usable image, and
	 * while it is empty, finish just leaves.
	 */
	private String editImageUrl=null;
	
	//合成的URL
	private String synthesisImageUrl = null;
	
	//浮动图片的URL
	private String floatImageUrl;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_float_image_edit);
		// The options are built before initData so the posted displayImage calls can use them.
		mOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)//开启硬盘缓存
        .cacheInMemory(true)
        .build();
		context= this;
		
		initView();
		initData();
	}
	
	
	/**
	 * Casts context to BaseActivity, so the caller must be one; a different Context throws
	 * ClassCastException.
	 */
	public static void actionStartResult(Context context,String cuttingImageUrl,String floatImageUrl){
		Intent intent=new Intent(context,FloatImageEditActivity.class);
		intent.putExtra("cuttingImageUrl", cuttingImageUrl);
		intent.putExtra("floatImageUrl", floatImageUrl);
		((BaseActivity)context).startActivityForResult(intent,EDIT_FLOAT_IMAGE);
	}
	
	private void initView() {
		cutting_rly=(RelativeLayout)findViewById(R.id.cutting_rly);
		mFinish = (TextView) findViewById(R.id.finish);
		mFinish.setOnClickListener(this);
		mCamerLayout = (LinearLayout) findViewById(R.id.edit_image_camera_lly);
		mCamerLayout.setOnClickListener(this);
		mMaterialLayout = (LinearLayout) findViewById(R.id.edit_image_material_lly);
		mMaterialLayout.setOnClickListener(this);
		
		mVcmMaterialLly=(LinearLayout) findViewById(R.id.vcm_material_lly);
		mVcmMaterialLly.setOnClickListener(this);
		cutting_iv=(CustomRotateImageView)findViewById(R.id.cutting_iv);
		
		// Dragging stays off until a replacement image is supplied in onActivityResult.
		cutting_iv.setIsDrag(false);
		cutting_iv.setOnClickUpListener(new CustomRotateImageView.OnClickUpListener() {
			
			@Override
			public void result(View v, int l, int t) {
				// When a drag is released, the reported left and top become margins and the
				// current size is kept, so the new position survives later layout passes.
				android.widget.FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				frameParams.leftMargin=l;
				frameParams.topMargin=t;
				frameParams.width = cutting_iv.getWidth();
                frameParams.height = cutting_iv.getHeight();
                v.setLayoutParams(frameParams);
			}
		});
		float_image=(ImageView)findViewById(R.id.float_image);
		mRestaurantMaterialLly = (LinearLayout) findViewById(R.id.restaurant_material_lly);
		mRestaurantMaterialLly.setOnClickListener(this);
		mMyMeterialLly = (LinearLayout) findViewById(R.id.my_meterial_lly);
		mMyMeterialLly.setOnClickListener(this);
		image_zoom=(SeekBar)findViewById(R.id.image_zoom);
		// The scale control stays hidden until an image is chosen.
		image_zoom.setVisibility(View.INVISIBLE);
		image_zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
				// Each progress change posts SEEK_BAR_INDEX to the handler from a short-lived
				// thread, so the resize is applied in handleMessage.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Message message = new Message();
						message.what = SEEK_BAR_INDEX;
						message.obj = progress;
						handler.sendMessage(message);
					}
				}).start();
			
			}
		});
		
	}
	
	private void initData() {
		final String cuttingImageUrl=getIntent().getStringExtra("cuttingImageUrl");
		floatImageUrl=getIntent().getStringExtra("floatImageUrl");
		getIntent().getStringExtra("imageTag");
		
		// Posting defers loading until the view is attached. The stored relative path is appended
		// to the fixed host.
		cutting_iv.post(new Runnable() {
			@Override
			public void run() {	    		
				mImageLoader.displayImage("http://www.imagehost.example/"+cuttingImageUrl, cutting_iv, mOptions);
			}
		});
		

		float_image.post(new Runnable() {			
			@Override
			public void run() {
				mImageLoader.displayImage("http://www.imagehost.example/"+floatImageUrl, float_image, mOptions);				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			// Without a replacement image there is nothing to compose, so the screen closes
			// without setting a result.
			if(TextUtils.isEmpty(editImageUrl)){
				onBackPressed();
				return;
			}
			// The current drawable is turned into bytes and Base64 text, then uploaded with an
			// empty user name.
			Drawable d = cutting_iv.getDrawable();
			byte[] bytes = ImageTools.drawableToBytes(d);
			// 调用上传图片接口
			editImageUpLoadImgResultUrl(LoginInfo.getMc_id(context), "", Base64.encode(bytes));
			break;
		case R.id.edit_image_camera_lly:
			Intent intent = new Intent(context,CameraActivity.class);
			startActivityForResult(intent,TAKE_PICTURE);
			break;
		case R.id.edit_image_material_lly:
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");

			startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			break;
		case R.id.restaurant_material_lly:
			// The numbers passed here match the request codes 12, 13 and 11 handled in
			// onActivityResult.
			ChooseMaterialImageActivity.actionStart(context,12);
			break;
		case R.id.vcm_material_lly:
			ChooseMaterialImageActivity.actionStart(context,13);
			break;
		case R.id.my_meterial_lly:
			ChooseMaterialImageActivity.actionStart(context, 11);
	        break;
		default:
			break;
		}
	}
	/**
	 * 设置图片布局的长度
	 */
	private void setHtmlToAndroidImage() {
		// 图片原始宽度
		int w = cutting_iv.getWidth();
		// 图片原始高度
		int h = cutting_iv.getHeight();
		ViewGroup.LayoutParams pra = cutting_iv.getLayoutParams();
	    pra.width=ImageUtil.htmlToAndroidWidth(w,cutting_rly.getWidth(),260);
	    pra.height=ImageUtil.htmlToAndroidHeight(h,cutting_rly.getHeight(),260);
		cutting_iv.setLayoutParams(pra);
		
		
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOOSE_PICTURE:			
			if(resultCode == RESULT_OK){

				getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();

				String imagePath = ImageTools.getRealFilePath(this, originalUri);
			    // Decoding uses options from ImageTools.setImageOptions for 640 by 1008.
			    BitmapFactory.Options options = ImageTools.setImageOptions(this, imagePath,640,1008);
			    Bitmap bitmapPs =BitmapFactory.decodeFile(imagePath,options);
			    // If decoding fails, editImageUrl is left unchanged, so finishing behaves as it
			    // did before the pick.
			    if (bitmapPs == null) {
			    	break;
			    }
			    // The gallery branch stores the path of a saved copy. The other branches store the
			    // "url" extra directly.
			    editImageUrl = FileUtil.saveBitmap(bitmapPs);
			    Drawable drawable = new BitmapDrawable(bitmapPs);
			    cutting_iv.setImageDrawable(drawable);
			    cutting_iv.setIsDrag(true);
			    image_zoom.setVisibility(View.VISIBLE);
			}
			break;
		case TAKE_PICTURE:
			//拍照的图片
			if(resultCode == RESULT_OK){
				// The camera result carries the captured file path in the "url" extra.
				String url = data.getStringExtra("url");
				if(!TextUtils.isEmpty(url)){
					/*************取出图片**********/
					this.editImageUrl= url;
					BitmapFactory.Options options = ImageTools.setImageOptions(this, url,640, 1008);
				    Bitmap bitmap =BitmapFactory.decodeFile(url,options);
				    	    
				    Drawable d=new BitmapDrawable(bitmap);
				    cutting_iv.setImageDrawable(d);
				    cutting_iv.setIsDrag(true);
				    image_zoom.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Request codes 11 to 13 come back from the material pickers and are handled the same way,
		// using setImageBitmap.
		case 11:
			if(resultCode == RESULT_OK){
				String url = data.getStringExtra("url");
				if(!TextUtils.isEmpty(url)){
					this.editImageUrl = url;
					BitmapFactory.Options options = ImageTools.setImageOptions(this, url,640, 1008);
				    Bitmap bitmap =BitmapFactory.decodeFile(url,options);
				    cutting_iv.setImageBitmap(bitmap);
				    cutting_iv.setIsDrag(true);
				    image_zoom.setVisibility(View.VISIBLE);
				    
				}
			
			}
			break;
		case 12:
			if(resultCode == RESULT_OK){
				String url = data.getStringExtra("url");
				if(!TextUtils.isEmpty(url)){
					this.editImageUrl = url;
					BitmapFactory.Options options = ImageTools.setImageOptions(this, url,640, 1008);
				    Bitmap bitmap =BitmapFactory.decodeFile(url,options);
				    cutting_iv.setImageBitmap(bitmap);
				    cutting_iv.setIsDrag(true);
				    image_zoom.setVisibility(View.VISIBLE);
				}	
			}
			break;
		
		case 13:
			if(resultCode == RESULT_OK){
		
				String url = data.getStringExtra("url");
				if(!TextUtils.isEmpty(url)){
					this.editImageUrl = url;
					BitmapFactory.Options options = ImageTools.setImageOptions(this, url,640, 1008);
				    Bitmap bitmap =BitmapFactory.decodeFile(url,options);
				    cutting_iv.setImageBitmap(bitmap);
				    cutting_iv.setIsDrag(true);
				    image_zoom.setVisibility(View.VISIBLE);
				}	
			}
			break;
		default:
			break;
		}
	}
	

	/*
	 * 上传图片
	 */
	private void editImageUpLoadImgResultUrl(String MC_Id, String u_Name,String imgBase64) {
		// The loading dialog is dismissed in onResult, whatever the return code.
		showCustomDialog(R.string.loading);		
		HttpRequestController.upLoadImg(this, MC_Id, u_Name,  imgBase64,
				new HttpResponseListener<ApiUpLoadImg.ApiUpLoadImgResponse>() {
				

					@Override
				public void onResult(ApiUpLoadImg.ApiUpLoadImgResponse response) {
					
		
					// On success, the "Data" field holds the uploaded image URL, which is passed
					// to the handler to start composing. If the JSON cannot be parsed, no message
					// is sent and the screen stays open.
					if (response.getRetCode() == 0) {
						String json = response.getContent();	
						try {

							JSONObject respJ = new JSONObject(json);							
						    final String imageUrl = respJ.getString("Data");
						    new Thread(new Runnable() {
								
								@Override
								public void run() {
									Message message = new Message();
									message.what = IMAGE_UP_FINISH;
									message.obj = imageUrl;
									handler.sendMessage(message);
								}
							}).start();
						    
					
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					dismissCustomDialog();
					// A non-zero return code shows the server's message and nothing further
					// happens.
					if (response.getRetCode() != 0) {
						Toast.makeText(FloatImageEditActivity.this, response.getRetInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		
	}
	/**
	 * 合成图片
	 */
	private void composeImage(final Context context, String mc_id, String imagePath, String x, String y, String width,
			String height, String floatIamge) {
		((BaseActivity) context).showCustomDialog(R.string.loading);		
		// x, y, width and height are sent as strings of whole numbers, along with the uploaded
		// path and the floating image URL.
		HttpRequestController.composeImage(context, mc_id, imagePath, x, y, width, height, floatIamge,
				new HttpResponseListener<ApiComposeImage.ApiComposeImageResponse>() {
				

					@Override
				public void onResult(ApiComposeImage.ApiComposeImageResponse response) {
					

					// On success, "Data" holds the composed image URL, which the handler turns
					// into the activity result.
					if (response.getRetCode() == 0) {
						String json = response.getContent();	
						try {

							JSONObject respJ = new JSONObject(json);							
						    final String composeImageUrl = respJ.getString("Data");
						    new Thread(new Runnable() {
								
								@Override
								public void run() {
									Message message = new Message();
									message.what = COMPOSE_IMAGE_FINISH;
									message.obj = composeImageUrl;
									handler.sendMessage(message);
								}
							}).start();
						
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					((BaseActivity) context).dismissCustomDialog();
					// Failure shows the server's message and leaves the screen open.
					if (response.getRetCode() != 0) {
						Toast.makeText(FloatImageEditActivity.this, response.getRetInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
	}
	/**
	 * Created on the activity's thread, so every message, including those sent from worker
	 * threads, is handled there.
	 */
	private Handler handler	= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IMAGE_UP_FINISH:
				final String loadImageUrl = (String) msg.obj;
				// Left, top, width and height of the image view are converted with ImageUtil,
				// using the container size and 260.
				double left = ImageUtil.androidToHtmlWidth(cutting_iv.getLeft(),cutting_rly.getWidth(),260);
				double top = ImageUtil.androidToHtmlHeight(cutting_iv.getTop(), cutting_rly.getHeight(),260);
				double width = ImageUtil.androidToHtmlWidth(cutting_iv.getWidth(), cutting_rly.getWidth(),260);
				double height = ImageUtil.androidToHtmlHeight(cutting_iv.getHeight(), cutting_rly.getHeight(),260);
				// The int casts truncate, so a converted value of 37.9 is sent as 37.
				int LeftMargin = (int)left;
				// The top value is what goes out as the y argument.
				int RightMargin =(int) top;
				int intwidth = (int)width;
				int intheight = (int)height;
				composeImage(context, LoginInfo.getMc_id(context), loadImageUrl,String.valueOf(LeftMargin), String.valueOf(RightMargin), String.valueOf(intwidth),String.valueOf(intheight), floatImageUrl);
	
				break;
			case COMPOSE_IMAGE_FINISH:
				String composeImageUrl = (String) msg.obj;
				
				// An empty composed URL closes the screen without setting a result.
				if(TextUtils.isEmpty(composeImageUrl)){
					onBackPressed();
					return;
				}
				//需要传到主界面进行预览.
				Intent urlData = new Intent();
				urlData.putExtra("synthesisImageUrl",composeImageUrl);
				urlData.putExtra(EDIT_IMAGE_TYPE, UPDATE_IMAGE);
				setResult(RESULT_OK,urlData);
				onBackPressed();
				break;
			case SEEK_BAR_INDEX:
				seekBarIndex = (Integer)msg.obj;
				// The base size is captured only once, so each change scales from the original
				// size rather than compounding. With a base width of 200, progress 50 gives 200,
				// progress 0 gives 100 and progress 100 gives 300.
				if(widthSeek==0){
					widthSeek = cutting_iv.getWidth();
					heightSeek = cutting_iv.getHeight();
				}
				ViewGroup.LayoutParams pra=cutting_iv.getLayoutParams();
				
				// Multiplying before dividing keeps integer precision: (30 + 50) * 200 / 100 =
				// 160.
				pra.width =(seekBarIndex+50)*widthSeek/100;
				pra.height =(seekBarIndex+50)*heightSeek/100;
				
				cutting_iv.setLayoutParams(pra);
				break;
			}
		}
	};
	
}
