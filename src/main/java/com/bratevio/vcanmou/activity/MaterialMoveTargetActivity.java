/*
 * Shows a list of destination folders and moves images into the one the user picks, returning
 * RESULT_OK to the activity that started it. initData fills the list with the static folder names
 * from Constant, then asks the server for the folders under the current materials path and appends
 * those. Tapping a row either sends the images to the chosen folder through materialsMoveImage,
 * or, for one reserved folder name, opens MoveRestaurantEmployeeMaterialLibActivity to pick
 * further. Both network callbacks post to the handler, which refreshes the adapter or finishes the
 * screen on the UI thread.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.RestaurantEmployeeAccountListAdapter;
import com.bratevio.vcanmou.adapter.entity.RestaurantEmployeeAccountListItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.net.api.ApiMaterialsMoveImage;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.Constant;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialMoveTargetActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LinearLayout returnIv;
    private ListView mListView;
    private List<RestaurantEmployeeAccountListItem> mList;
    private RestaurantEmployeeAccountListAdapter mListAdapter;
    private String imageListName;
    private String sourcePath;
    /**
     * Request code used by actionStart; onActivityResult listens for the same value to close this
     * screen when a nested pick succeeds.
     */
    public static final int MOVE_YUANGONG_RESULT = 5;
    private static final int GET_MATERIAL_LIB_FINISH = 1;
    private static final int MOVE_IMAGE_FINISH = 5;
    /**
     * Created on the main thread without a Looper argument, so handleMessage runs on the UI thread
     * even though the callbacks post from worker threads.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case GET_MATERIAL_LIB_FINISH:
    			mListAdapter.setData(mList);
    			break;
    		case MOVE_IMAGE_FINISH:
    			Intent datas = new Intent();
    			setResult(RESULT_OK, datas);
    			finish();
    			break;
    		default:
    			break;
    		}
    	}
    };
    
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_material_move_target);
        initView();
        initData();
    }
	
	private void initView() {
		context=this;
		returnIv = (LinearLayout) findViewById(R.id.return_image);
		returnIv.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.my_list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// The reserved name opens another picker instead of moving. Any other name moves
		    	// to current URL plus "/" plus the row name, e.g. "/lib" and "A" give "/lib/A".
		    	if (mList.get(position).getEmployeeName().equals("员工的素材库")) {
		    		MoveRestaurantEmployeeMaterialLibActivity.actionStart(context, sourcePath, imageListName, mList.get(position).getEmployeeName());
		    	}else {
		    		materialsMoveImage(context, sourcePath,imageListName,MaterialsInfo.getMaterials_currentUrl(context)+"/"+mList.get(position).getEmployeeName());
				}
		    }
		});
	}
	
	/**
	 * Needs the "imageListName" and "dirPath" extras set by actionStart. sourcePath is
	 * dereferenced at the contains check, so starting without "dirPath" would throw there.
	 */
	private void initData() {
		imageListName=getIntent().getStringExtra("imageListName");
		sourcePath=getIntent().getStringExtra("dirPath");
		mListAdapter = new RestaurantEmployeeAccountListAdapter(context, new ArrayList<RestaurantEmployeeAccountListItem>());
		mListView.setAdapter(mListAdapter);
		mList = new ArrayList<RestaurantEmployeeAccountListItem>();
	    int size=Constant.StaticFolderName.length;
		for (int i = 0; i < size; i++) {
			String folderName=Constant.StaticFolderName[i];
			RestaurantEmployeeAccountListItem rai=new RestaurantEmployeeAccountListItem();
			rai.setEmployeeName(folderName);
			// Substring test: a static folder whose name appears anywhere in sourcePath is left
			// out. For example, with sourcePath "/lib/A" and static names "A" and "B", only "B" is
			// listed.
			if (!sourcePath.contains(folderName)) {
				mList.add(rai);
			}
		}
		// Empty search and paging values are passed. The response appends its folders to the same
		// mList that already holds the static names.
		RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context), MaterialsInfo.getMaterials_currentUrl(context), "", "", "");
		// Shows the static folders at once, before the server reply adds to the list.
		mListAdapter.setData(mList);
	}
	
	/**
	 * The context is cast to BaseActivity, so it must be one. The caller gets the outcome in its
	 * onActivityResult under request code MOVE_YUANGONG_RESULT.
	 */
	public static void actionStart(Context context,String dirPath,String imageListName){
		Intent intent=new Intent(context, MaterialMoveTargetActivity.class);
		intent.putExtra("imageListName", imageListName);
		intent.putExtra("dirPath", dirPath);
		((BaseActivity)context).startActivityForResult(intent, MOVE_YUANGONG_RESULT);
	}
	

	/**
	 * A successful result from a picker started with this request code closes this screen too.
	 * That passes RESULT_OK on to this activity's own caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MOVE_YUANGONG_RESULT:
				Intent datas = new Intent();
				setResult(RESULT_OK, datas);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the loading dialog and always dismisses it in the callback. On retCode 0 it posts
	 * MOVE_IMAGE_FINISH so the screen finishes with RESULT_OK; otherwise it toasts the server's
	 * retInfo and stays open.
	 */
	private void materialsMoveImage(final Context context,String sourcePath,String images,String destPath) {
    	((BaseActivity)context).showCustomDialog(R.string.loading);
    	HttpRequestController.materialsMoveImage(context,sourcePath, images, destPath, new HttpResponseListener<ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse>() {
			
			@Override
			public void onResult(ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse response) {
				if (response.getRetCode() == 0) {
					response.getContent();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message=new Message();
							message.what=MOVE_IMAGE_FINISH;
							handler.sendMessage(message);
						}
					}).start();
				}
				((BaseActivity)context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "移动成功");
				} else {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
	
	private void RestaurantMaterialsGetMaterials(final Context context,String MC_Id, String dirPath,String seacher,String pageIndex,String pageSize) {
    	((BaseActivity)context).showCustomDialog(R.string.loading);
    	HttpRequestController.materialsGetMaterials(context, MC_Id,dirPath,seacher,pageIndex,pageSize, new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {
			@Override
			public void onResult(ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {
				if (response.getRetCode() == 0) {
					final String jsonString = response.getContent();
					try {
						// Expects content shaped like
						// {"Data":{"CurrentDirPath":...,"Dirs":[names]}}. A missing key throws
						// JSONException, which is only printed, so the list keeps just the static
						// folders.
						JSONObject  object=new JSONObject(jsonString).getJSONObject("Data");
						// read only to make sure the field is present
						object.getString("CurrentDirPath");
						JSONArray  imageArray=object.getJSONArray("Dirs");
						for (int i = 0; i < imageArray.length(); i++) {
							String folderName=imageArray.getString(i);
							RestaurantEmployeeAccountListItem rai=new RestaurantEmployeeAccountListItem();
							rai.setEmployeeName(folderName);
							// Turns a null name into "" so the equals check cannot throw. The item
							// still keeps the original value.
							if (TextUtils.isEmpty(folderName)) {
								folderName="";
							}
							// The reserved name is dropped from the server list, so it can appear
							// only if Constant.StaticFolderName supplies it.
							if (!(folderName.equals("员工的素材库"))) {
								mList.add(rai);
							}
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message message=new Message();
								message.what=GET_MATERIAL_LIB_FINISH;
								handler.sendMessage(message);
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				((BaseActivity)context).dismissCustomDialog();
				// The dialog is dismissed on every reply, and only a non-zero retCode shows the
				// server message.
				if (response.getRetCode() != 0) {
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
    }
   
}
