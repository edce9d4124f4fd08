/*
 * Shows a paged material library for the logged-in merchant. It first requests the root material
 * listing (empty path, search and paging values) and saves the returned current directory path
 * through MaterialsInfo. Only after that save does it hand off to a Handler, which builds the
 * three child pages and attaches them to the ViewPager. If the request fails or the reply cannot
 * be parsed, the pager never gets an adapter. Creating the view also writes false under the
 * PREFERENCE_VCM_POSTER_LIB key in the guid_page_data preferences.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.adapter.MaterialLibPageAdapter;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiMaterialsGetMaterials;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MaterialsInfo;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialLibFragment extends Fragment {
    private View root;
    private Context context;
    private final String TAG = "MaterialLibFragment";
    private ViewPager mViewPage;
    private MaterialLibPageAdapter mPageAdapter;
    private RestaurantMaterialLibFragment mRestaurantMaterialLibFragment;
    private VCMMaterialLibFragment mVcmMaterialLibFragment;
    private MyMaterialLibFragment mMyMaterialLibFragment;

    private static final int GET_MATERIAL_LIB_FINISH = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_material_lib, container, false);
        // initView must run before initData because it sets context, which initData and the
        // preference write both use.
        initView();
        initData();

        // Runs after initView, so context is already the host activity here.
        VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_POSTER_LIB", false);
        return root;
    }

    private void initView() {
        // The host activity is later cast to BaseActivity for the loading dialog, so any other
        // host would fail with a ClassCastException.
        context = getActivity();
        mViewPage = (ViewPager) root.findViewById(R.id.vPager);
    }

    private void initData() {
        // Empty strings for path, search, page index and page size ask for the default listing.
        materialsGetMaterials(context, LoginInfo.getMc_id(context), "", "", "", "");
    }

    /**
     * Shows a blocking loading dialog, then handles the reply in the listener. The dialog is
     * dismissed whatever the outcome, and a nonzero return code shows the server's message as a
     * toast.
     */
    private void materialsGetMaterials(final Context context, String MC_Id,String dirPath, String seacher, String pageIndex, String pageSize) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.materialsGetMaterials(context, MC_Id, dirPath, seacher, pageIndex, pageSize, new HttpResponseListener<ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse>() {
            @Override
            public void onResult(ApiMaterialsGetMaterials.ApiMaterialsGetMaterialsResponse response) {
                // Only return code 0 counts as success; other codes skip parsing and leave the
                // pager empty.
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                        String CurrentDirPath = jsonObject1.getString("CurrentDirPath");
                        // Saved before the pages are built, so the child fragments created
                        // afterwards can read this path.
                        MaterialsInfo.setMaterials_currentUrl(CurrentDirPath, context);
                        // The worker thread only posts a message; the pager setup runs in the
                        // handler on the looper it was created with.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what= GET_MATERIAL_LIB_FINISH;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } catch (JSONException e) {
                        // A malformed reply is only logged, so no pages appear, but the dialog is
                        // still dismissed below.
                        e.printStackTrace();
                    }

                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Created when the fragment is constructed with the no-argument Handler, so it binds to that
     * thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MATERIAL_LIB_FINISH:
                    // The order of insertion is the page order: restaurant library at index 0, VCM
                    // library at 1, own library at 2.
                    List<Fragment> mList = new ArrayList<>();

                    mRestaurantMaterialLibFragment = new RestaurantMaterialLibFragment();
                    mVcmMaterialLibFragment = new VCMMaterialLibFragment();
                    mMyMaterialLibFragment = new MyMaterialLibFragment();

                    mList.add(mRestaurantMaterialLibFragment);
                    mList.add(mVcmMaterialLibFragment);
                    mList.add(mMyMaterialLibFragment);

                    // A new adapter and new child fragments are built each time this message
                    // arrives.
                    mPageAdapter = new MaterialLibPageAdapter(getFragmentManager(), mList);
                    mViewPage.setAdapter(mPageAdapter);
                    // Always opens on the restaurant library page.
                    mViewPage.setCurrentItem(0);
                    break;
            }
        }
    };

}
