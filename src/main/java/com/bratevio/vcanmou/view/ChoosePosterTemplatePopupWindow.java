/*
 * Shows a full-screen popup with four poster theme groups, each made of a grid filled from the
 * server and an image that picks the whole group. The constructor calls findView to bind views and
 * listeners, then initView and initData, which start the in_disappear animation on the root,
 * attach empty adapters and send one getPosterTypes request per parent id in THEME_LIST. Each
 * response adds its items to that group's list and passes the list to the group's adapter, and
 * grid taps read the same lists by position. A pick of either kind goes to the callback from
 * setThemeItemClickCallBck, if one is set, and then closes the popup.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.adapter.CaiPingThemeGridAdapter;
import com.bratevio.vcanmou.adapter.CanTingThemeGridAdapter;
import com.bratevio.vcanmou.adapter.RenQunThemeGridAdapter;
import com.bratevio.vcanmou.adapter.ShiCaiThemeGridAdapter;
import com.bratevio.vcanmou.adapter.entity.PosterTypeThemeItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetPosterTypes;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择海报模板弹窗
 */
public class ChoosePosterTemplatePopupWindow extends PopupWindow implements View.OnClickListener{
	
	private View mRootView = null;
	private ImageView closeIv;
	private GridView caiping_theme_grid;
	private GridView shicai_theme_grid;
	private GridView renqun_theme_grid;
	private GridView canting_theme_grid;
	private CaiPingThemeGridAdapter cPingThemeGridAdapter;
	private ShiCaiThemeGridAdapter sCaiThemeGridAdapter;
	private RenQunThemeGridAdapter rQunThemeGridAdapter;
	private CanTingThemeGridAdapter cTingThemeGridAdapter;
	
	private ImageView caiping_theme_iv;
	private ImageView shicai_theme_iv;
	private ImageView renqun_theme_iv;
	private ImageView canting_theme_iv;
	
	/**父类id集合*/
	private final String[] THEME_LIST = {"1", "2", "3", "4"};
	
	/**菜肴主题list*/
	private List<PosterTypeThemeItem> caiPingList = new ArrayList<PosterTypeThemeItem>();
	/**食材主题list*/
	private List<PosterTypeThemeItem> shiCaiList = new ArrayList<PosterTypeThemeItem>();
	/**人群主题list*/
	private List<PosterTypeThemeItem> renQunList = new ArrayList<PosterTypeThemeItem>();
	/**餐厅主题list*/
	private List<PosterTypeThemeItem> canTingList = new ArrayList<PosterTypeThemeItem>();
	
	private Context context;
	private ThemeItemClickCallBck mtc;
	
	private LinearLayout mPopupwindow;
	
