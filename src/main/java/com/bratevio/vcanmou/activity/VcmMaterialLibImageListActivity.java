/*
 * Shows a paged grid of images from one folder of the material library, named by the "titleName"
 * extra, and loads them through HttpRequestController. Page 1 loads on create. Pulling down
 * reloads page 1 with no search text, pulling up fetches the next page with the stored search
 * text, and the search button restarts at page 1 with the typed text. Each response's JSON "Data"
 * becomes grid items with a full URL, a thumbnail URL and a path without the domain. When started
 * in choose mode, tapping an image sets those URLs as the result and finishes.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.VcmMaterialFileGridAdapter;
import com.bratevio.vcanmou.adapter.entity.VcmMaterialFileGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VcmMaterialLibImageListActivity extends BaseActivity implements View.OnClickListener{
    private static final int GET_MATERIAL_LIB_FINISH = 1;
    private Context context;
    private TextView mTitleName;
    private LinearLayout returnIv;
    private EditText searchEdt;
    private RelativeLayout searchRll;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private VcmMaterialFileGridAdapter mGridAdapter;
    private List<VcmMaterialFileGridItem> mList;
    private String currentDirPath;
    private String currentUrl;
    private String titleName;
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-down and search, and is advanced
     * in the response callback only when a page contains files.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    private boolean isLoadComplete = false;
    private boolean isChooseImage = false;
    /**
     * Last submitted search text. Pull-up reuses it so later pages stay within the same search,
     * and pull-down clears it.
     */
    private String searchKey = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcm_material_list_image);

        initView();
        initData();
    }



    private void initView() {
        context = this;
        mTitleName = (TextView) findViewById(R.id.title_name);
        returnIv = (LinearLayout) findViewById(R.id.return_image);
        returnIv.setOnClickListener(this);
        searchEdt = (EditText) findViewById(R.id.search_edit);
        searchRll = (RelativeLayout) findViewById(R.id.search_rll);
        searchRll.setOnClickListener(this);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.vcm_material_lib_image_grid);
        // The inner GridView is what receives the adapter and the item click listener.
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            /**
             * 下拉刷新回调
             */
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Resetting to 1 makes the callback see page "1" and replace the list instead of
                // appending to it.
                pageIndex = 1;
                searchKey = "";
                RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context),
                        "/Images/微餐谋素材库/"+titleName, "", String.valueOf(pageIndex), String.valueOf(pageSize));

            }

            /**
             * 上拉加载回调
             */
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {


                // The field has already moved past the last page that returned files. For example,
                // after the first 20 files pageIndex is 2, so this asks for page 2.
                RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context),
                        "/Images/微餐谋素材库/"+titleName, searchKey, String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Taps do nothing outside choose mode; position indexes mList, the list handed to
              // the adapter by setData.
              if (isChooseImage){
                  Intent intent = new Intent();
                  intent.putExtra("url", mList.get(position).getImageUrl());
                  intent.putExtra("noDomainImageUrl", mList.get(position).getNoDomainImageUrl());
                  // The caller gets both the full image URL and the path without the domain.
                  setResult(RESULT_OK, intent);
                  finish();
              }
            }
        });
    }



    private void initData() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("titleName");
        isChooseImage = intent.getBooleanExtra("isChooseImage", false);
        if (!TextUtils.isEmpty(titleName)){
            mTitleName.setText(titleName);
        }else {
            Utils.toast(context, "数据异常");
        }

        // The adapter starts with its own empty list; mList is created separately and only passed
        // in through setData once a response arrives.
        mGridAdapter = new VcmMaterialFileGridAdapter(context,new ArrayList<VcmMaterialFileGridItem>());
        mGridView.setAdapter(mGridAdapter);

        mList = new ArrayList<VcmMaterialFileGridItem>();
        // The literal "1" makes the callback clear mList; the field stays at 1 until files arrive.
        RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context),
                "/Images/微餐谋素材库/"+titleName, "",  "1", String.valueOf(pageSize));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param context 上下文
     * @param titleName 标题名称
     */
    public static void actionStart(Context context, String titleName, boolean isChooseImage) {
        // These extras are read back in initData; isChooseImage defaults to false there when
        // absent.
        Intent intent = new Intent(context, VcmMaterialLibImageListActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("isChooseImage", isChooseImage);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch but used only by the search branch.
        String searchInfo=searchEdt.getText().toString();

        switch (v.getId()){
            case R.id.return_image:
                finish();
                break;
            case R.id.search_rll:
                if (TextUtils.isEmpty(searchInfo)){
                    searchInfo = "";
                }
                // The list is cleared immediately; the callback clears it again because the page
                // sent is "1".
                mList.clear();
                pageIndex = 1;
                // Stored so that later pull-ups keep fetching pages of this same search.
                searchKey = searchInfo;
                RestaurantMaterialsGetMaterials(context, LoginInfo.getMc_id(context),
                        "/Images/微餐谋素材库/"+titleName, searchInfo, "1", String.valueOf(pageSize));
                break;
            default:
                break;
        }
    }

    /**
     * 素材库的访问接口
     */
    private void RestaurantMaterialsGetMaterials(final Context context, String MC_Id, String dirPath,
                                                 String seacher, final String pageIndex, String pageSize){
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        // The loading dialog shown above is dismissed in this callback whatever the return code.
        HttpRequestController.materialsGetMaterials(context, MC_Id, dirPath, seacher, pageIndex, pageSize,
                new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {
                    @Override
                    public void onResult(ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {

                        // A nonzero return code skips parsing entirely; its message is toasted
                        // further down.
                        if (response.getRetCode() == 0) {
                            String jsonString = response.getContent();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                                currentDirPath = jsonObject1.getString("CurrentDirPath");
                                currentUrl = jsonObject1.getString("CurrentUrl");
                                JSONArray jsonArray = jsonObject1.getJSONArray("Files");

                                // Here pageIndex is the string parameter, which shadows the field;
                                // "1" means a fresh load, so results replace the list rather than
                                // extend it.
                                if (pageIndex.equals("1")) {
                                    mList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String d = jsonObject2.getString("D");
                                    String name = jsonObject2.getString("Name");
                                    String extension = jsonObject2.getString("Extension");
                                    VcmMaterialFileGridItem fGridItem = new VcmMaterialFileGridItem();
                                    // With CurrentUrl U, Name "a" and Extension ".jpg", this gives
                                    // U + "/a.jpg", and the thumbnail below gives U +
                                    // "/200_200/a.jpg".
                                    fGridItem.setImageUrl(currentUrl + "/" + name + extension);
                                    fGridItem.setThumbnailUrl(currentUrl + "/200_200/" + name + extension);
                                    // The same file name joined to CurrentDirPath gives the path
                                    // without the domain, which is returned to the caller on pick.
                                    fGridItem.setNoDomainImageUrl(currentDirPath + "/" + name + extension);
                                    fGridItem.setMaterialName(name + extension);
                                    fGridItem.setImageName(d);
                                    mList.add(fGridItem);
                                }

                                // The qualified this reaches the field past the shadowing
                                // parameter. An empty page leaves pageIndex unchanged, so the next
                                // pull-up asks for the same page again.
                                if (jsonArray.length() > 0) {
                                    VcmMaterialLibImageListActivity.this.pageIndex++;
                                    mGridAdapter.setData(mList);
                                } else {
                                    mGridAdapter.setData(mList);
                                    Utils.toast(context, "已无更多数据");
                                }
                            } catch (JSONException e) {
                                // On malformed JSON, items added before the failure stay in mList,
                                // but the adapter is not updated and pageIndex does not advance.
                                e.printStackTrace();
                            }
                        }

                        // Runs on every response, success or failure, so the pull indicator and
                        // the dialog never stay visible after a reply.
                        mPullRefreshGridView.onRefreshComplete();
                        ((BaseActivity)context).dismissCustomDialog();

                        // Shows the server's own message for any nonzero return code.
                        if(response.getRetCode() != 0){
                            Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
