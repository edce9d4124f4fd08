/*
 * Reuses the employee material library folder list but turns a folder tap into a move. The
 * selected images in dirPath go to that employee folder through materialsMoveImage, and success
 * returns RESULT_OK and closes. actionStart casts its context to BaseActivity to start this for a
 * result with MaterialMoveTargetActivity.MOVE_YUANGONG_RESULT.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsMoveImage;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.Utils;

/** 把选中的图片移动到某个员工的素材库：列出员工目录（同员工素材库），点击即移动 */
public class MoveRestaurantEmployeeMaterialLibActivity extends RestaurantEmployeeMaterialLibActivity {

	public static void actionStart(Context context, String sourcePath, String imageListName, String folderName) {
		Intent intent = new Intent(context, MoveRestaurantEmployeeMaterialLibActivity.class);
		intent.putExtra("dirPath", sourcePath);
		intent.putExtra("imageListName", imageListName);
		// folderName travels as titleName and later forms part of the destination path.
		intent.putExtra("titleName", folderName);
		((BaseActivity) context).startActivityForResult(intent, MaterialMoveTargetActivity.MOVE_YUANGONG_RESULT);
	}

	@Override
	protected void onFolderClick(int position) {
		// The destination is root + titleName + "/" + entry, with no separator added after the
		// root. For example, a root of /lib/, folder staff and entry Tom give /lib/staff/Tom.
		String employeeRoot = MaterialsInfo.getMaterials_currentUrl(this) + getIntent().getStringExtra("titleName");
		materialsMoveImage(this, getIntent().getStringExtra("dirPath"), getIntent().getStringExtra("imageListName"),
				employeeRoot + "/" + mList.get(position));
	}

	private void materialsMoveImage(final Context context, String sourcePath, String images, String destPath) {
		showCustomDialog(R.string.loading);
		HttpRequestController.materialsMoveImage(context, sourcePath, images, destPath, new HttpResponseListener<ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse>() {
			@Override
			public void onResult(ApiMaterialsMoveImage.ApiMaterialsMoveImageResponse response) {
				dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "移动成功");
					// RESULT_OK tells the caller the move went through, and a failure keeps this
					// screen open.
					setResult(RESULT_OK);
					finish();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}
}
