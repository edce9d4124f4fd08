/*
 * Shows two grids on a home screen: hot merchants and a paged list of public posters, both filled
 * from server JSON responses. initView wires a pull-to-refresh scroll view: pulling down reloads
 * both lists from the first page, and pulling up asks for the next poster page. initData creates
 * the adapters, starts the first load and sets click handlers that open detail activities. Parsed
 * items live in mList and mGoodPosterList, which the click handlers read by grid position, and
 * pageIndex is shared between the refresh listener and the poster callback. The host activity must
 * be a BaseActivity, because both requests cast the context to it to show the loading dialog.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.ActiveUserPosterShowActivity;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.adapter.FinePosterAdapter;
import com.bratevio.vcanmou.adapter.GoodPosterGridAdapter;
import com.bratevio.vcanmou.adapter.entity.HotMerchantsListItem;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetHotMerchants;
import com.bratevio.vcanmou.net.api.ApiGetPublicPosters;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.FinePosterPopupWindow;
import com.bratevio.vcanmou.view.SharePosterPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页通用精品海报
 */
public class FinePosterFragment extends Fragment {
	
	private final String TAG = "FinePosterFragment";
	private Context context;
	private FinePosterAdapter mActiveUserAdapter;
	private FinePosterPopupWindow mFinePosterPopupWindow;
	private SharePosterPopupWindow mSharePosterPopupWindow;
	private GridView mActiveUserGridView;
	private GridView mGoodPosterGridView;
	private GoodPosterGridAdapter mGoodPosterAdapter;
	private View root;
	/**
	 * Hot merchants from the last successful response. The merchant grid's click handler reads
	 * this list by position, so its order must match what the grid shows.
	 */
	private List<HotMerchantsListItem> mList;
	/**
	 * Posters gathered across pages. The list is cleared only when a response for page "1"
	 * arrives; later pages are appended.
	 */
	private List<PosterGridItem> mGoodPosterList;
	/**
	 * The what-value posted to handler once merchant parsing finishes.
	 */
	private static final int GET_HOT_MERCHANTS_FINISH = 1;
	private static final int GET_GOOD_POSTER_FINISH = 2;
	/**
	 * Next poster page to request. It starts at 1 and advances only when a page returns at least
	 * one item. For example, a first load of 20 items leaves it at 2, so the next pull-up asks for
	 * page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the page size string with every poster request.
	 */
	private final int pageSize = 20;

    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_fine_poster, container, false);
		// initView must run first, because it sets context and the views that initData and the
		// request callbacks use.
		initView();
		initData();
		// Writes false under this key in this preference file each time the view is created.
		VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_POSTER_SHOW", false);
		return root;
	}

	private void initView() {
		context = getActivity();
		mActiveUserGridView = (GridView) root.findViewById(R.id.active_user_grid);
		mGoodPosterGridView = (GridView) root.findViewById(R.id.active_user_poster_grid);
		mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset so the poster callback clears the list before adding page 1 and counts up
                // again from there.
                pageIndex = 1;
                getHotMerchants(context,"12");
                getPublicPosters(context, "0", "", "", "", String.valueOf(pageIndex), String.valueOf(pageSize));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Uses pageIndex without changing it here. The callback increments it only when
                // items come back, so a failed or empty page is requested again on the next pull.
                getPublicPosters(context, "0", "", "", "", String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
	}

	private void initData() {
		mActiveUserAdapter = new FinePosterAdapter(getActivity(), new ArrayList<HotMerchantsListItem>());
		mGoodPosterAdapter = new GoodPosterGridAdapter(getActivity(), new ArrayList<PosterGridItem>());
		mActiveUserGridView.setAdapter(mActiveUserAdapter);
		mGoodPosterGridView.setAdapter(mGoodPosterAdapter);
		mList = new ArrayList<HotMerchantsListItem>();
		mGoodPosterList = new ArrayList<PosterGridItem>();
		getHotMerchants(context,"12");
		// Passes the literal "1" rather than pageIndex. Both equal 1 at this point, and the
		// callback's page-1 check clears the list.
		getPublicPosters(context,"0","","","","1",String.valueOf(pageSize));
		
		mActiveUserGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// Opens the merchant's poster screen with the ID and name taken from mList at the
				// clicked position.
				ActiveUserPosterShowActivity.actionStart(context, mList.get(postion).getMc_ID(),mList.get(postion).getMc_Name());
				 
			}
		});
		
		mGoodPosterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Marks the clicked item as a template, then passes that same object to the
				// preview activity with 1 as the extra argument.
				mGoodPosterList.get(position).setIsTemplate(true);
				ShareAndSpreadPreviewActivity.actionStart(context, mGoodPosterList.get(position),1);
			}
		});
	}
	
    private void getHotMerchants(final Context context, String Size) {
        ((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.getHotMerchants(context, Size, new HttpResponseListener<ApiGetHotMerchants.ApiGetHotMerchantsResponse>() {

			@Override
			public void onResult(ApiGetHotMerchants.ApiGetHotMerchantsResponse response) {
				// Only a zero return code is parsed. Any other code leaves mList untouched and
				// shows the server's message below.
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
					// The list is cleared before parsing. If the JSON throws partway, it holds
					// only the items read so far and no update message is sent, so the grid keeps
					// its old data.
					mList.clear();
					try {
						JSONArray itemArray = new JSONObject(jsonString).getJSONArray("Data");
						for(int i=0;i<itemArray.length();i++){
						JSONObject item = itemArray.getJSONObject(i);
						String mc_id = item.getString("MC_ID");
						String mc_name = item.getString("MC_Name");
						String mc_logoImage = item.getString("MC_LogoImage");
						HotMerchantsListItem fGridItem= new HotMerchantsListItem();
						fGridItem.setMc_ID(mc_id);
						fGridItem.setMc_Name(mc_name);

                        // The logo path from the response is prefixed with a fixed base URL to
                        // form the image address.
                        fGridItem.setMc_LogoImage("http://www.poster-service.example/" + mc_logoImage);
                        mList.add(fGridItem);
						}
						// The grid update is posted through handler rather than made here; handler
						// applies mList to the adapter.
						new Thread(new Runnable() {
					           @Override
					            public void run() {
							Message msg = new Message();
							msg.what = GET_HOT_MERCHANTS_FINISH;
							handler.sendMessage(msg);
					           }
					       }).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
                ((BaseActivity)context).dismissCustomDialog();
                // Ends the pull-to-refresh animation on both success and failure.
                mPullRefreshScrollView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
			}
		});
	}
    
    private void getPublicPosters(final Context context, String mc_id, String ordercolumn, String ordertype, String keyword, final String PageIndex, String PageSize) {
        ((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.getPublicPosters(context, mc_id, ordercolumn, ordertype, keyword, PageIndex, PageSize, new HttpResponseListener<ApiGetPublicPosters.ApiGetPublicPostersResponse>() {

			@Override
			public void onResult(ApiGetPublicPosters.ApiGetPublicPostersResponse response) {
				if (response.getRetCode() == 0) {
					String jsonString = response.getContent();
                    try {
                        JSONArray itemArray = new JSONObject(jsonString).getJSONArray("List");
                        // Tests the string argument captured by this callback, not the field, so
                        // the initial load and a pull-down both replace the list.
                        if (PageIndex.equals("1")){
                            mGoodPosterList.clear();
                        }
                        for(int i=0;i<itemArray.length();i++){
                        JSONObject item = itemArray.getJSONObject(i);
                        JSONObject PostersEntity = item.getJSONObject("PostersEntity");
                        String title = PostersEntity.getString("P_Title");
                        String imageUrl = PostersEntity.getString("PP_BackImage");
                        String p_id = PostersEntity.getString("P_ID");
                        String guid = PostersEntity.getString("P_Guid");
                        String description = PostersEntity.getString("P_Description");
						int mc_ID = PostersEntity.getInt("MC_ID");
                        PosterGridItem fGridItem= new PosterGridItem();
                        fGridItem.setDescription(description);
                        fGridItem.setImageUrl(imageUrl);
                        fGridItem.setP_id(p_id);
                        fGridItem.setGuid(guid);
                        fGridItem.setTitle(title);
						fGridItem.setMc_id(mc_ID);
                        mGoodPosterList.add(fGridItem);
                        }
                        // A non-empty page advances pageIndex. An empty page keeps it and shows a
                        // toast instead. Either way the adapter receives the whole accumulated
                        // list.
                        if (itemArray.length() > 0){
                            pageIndex++;
                            mGoodPosterAdapter.setData(mGoodPosterList);
                        } else {
                            mGoodPosterAdapter.setData(mGoodPosterList);
                            Utils.toast(context, "已无更多数据");
                        }
                    } catch (JSONException e) {
						e.printStackTrace();
					}
				}
                ((BaseActivity)context).dismissCustomDialog();
                mPullRefreshScrollView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
			}
		});
	}
    
	
    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs the fragment. Only GET_HOT_MERCHANTS_FINISH has a case; other codes are
     * ignored.
     */
    private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) { 
        	switch(msg.what){
        	case GET_HOT_MERCHANTS_FINISH:
                mActiveUserAdapter.setData(mList);
          	  break;
        	}
        }
    };  
}
