/*
 * Shows the material library's top-level folders in a pull-to-refresh grid and opens a folder's
 * image list when one is tapped. Creating the view runs initView and then initData, which loads
 * the folder entries for id "0" through HttpRequestController. The response is parsed into mList
 * and handed to the grid adapter on the main thread through the handler. In choose mode a tapped
 * folder is opened for a result, and the returned image url pair goes to the callback registered
 * with setVcmReturnImageUrlCallBack. The host activity must be a BaseActivity because loading
 * shows and dismisses its dialog.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.VcmMaterialLibImageListActivity;
import com.bratevio.vcanmou.adapter.VcmMaterialFolderGridAdapter;
import com.bratevio.vcanmou.adapter.entity.VcmMaterialFoldeGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetFileCount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCMMaterialLibFragment extends Fragment implements View.OnClickListener{

    private View root;
    private Context context;
    private final String TAG =  "MaterialLibFragment";
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private VcmMaterialFolderGridAdapter mGridAdapter;
    /**
     * Folder entries from the latest successful load; this is a different list from the one the
     * adapter is built with until the handler passes it to setData.
     */
    private List<VcmMaterialFoldeGridItem> mList;
    private static final int GET_MATERIAL_LIB_FINISH = 1;
    private String currentDirPath;
    private String titleName;
    private String currentUrl;
    private VcmReturnImageUrlCallBack mCallBack;
    /**
     * Choose mode is read by initData when the view is created and by the item click at tap time,
     * so it must be set before the view is created for the switch label to be hidden.
     */
    private boolean isChooseImage = false;
    private TextView switch_tv;

    public boolean getIsChooseImage() {
        return isChooseImage;
    }

    public void setIsChooseImage(boolean isChooseImage) {
        this.isChooseImage = isChooseImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_vcm_material_lib, container, false);
        // initView must run first, because initData uses switch_tv and mGridView and only initView
        // assigns them.
        initView();
        initData();
        return root;
    }


    private void initView() {
        context = getActivity();
        switch_tv = (TextView) root.findViewById(R.id.switch_tv);
        mPullRefreshGridView = (PullToRefreshGridView) root.findViewById(R.id.vcm_material_lib_image_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull always reloads the root folder list, id "0", not the folder last opened.
                materialsGetFileCount(context,"0");
            }
            @Override
            public void onInitLastTime() {}
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In choose mode the image list is opened with request code 1 so the chosen image
                // comes back through onActivityResult; otherwise it is started without expecting a
                // result.
                if(isChooseImage){
                    Intent intent = new Intent(context,VcmMaterialLibImageListActivity.class);
                    intent.putExtra("titleName", mList.get(position).getMaterialName());
                    intent.putExtra("isChooseImage",isChooseImage);
                    startActivityForResult(intent,1);
                }else {
                    VcmMaterialLibImageListActivity.actionStart(context, mList.get(position).getMaterialName(),isChooseImage);
                }
            }
        });
    }

    private void initData() {
        if(isChooseImage){
            switch_tv.setVisibility(View.GONE);
        }
        // The adapter starts empty, and folders appear only after a successful load reaches the
        // handler.
        mGridAdapter = new VcmMaterialFolderGridAdapter(context, new ArrayList<VcmMaterialFoldeGridItem>());
        mGridView.setAdapter(mGridAdapter);
        mList = new ArrayList<VcmMaterialFoldeGridItem>();
        //默认获取餐厅 MCId 为0 的 目录
        materialsGetFileCount(context, "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity fa = getActivity();
        // Only an OK result with request code 1 is handled; the image list must return "url" and
        // "noDomainImageUrl" extras, and a callback must already be registered to receive them.
        if (resultCode == fa.RESULT_OK) {
            switch (requestCode) {
                case 1: //图片库
                    String url = data.getStringExtra("url");
                    String noDomainImageUrl = data.getStringExtra("noDomainImageUrl");
                    mCallBack.result(url,noDomainImageUrl);
                    break;
            }
        }
    }

    //回调
    public interface VcmReturnImageUrlCallBack {
        public void result(String url,String noDomainImageUrl);
    }
    public void setVcmReturnImageUrlCallBack(VcmReturnImageUrlCallBack callBack) {
        this.mCallBack = callBack;
    }

    //微素材父目录
    private void materialsGetFileCount(final Context context, String MC_Id) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.materialsGetFileCount(context, MC_Id, new HttpResponseListener<ApiMaterialsGetFileCount.ApiMaterialsGetFileCountResponse>() {
            @Override
            public void onResult(ApiMaterialsGetFileCount.ApiMaterialsGetFileCountResponse response) {
                // On success mList is cleared and rebuilt from the "Data" array, one item per
                // entry holding its Name, Count and ImagePath strings, so an array of two entries
                // gives two folders. If an entry lacks one of these keys, a JSONException stops
                // parsing, mList keeps only the entries read so far, and no message is sent, so
                // the grid keeps its previous data.
                if (response.getRetCode() == 0) {
                    mList.clear();
                    String jsonString = response.getContent();
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        JSONArray array = object.getJSONArray("Data");
                        for (int i = 0;i < array.length() ;i++) {
                            JSONObject ob = array.getJSONObject(i);
                            String name = ob.getString("Name");
                            String count = ob.getString("Count");
                            String imagePath = ob.getString("ImagePath");
                            VcmMaterialFoldeGridItem fgi = new VcmMaterialFoldeGridItem();
                            fgi.setImageCount(count);
                            fgi.setImageUrl(imagePath);
                            fgi.setMaterialName(name);
                            mList.add(fgi);
                        }
                        // The finish message is posted from a short-lived thread, and the handler
                        // then runs setData on the thread it was created on.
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
                mPullRefreshGridView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MATERIAL_LIB_FINISH:
                    mGridAdapter.setData(mList);
                    break;
                default:
                    break;
            }
        }
    };

}
