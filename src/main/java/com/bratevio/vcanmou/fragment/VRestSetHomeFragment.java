/*
 * Builds the restaurant settings home screen: a title bar whose back arrow finishes the host
 * activity, two rows that open the base-info and dish-menu screens, and three switches for
 * take-out, reservations and private rooms. onCreateView sets context, then runs initView,
 * initTitle and initData in that order. The fragment itself listens for the rows' clicks and the
 * switches' checked changes. The switch states are kept only in three boolean fields.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.DishMenuSetActivity;
import com.bratevio.vcanmou.activity.VRestBaseInfoSetActivity;
import com.bratevio.vcanmou.view.Switch;

/**
 * VCanMou 餐厅设置
 */
public class VRestSetHomeFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private View root;
    private final String TAG = "VRestSetHomeFragment";
    private Context context;
    //头像
    private ImageView r_head_image;
    //title 样式
    private ImageView return_image;
    //标题
    private TextView title_name,edit_text;
    //餐厅基本信息设置
    private RelativeLayout base_set_rlly;
    private RelativeLayout dish_menu_rlly;
    private Switch take_out_set,reserve_set,pack_set;
    /**
     * Each flag holds the last state that onCheckedChanged reported for its switch; until a switch
     * changes, its flag stays at its initial false.
     */
    private boolean take_out_flag = false,reserve_flag = false,pack_flag = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_v_restaurant_set_home, container, false);
        // context is assigned before initView and initTitle because the listeners they create use
        // it; initView then assigns the same activity again.
        context = getActivity();
        initView();
        initTitle();
        initData();
        return root;
    }

    /**
     * 设置title的返回和标题栏显示状态
     */

    private void initTitle() {
        return_image = (ImageView) root.findViewById(R.id.return_image);
        // The back arrow finishes the host activity, which must be a BaseActivity for this cast to
        // succeed.
        return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)context).finish();
            }
        });
        title_name = (TextView) root.findViewById(R.id.title_name);
        // The title text is fixed here and the edit action is hidden, so this screen shows no edit
        // control.
        title_name.setText("微餐厅");
        edit_text = (TextView) root.findViewById(R.id.edit_text);
        edit_text.setVisibility(View.GONE);
    }

    /**
     * 设置半透明状态栏和导航栏（沉浸式）
     */
    private void initTitleStyle() {
        // The flags are added to the host activity's window, so they affect the whole activity and
        // not only this fragment's view.
        Activity activity = (Activity) context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private void initView() {
        context = getActivity();
        r_head_image = (ImageView) root.findViewById(R.id.r_head_image);
        r_head_image.setOnClickListener(this);
        base_set_rlly = (RelativeLayout) root.findViewById(R.id.base_set_rlly);
        base_set_rlly.setOnClickListener(this);
        //菜品管理
        dish_menu_rlly = (RelativeLayout) root.findViewById(R.id.dish_menu_rlly);
        dish_menu_rlly.setOnClickListener(this);
        //外卖
        take_out_set = (Switch) root.findViewById(R.id.take_out_set);
        take_out_set.setOnCheckedChangeListener(this);
        //预定
        reserve_set = (Switch) root.findViewById(R.id.reserve_set);
        reserve_set.setOnCheckedChangeListener(this);
        //点包房
        pack_set = (Switch) root.findViewById(R.id.pack_set);
        pack_set.setOnCheckedChangeListener(this);
    }

    private void initData(){

    }

    @Override
    public void onClick(View view) {
        // Only the two row ids lead anywhere; each opens its settings screen with a plain
        // startActivity and expects no result.
        switch (view.getId()){
            case R.id.base_set_rlly:
                //基本信息
                Intent intentBase = new Intent(context, VRestBaseInfoSetActivity.class);
                startActivity(intentBase);
                break;
            case R.id.dish_menu_rlly:
                //菜品管理
                Intent intent = new Intent(context, DishMenuSetActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean flag) {
        // One listener serves all three switches, so the view id picks which flag is updated, and
        // any other id is ignored.
        switch (view.getId()){
            case R.id.take_out_set:
                //外卖
                take_out_flag = flag;
                break;
            case R.id.reserve_set:
                //预定
                reserve_flag = flag;
                break;
            case R.id.pack_set:
                //点包房
                pack_flag = flag;
                break;
        }
    }
}