	@SuppressWarnings("deprecation")
	public ChoosePosterTemplatePopupWindow(final Context context, View popupView) {
        // Fills the parent in both directions and passes focusable true, so the popup covers the
        // screen and takes key input.
        super(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
        this.context = context ;
        mRootView = popupView;
        
        setOutsideTouchable(true) ;
        // An empty BitmapDrawable background, together with setOutsideTouchable, lets the window
        // close on outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable()) ;
        this.setFocusable(true);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.FILL_PARENT);
        
        // findView must run first, because initView and initData use mPopupwindow and the grids
        // that it looks up.
        findView();
        initView();
        initData();
    }
	private void findView()
	{
		mPopupwindow = (LinearLayout) mRootView.findViewById(R.id.root);
		
		closeIv = (ImageView) mRootView.findViewById(R.id.close);
		closeIv.setOnClickListener(this);
		
		caiping_theme_grid = (GridView) mRootView.findViewById(R.id.caiping_theme_grid);
		shicai_theme_grid = (GridView) mRootView.findViewById(R.id.shicai_theme_grid);
		renqun_theme_grid = (GridView) mRootView.findViewById(R.id.renqun_theme_grid);
		canting_theme_grid = (GridView) mRootView.findViewById(R.id.canting_theme_grid);
		
		caiping_theme_iv = (ImageView) mRootView.findViewById(R.id.caiping_theme_iv);
		shicai_theme_iv = (ImageView) mRootView.findViewById(R.id.shicai_theme_iv);
		renqun_theme_iv = (ImageView) mRootView.findViewById(R.id.renqun_theme_iv);
		canting_theme_iv = (ImageView) mRootView.findViewById(R.id.canting_theme_iv);
		caiping_theme_iv.setOnClickListener(this);
		shicai_theme_iv.setOnClickListener(this);
		renqun_theme_iv.setOnClickListener(this);
		canting_theme_iv.setOnClickListener(this);
		
		// Each of the four grid listeners follows the same pattern: it reports the tapped item,
		// then closes the popup whether or not a callback is set.
		caiping_theme_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mtc!=null)
				{
					// The position indexes caiPingList, the list last passed to
					// cPingThemeGridAdapter.setData, so it matches the grid only if the adapter
					// shows that list in order.
					mtc.result(caiPingList.get(position));
				}
				dismiss() ;
				
			}
		});
		
		shicai_theme_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mtc!=null)
				{
					mtc.result(shiCaiList.get(position));
				}
				dismiss() ;
				
			}
		});
		
		renqun_theme_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mtc!=null)
				{
					mtc.result(renQunList.get(position));
				}
				dismiss() ;
				
			}
		});
		
		canting_theme_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(mtc!=null)
				{
					mtc.result(canTingList.get(position));
				}
				dismiss() ;
				
			}
		});
	}
	private void initView()
	{
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		mPopupwindow.startAnimation(animation);
	}
	
	
	private void initData() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		mPopupwindow.startAnimation(animation);
		
		// Every adapter starts with an empty list, so each grid stays empty until its response
		// arrives.
		cPingThemeGridAdapter = new CaiPingThemeGridAdapter(context, new ArrayList<PosterTypeThemeItem>());
		caiping_theme_grid.setAdapter(cPingThemeGridAdapter);
		
		sCaiThemeGridAdapter = new ShiCaiThemeGridAdapter(context, new ArrayList<PosterTypeThemeItem>());
		shicai_theme_grid.setAdapter(sCaiThemeGridAdapter);
		
		rQunThemeGridAdapter = new RenQunThemeGridAdapter(context, new ArrayList<PosterTypeThemeItem>());
		renqun_theme_grid.setAdapter(rQunThemeGridAdapter);
		
		cTingThemeGridAdapter = new CanTingThemeGridAdapter(context, new ArrayList<PosterTypeThemeItem>());
		canting_theme_grid.setAdapter(cTingThemeGridAdapter);
		
		// Sends four separate requests, with PT_ParentID set to "1", "2", "3" and "4". Each
		// request shows the loading dialog and hides it when its response arrives.
		for(int i=0; i<THEME_LIST.length; i++)
		{
			Hashtable<String, String> mTable = new Hashtable<String, String>();
			mTable.put("PT_ParentID", THEME_LIST[i]);
			
			getPosterTypes(context, mTable);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.close:
			this.dismiss();
			break;
			
		case R.id.caiping_theme_iv:
			// The group image reports an item that carries only parent id "1", with no pt_id or
			// theme name. The callback can use this to tell a whole-group pick from a grid pick.
			PosterTypeThemeItem pti1 = new PosterTypeThemeItem();
			pti1.setPt_parentId("1");
			if(mtc!=null)
			{
				mtc.result(pti1);
			}
			dismiss() ;
			break;
			
		case R.id.shicai_theme_iv:
			PosterTypeThemeItem pti2 = new PosterTypeThemeItem();
			pti2.setPt_parentId("2");
			if(mtc!=null)
			{
				mtc.result(pti2);
			}
			dismiss() ;
			break;
			
		case R.id.renqun_theme_iv:
			PosterTypeThemeItem pti3 = new PosterTypeThemeItem();
			pti3.setPt_parentId("3");
			if(mtc!=null)
			{
				mtc.result(pti3);
			}
			dismiss() ;
			break;
			
		case R.id.canting_theme_iv:
			PosterTypeThemeItem pti4 = new PosterTypeThemeItem();
			pti4.setPt_parentId("4");
			if(mtc!=null)
			{
				mtc.result(pti4);
			}
			dismiss() ;
			break;
			
		default:
			break;
		}
	}
	
	private void switchPosterThemeByParentId(final int pid)
	{
		
	}
	
	/**
	 * Receives the chosen theme. A grid pick has pt_id and themeName set, and a group-image pick
	 * has only the parent id.
	 */
	public interface ThemeItemClickCallBck{
		void result(PosterTypeThemeItem item);
	}
	
	public void setThemeItemClickCallBck(ThemeItemClickCallBck tc)
	{
		this.mtc = tc;
	}
	
	/**
	 * 获取海报主题列表
	 */
	private void getPosterTypes(final Context context, final Hashtable<String, String> mTable){		
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The response arrives through HttpResponseListener and changes the shared lists and
		// adapters. The matching list gets the new items appended, so repeated responses for the
		// same group add to it.
		HttpRequestController.getPosterTypes(context, mTable, new HttpResponseListener<ApiGetPosterTypes.ApiGetPosterTypesResponse>(){
			@Override			
			public void onResult(ApiGetPosterTypes.ApiGetPosterTypesResponse response) {						
				// A return code of 0 means success. The content must then be a JSON object whose
				// "Data" array holds entries with PT_ParentID, PT_ID and PT_Name.
				if(response.getRetCode() == 0)
				{
					String jsonString = response.getContent();
		
					try {
						JSONArray dataList = new JSONObject(jsonString).getJSONArray("Data");	
						// After the loop this holds the last entry's PT_ParentID, and that value
						// picks the adapter to refresh. If the array is empty it stays 0 and no
						// adapter is updated.
						int parent_id = 0;
						for (int i = 0; i < dataList.length(); i++) {
							JSONObject data = dataList.getJSONObject(i);							
							// getInt and getString throw JSONException when a key is missing. That
							// stops the loop, skips the adapter refresh and keeps any items
							// already added.
							int pt_ParentID = data.getInt("PT_ParentID");	
							parent_id = pt_ParentID;
							int pt_id = data.getInt("PT_ID");
							String pt_Name = data.getString("PT_Name");
														
							PosterTypeThemeItem pti = new PosterTypeThemeItem();
							pti.setPt_id(String.valueOf(pt_id));
							pti.setThemeName(pt_Name);
							
							// Entries whose PT_ID equals their PT_ParentID are left out. For
							// example, {PT_ParentID:2, PT_ID:2} is skipped, while {PT_ParentID:2,
							// PT_ID:7} is added to shiCaiList. Parent ids outside 1 to 4 are
							// ignored.
							switch (pt_ParentID) {
							case 1:		//菜品主题
								if(pt_id!=pt_ParentID)
									caiPingList.add(pti);
								break;
								
							case 2:		//食材主题
								if(pt_id!=pt_ParentID)
									shiCaiList.add(pti);
								break;
								
							case 3:		//人群主题
								if(pt_id!=pt_ParentID)
									renQunList.add(pti);
								break;
								
							case 4:		//餐厅主题
								if(pt_id!=pt_ParentID)
									canTingList.add(pti);
								break;
								
							default:
								break;
							}
						}
						
						// Only one adapter is refreshed per response, which assumes every entry in
						// the response has the same parent id as the request.
						switch (parent_id) {
						case 1:
							cPingThemeGridAdapter.setData(caiPingList);
							break;
							
						case 2:
							sCaiThemeGridAdapter.setData(shiCaiList);
							break;
							
						case 3:
							rQunThemeGridAdapter.setData(renQunList);
							break;
							
						case 4:
							cTingThemeGridAdapter.setData(canTingList);
							break;
							
						default:
							break;
						}
						
					 } catch(JSONException e) {
					    e.printStackTrace();
					 }
				}
				((BaseActivity) context).dismissCustomDialog();
					
				// The dialog is dismissed for success and failure alike; only a non-zero code
				// shows the server's retInfo as a toast.
				if(response.getRetCode()!= 0)
					Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
			}
		});	
	}
}
