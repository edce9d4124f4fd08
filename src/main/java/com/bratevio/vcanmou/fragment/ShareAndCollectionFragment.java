/*
 * A fragment with two tab labels that switches between a share child fragment and a collection
 * child fragment inside one container, colouring the active label red. On view creation it wires
 * both labels, selects the share tab, then writes false to a stored preference flag. Each child
 * fragment is created and added only the first time its tab is chosen. After that, switching hides
 * both and shows the chosen one instead of replacing it, so each child keeps its state.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

/**
 * 我的收藏和我的分享
 */
public class ShareAndCollectionFragment extends Fragment implements View.OnClickListener{
    private final String TAG = "ShareAndCollectionFragment";
    private View root;
    private Context context;
    private TextView fen_xiang_text, shou_cang_text;
    private FragmentManager mFragmentManager;
    private ShareAndSpreadFragment mShareAndSpreadFragment;
    private MyCollectionFragment myCollectionFragment;
    private FragmentTransaction ft;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_guan_zhu, container, false);
        // initView must run first, because switchType, reached through initData, uses the labels
        // and the fragment manager it sets.
        initView();
        initData();
        // This relies on context, which is only assigned inside initView.
        VcmPreferenceUtils.putBoolean(context, "guid_page_data",
                "PREFERENCE_VCM_POSTER_FOLLOW", false);
        return root;
    }

    private void initView() {
        context = getActivity();
        // The cast requires the host activity to be a BaseActivity, or it throws
        // ClassCastException; the activity's manager is used rather than this fragment's child
        // manager.
        mFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        fen_xiang_text = (TextView)root.findViewById(R.id.fen_xiang_text);
        shou_cang_text = (TextView)root.findViewById(R.id.shou_cang_text);
        fen_xiang_text.setOnClickListener(this);
        shou_cang_text.setOnClickListener(this);
    }

    private void initData() {

        int type = 1;
        switchType(type);
    }

    /**
     * 换到不同的类型 1:分享 2:收藏
     * @param type
     */
    private void switchType(int type) {
        // Any type other than 1 or 2 falls to default and changes nothing.
        switch (type) {
            case 1:
                showShareAndSpreadFragment();
                // The selected label becomes white on bg_red and the other black on white.
                fen_xiang_text.setTextColor(getResources().getColor(R.color.white));
                fen_xiang_text.setBackgroundColor(getResources().getColor(R.color.bg_red));
                shou_cang_text.setTextColor(getResources().getColor(R.color.black));
                shou_cang_text.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                showCollectionF();
                shou_cang_text.setTextColor(getResources().getColor(R.color.white));
                shou_cang_text.setBackgroundColor(getResources().getColor(R.color.bg_red));
                fen_xiang_text.setTextColor(getResources().getColor(R.color.black));
                fen_xiang_text.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:

                break;
        }

    }

    private void showShareAndSpreadFragment() {
        ft = mFragmentManager.beginTransaction();
        // Both existing children are hidden first, so only the one added or shown below stays
        // visible.
        hindFragment(ft);
        // On the first selection the child is created and added; on every later one the same
        // instance is only shown again.
        if (mShareAndSpreadFragment == null) {
            mShareAndSpreadFragment = new ShareAndSpreadFragment();
            ft.add(R.id.guan_zhu_content, mShareAndSpreadFragment);
        } else {
            ft.show(mShareAndSpreadFragment);
        }
        // commit is asynchronous, so the child appears once the manager runs its pending
        // transactions.
        ft.commit();
    }
    private void showCollectionF() {
        ft = mFragmentManager.beginTransaction();
        hindFragment(ft);
        if (myCollectionFragment == null) {
            myCollectionFragment = new MyCollectionFragment();
            ft.add(R.id.guan_zhu_content, myCollectionFragment);
        } else {
            ft.show(myCollectionFragment);
        }
        ft.commit();
    }


    /**
     * A child that has not been created yet is null and is skipped.
     */
    private void hindFragment(FragmentTransaction transaction) {
        if (myCollectionFragment != null) {
            transaction.hide(myCollectionFragment);
        }
        if (mShareAndSpreadFragment != null) {
            transaction.hide(mShareAndSpreadFragment);
        }
    }
    @Override
    public void onClick(View view) {
        // Label ids map to switchType codes: share is 1, collection is 2.
        switch (view.getId()) {
            case R.id.fen_xiang_text:
                switchType(1);
                break;
            case R.id.shou_cang_text:
                switchType(2);
                break;
            default:
                break;
        }
    }
}
