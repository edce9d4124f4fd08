/*
 * Builds a screen with a swipe-menu list of employee account rows and fills it with ten blank
 * entries. onCreateView inflates the layout and then calls initView, which finds the list, turns
 * off pull-to-refresh and load-more, and installs the swipe menu creator and the item click
 * listener. It then calls initData, which attaches the adapter and hands it the rows. The context
 * field is set in initView and read by the creator each time it builds a row menu, so initView
 * must run before any menu is created.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.SideslipListView.SwipeMenu;
import com.bratevio.vcanmou.SideslipListView.SwipeMenuCreator;
import com.bratevio.vcanmou.SideslipListView.SwipeMenuItem;
import com.bratevio.vcanmou.SideslipListView.SwipeMenuListView;
import com.bratevio.vcanmou.adapter.RestaurantEmployeeAccountListAdapter;
import com.bratevio.vcanmou.adapter.entity.RestaurantEmployeeAccountListItem;
import com.bratevio.vcanmou.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class YDEEmployeeManngerFragment extends Fragment implements View.OnClickListener {
    private View root;
    private Context context;
    /**
     * Found in initView, and used afterwards by onLoad and initData, so both need initView to have
     * run first.
     */
    private SwipeMenuListView mListView;
    private RestaurantEmployeeAccountListAdapter mAdapter;
    /**
     * The field keeps its contents for the life of the instance, and initData appends ten items
     * each time it runs, so the row count grows by ten per call.
     */
    private List<RestaurantEmployeeAccountListItem> mList =new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        root = inflater.inflate(R.layout.fragment_employee_mannger, container, false);
        initView();
        // Runs after initView because it sets the adapter on mListView, which initView assigns.
        initData();
        return root;
    }

    private void initView(){
        // Captured here because the creator below reads this field whenever it builds a row's
        // menu.
        context=this.getActivity();
        mListView = (SwipeMenuListView) root.findViewById(R.id.yde_employee_account_list);

        // Both pull gestures are turned off, and onLoad then clears any header, refresh or
        // load-more state left on the list.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        onLoad();

        // set MenuCreator
        mListView.setMenuCreator(creator);
        // set MenuItemClickListener
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.d("index","index="+index);
                // Only logs the tapped entry's index; the row itself is left unchanged.
                return false;
            }
        });
    }

    private void initData(){
        // The adapter starts with an empty list and gets the real rows through setData below.
        mAdapter=new RestaurantEmployeeAccountListAdapter(context, new ArrayList<RestaurantEmployeeAccountListItem>() );
        mListView.setAdapter(mAdapter);

        for (int i=0;i<10;i++){
            mList.add(new RestaurantEmployeeAccountListItem());
        }
        mAdapter.setData(mList);
    }

    private void onLoad() {
        mListView.resetHeaderHeight();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Sets the refresh label to fixed text rather than a formatted time.
        mListView.setRefreshTime("最新时间");
    }

    //侧滑菜单
    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(context.getApplicationContext());
            // Every row menu gets this delete entry, and it is added before any other entry.
            deleteItem.setBackground(R.color.bg_red);
            deleteItem.setWidth(DisplayUtil.dip2px(context, 90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);

            // The second entry depends on the row's view type: type 0 and type 1 each add one more
            // entry of the same width, text size and colour, and any other type keeps only the
            // delete entry.
            switch (menu.getViewType()) {
                case 0:
                    SwipeMenuItem item1 = new SwipeMenuItem(context.getApplicationContext());
                    item1.setBackground(R.color.blue);
                    item1.setWidth(DisplayUtil.dip2px(context, 90));
                    item1.setTitle("0000");
                    item1.setTitleSize(18);
                    item1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item1);
                    break;
                case 1:
                    SwipeMenuItem item2 = new SwipeMenuItem(context.getApplicationContext());
                    item2.setBackground(R.color.blue);
                    item2.setWidth(DisplayUtil.dip2px(context, 90));
                    item2.setTitle("1111");
                    item2.setTitleSize(18);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
    }
}
