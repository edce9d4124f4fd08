/*
 * Lists the user's collected posters in a pull-to-refresh grid, loaded ten per page. Two lists are
 * kept in step: mList holds the grid items and mEnshrinesList holds the collection ids, and each
 * index in both comes from the same server entry. Tapping a cell opens a popup with three actions.
 * Edit opens the editor directly for the user's own posters and otherwise copies the poster first.
 * The other two actions remove the poster from the collection or publish it. Server calls report
 * back through listeners, and the copy result goes through a Handler that starts the editor with
 * the new poster id.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.EditPosterActivity;
import com.bratevio.vcanmou.adapter.GoodPosterGridAdapter;
import com.bratevio.vcanmou.adapter.entity.EnshrinesEntity;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCopyPosterTemplate;
import com.bratevio.vcanmou.net.api.ApiDeleteEnshrinesById;
import com.bratevio.vcanmou.net.api.ApiGetEnshrines;
import com.bratevio.vcanmou.net.api.ApiReleasePoster;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.MyCollectionPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private View root;
    /** 网格视图相关参数 */
    private GridView mCollectionGrid;
    private PullToRefreshGridView mPullRefreshGridView;
    // 网格数据适配
    private GoodPosterGridAdapter mCollectionLibGridAdapter;
    /**
     * Parallel to mEnshrinesList: position i in the grid, mList and mEnshrinesList all refer to
     * the same collected poster, and the removal and action code relies on that.
     */
    private List<PosterGridItem> mList;
    private List<EnshrinesEntity> mEnshrinesList = new ArrayList<>();
    private MyCollectionPopupWindow myCollectionPopupWindow;
    /**
     * Next page to request; it starts at 1 and advances only after a page that returned at least
     * one item.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    // 拷贝模版完成
    private static final int COPY_POSTER_FINISH = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.activity_my_collection, container, false);
        initView();
        initData();
        return root;
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        context = getActivity();
        mPullRefreshGridView = (PullToRefreshGridView) root.findViewById(R.id.my_collection_grid);
        mCollectionGrid = mPullRefreshGridView.getRefreshableView();
        // 下拉刷新，上拉加载下一页
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resetting to 1 makes the response handler clear both lists before refilling
                // them.
                pageIndex = 1;
                getEnshrines(context, LoginInfo.getU_id(context), String.valueOf(pageIndex), String.valueOf(pageSize));
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Reuses pageIndex as it stands: after page 1 returns items it is already 2, so
                // this fetches the following page.
                getEnshrines(context, LoginInfo.getU_id(context), String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        mCollectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The position is kept so the popup callback can find the same entry later, using
                // the list contents at the moment an action is picked.
                final int clickPosition = postion;
                View window = LayoutInflater.from(context).inflate(R.layout.popupwindow_my_collection, null);
                myCollectionPopupWindow = new MyCollectionPopupWindow(context, window);
                myCollectionPopupWindow.setCollectionEditPosterCallBaack(new MyCollectionPopupWindow.CollectionEditPosterCallBack() {
                    @Override
                    public void result(int type) {
                        switch (type) {
                            case 1: // 编辑海报
                                // Action 1 compares the poster's owner id with the logged-in user
                                // id. A match opens the editor on that poster; otherwise the
                                // poster is copied first and the copy is edited. parseInt throws
                                // if LoginInfo.u_id is not numeric.
                                if (mList.get(clickPosition).getU_id() == Integer.parseInt(LoginInfo.u_id)) {
                                    Intent intent = new Intent(context, EditPosterActivity.class);
                                    intent.putExtra("isEditPoster", true);
                                    intent.putExtra("p_id", mList.get(clickPosition).getP_id());
                                    context.startActivity(intent);
                                } else {
                                    copyPosterTemplate(context, mList.get(clickPosition).getP_id(), LoginInfo.getMc_id(context), LoginInfo.getU_id(context));
                                }
                                break;
                            case 2: // 取消收藏
                                // The collection id comes from mEnshrinesList at the grid
                                // position, which is why both lists must stay aligned.
                                deleteEnshrinesById(context, mEnshrinesList.get(clickPosition).getE_ID(), clickPosition);
                                break;
                            case 3: // 发布海报
                                releasePoster(context, mList.get(clickPosition).getP_id(), LoginInfo.getMc_id(context));
                                break;
                        }
                    }
                });
                // The popup is anchored through the tapped view's window and shown at the bottom,
                // centred horizontally, with no offset.
                myCollectionPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void initData() {
        // The grid gets an empty adapter first; data arrives later through setData when the first
        // page loads.
        mCollectionLibGridAdapter = new GoodPosterGridAdapter(context, new ArrayList<PosterGridItem>());
        mCollectionGrid.setAdapter(mCollectionLibGridAdapter);
        mList = new ArrayList<>();
        // The first load uses pageIndex 1, so the response starts from cleared lists.
        getEnshrines(context, LoginInfo.getU_id(context), String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    /**
     * 网络请求：获取用户收藏海报列表
     * @param context
     * @param u_id
     * @param PageIndex
     * @param PageSize
     */
    private void getEnshrines(final Context context, String u_id, final String PageIndex, String PageSize) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Shows the loading dialog, then parses EnshrinesList from the reply. Page "1" replaces
        // the data and later pages append to it.
        HttpRequestController.getEnshrines(context, u_id, PageIndex, PageSize, new HttpResponseListener<ApiGetEnshrines.ApiGetEnshrinesResponse>() {
            @Override
            public void onResult(ApiGetEnshrines.ApiGetEnshrinesResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray itemArray = jsonObject.getJSONArray("EnshrinesList");
                        // The match is on the string "1", so a refresh at page 1 throws away
                        // earlier pages before the new items are added.
                        if (PageIndex.equals("1")){
                            mList.clear();
                            mEnshrinesList.clear();
                        }
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject item = itemArray.getJSONObject(i);
                            // Exceptions for a single entry are swallowed, so one bad entry does
                            // not stop the remaining entries from loading.
                            try {
                                JSONObject postersEntity = item.getJSONObject("PostersEntity");
                                String p_Title = postersEntity.getString("P_Title");
                                String p_Id = postersEntity.getString("P_ID");
                                String pp_BackImage = postersEntity.getString("PP_BackImage");
                                int u_Id = postersEntity.getInt("U_ID");
                                PosterGridItem fGridItem = new PosterGridItem();
                                fGridItem.setP_id(p_Id);
                                fGridItem.setTitle(p_Title);
                                fGridItem.setU_id(u_Id);
                                fGridItem.setImageUrl(pp_BackImage);
                                mList.add(fGridItem);

                                JSONObject enshrinesEntity = item.getJSONObject("EnshrinesEntity");
                                int e_ID = enshrinesEntity.getInt("E_ID");
                                EnshrinesEntity enshrinesEntityItem = new EnshrinesEntity();
                                enshrinesEntityItem.setE_ID(String.valueOf(e_ID));
                                mEnshrinesList.add(enshrinesEntityItem);
                            } catch (Exception e) {

                            }
                        }
                        // For example, if page 1 returns ten items, pageIndex becomes 2. An empty
                        // page leaves pageIndex as it is and shows the no-more-data toast, so the
                        // next pull-up asks for the same page again.
                        if (itemArray.length() > 0) {
                            pageIndex++;
                            mCollectionLibGridAdapter.setData(mList);
                        } else {
                            mCollectionLibGridAdapter.setData(mList);
                            Utils.toast(context, "已无更多数据");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                // Called for every reply, success or failure, so the pull indicator always stops.
                mPullRefreshGridView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 网络请求：发布海报
     * @param context
     * @param MC_ID
     */
    private void releasePoster(final Context context, String P_ID, String MC_ID) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Return code 0 shows the success toast; anything else shows the server's message.
        HttpRequestController.releasePoster(context, P_ID, MC_ID, new HttpResponseListener<ApiReleasePoster.ApiReleasePosterResponse>() {
            @Override
            public void onResult(ApiReleasePoster.ApiReleasePosterResponse response) {
                if (response.getRetCode() == 0) {

                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "发布成功");
                } else {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 网络请求：取消收藏
     * @param context
     * @param e_id
     */
    private void deleteEnshrinesById(final  Context context, String e_id, final int position) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.deleteEnshrinesById(context, e_id, new HttpResponseListener<ApiDeleteEnshrinesById.ApiDeleteEnshrinesByIdResponse>() {
            @Override
            public void onResult(ApiDeleteEnshrinesById.ApiDeleteEnshrinesByIdResponse response) {
                if (response.getRetCode() == 0) {
                    // The entry is removed at the same position from both lists so they stay
                    // aligned; the adapter is refreshed with the shortened mList.
                    mList.remove(position);
                    mCollectionLibGridAdapter.setData(mList);
                    mEnshrinesList.remove(position);
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "取消收藏成功");
                } else {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 网络请求：拷贝海报
     * @param context
     * @param p_id
     * @param mc_id
     * @param u_id
     */
    private void copyPosterTemplate(final Context context, String p_id, String mc_id, String u_id) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // On success, the Data field of the reply holds the id of the newly copied poster, and
        // that id is passed on to the editor.
        HttpRequestController.copyPosterTemplate(context, p_id, mc_id, u_id, new HttpResponseListener<ApiCopyPosterTemplate.ApiCopyPosterTemplateResponse>() {
            @Override
            public void onResult(ApiCopyPosterTemplate.ApiCopyPosterTemplateResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        final JSONObject jsonObject = new JSONObject(jsonString);
                        final String copy_p_id = jsonObject.getString("Data");
                        // The thread only forwards the copied id in a message; the editor is
                        // started from the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what= COPY_POSTER_FINISH;
                                message.obj = copy_p_id;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } catch (JSONException e) {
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
     * Built when the fragment is constructed and bound to that thread's looper; it handles only
     * the copy-finished message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COPY_POSTER_FINISH:
                    String p_id = (String) msg.obj;
                    // Opens the editor on the copied poster id, passing both flags as true.
                    EditPosterActivity.templateActionStart(context, p_id, true, true);
                    break;
            }
        }
    };
}
