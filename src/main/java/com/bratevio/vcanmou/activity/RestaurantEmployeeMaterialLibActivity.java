/*
 * Shows the folder names under one employee's material-library directory and passes an image
 * chosen from a folder back to the caller. On creation it reads the title from the launching
 * intent and sets an empty adapter. If a title was given, it requests the directory listing from
 * the server. The reply's "Dirs" entries are appended to mList, and a message to the main-thread
 * handler then copies them into the adapter. Tapping a folder opens the image list screen for a
 * result, and a successful result is forwarded with its "url" and "noDomainImageUrl" extras before
 * this screen closes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.EmployeeImageFloderListAdapter;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialLibGetByTab;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.view.CustomListView4ScrollView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantEmployeeMaterialLibActivity extends BaseActivity implements View.OnClickListener {


    private CustomListView4ScrollView mListView;
    private EmployeeImageFloderListAdapter mGridAdapter;
    /**
     * Folder names in server order; onFolderClick indexes this list by row position, and the same
     * list is handed to the adapter, so rows and entries line up.
     */
    protected List<String> mList;
    private TextView mTitleName;
    private Context context;
    private LinearLayout returnIv;
    private static final int GET_MATERIAL_LIB_FINISH = 1;
    /**
     * Read from the "isChooseImage" extra, defaulting to false, and passed unchanged to every
     * folder screen opened from here.
     */
    private boolean isChooseImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restarurant_employee_material_lib);
        initView();
        initData();
    }

    /**
     * Created during activity construction on the main thread, so messages run there; it applies
     * the loaded folder list to the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MATERIAL_LIB_FINISH:
                    mGridAdapter.setData(mList);
                    break;
            }
        }

        ;
    };

    private void initView() {
        context = this;
        mListView = (CustomListView4ScrollView) findViewById(R.id.restaurant_material_lib_image_grid);
        mTitleName = (TextView) findViewById(R.id.title_name);
        returnIv = (LinearLayout) findViewById(R.id.return_image);
        returnIv.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFolderClick(position);
            }
        });
    }

    /**
     * Request code 1 is the only one handled in onActivityResult, and the folder name becomes the
     * child screen's title.
     */
    protected void onFolderClick(int position) {
        Intent intent = new Intent(context, RestaurantMaterialLibImageListActivity.class);
        intent.putExtra("titleName", mList.get(position));
        intent.putExtra("isEmployeeM", true);
        intent.putExtra("isChooseImage", isChooseImage);
        intent.putExtra("isActivityFor", true);
        RestaurantEmployeeMaterialLibActivity.this.startActivityForResult(intent,1);
    }

    private void initData() {
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        isChooseImage =intent.getBooleanExtra("isChooseImage",false);
        if (!TextUtils.isEmpty(titleName)) {
            mTitleName.setText(titleName);
        }
        // The adapter is attached before any request, so the list has an adapter even when no
        // title was given and nothing is fetched.
        mGridAdapter = new EmployeeImageFloderListAdapter(context, new ArrayList<>());
        mListView.setAdapter(mGridAdapter);
        mList = new ArrayList<>();
        //调用服务器接口获取目录列表
        if (!TextUtils.isEmpty(titleName)) {
            Hashtable<String, String> mTable = new Hashtable<>();
            mTable.put("MC_Id", LoginInfo.getMc_id(context));
            mTable.put("IsAdmin", "true");//true表示管理权限  false 表示员工权限
            // The directory path is the stored current materials URL with the title appended
            // directly; no separator is inserted here.
            mTable.put("dirPath", MaterialsInfo.getMaterials_currentUrl(context) + titleName);//员工目录
            materialLibGetByTab(context, mTable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled child screen leaves this one open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    Intent intent = new Intent();
                    String noDomainImageUrl = data.getStringExtra("noDomainImageUrl");
                    intent.putExtra("url",data.getStringExtra("url"));
                    intent.putExtra("noDomainImageUrl",noDomainImageUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * Does not set isChooseImage, so it defaults to false, and uses startActivity, so no result
     * reaches the caller.
     */
    public static void actionStart(Context context, String titleName) {
        Intent intent = new Intent(context, RestaurantEmployeeMaterialLibActivity.class);
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
        }
    }

    //    获取顶级目录及文件
    private void materialLibGetByTab(final Context context, final Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The loading dialog shown above is dismissed in onResult whatever the return code,
        // including when JSON parsing fails.
        HttpRequestController.materialLibGetByTab(context, mTable, new HttpResponseListener<ApiMaterialLibGetByTab.ApiMaterialLibGetByTabResponse>() {
            @Override
            public void onResult(ApiMaterialLibGetByTab.ApiMaterialLibGetByTabResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject obj = new JSONObject(jsonString);
                        JSONObject objData = obj.getJSONObject("Data");
                        // These values are discarded, but getString throws if a key is missing,
                        // which aborts parsing before any folder is added.
                        objData.getString("CurrentDirPath");
                        objData.getString("CurrentUrl");
                        JSONArray objDir = objData.getJSONArray("Dirs");
                        for (int i = 0; i < objDir.length(); i++) {
                            String name = objDir.getString(i);
                            // Appends without clearing, so the list is only correct because
                            // initData requests once.
                            mList.add(name);
                        }
                        // The thread only posts the message; the handler then updates the adapter
                        // on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = GET_MATERIAL_LIB_FINISH;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                ((BaseActivity) context).dismissCustomDialog();
                // A non-zero return code shows the server's message as a toast; a JSON error shows
                // nothing.
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


}
