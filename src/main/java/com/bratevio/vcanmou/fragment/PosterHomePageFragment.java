/*
 * Shows four tab pages, "my posters", poster library, featured posters and material library, and
 * switches between them when a tab is clicked or another class asks for one. Each switch
 * highlights one cursor and one label and swaps the visible child fragment. Every switching
 * routine follows the same order: it begins a transaction in the shared field ft, calls
 * hindFragment to hide every child created so far, adds the wanted child on first use or shows it,
 * and commits. setHomeToIndex and setMakeNewByLib send their request from a worker thread to
 * handler after a 200 ms sleep. handler keeps re-sending the request until isInitFinish is true,
 * so a request made before the views exist is still carried out.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.NewPosterPopupWindow;

/**
 * 海报页面
 * 包含4个子Fragment（采用Tab切换的方式）：我的海报、海报库、精选海报、素材库
 */
public class PosterHomePageFragment extends Fragment implements View.OnClickListener {

    private final String TAG = "PosterHomePageActivity";
    private Context context;
    private View root;

    /**
     * Underline cursors for tabs 0 to 3; setCusor makes at most one of them visible.
     */
    private View mCursor1, mCursor2, mCursor3 , mCursor4;

    //Fragment管理
    private FragmentManager mFragmentManager;
    /**
     * One transaction slot shared by every switching routine; hindFragment reads it, so it must
     * hold a freshly begun transaction before hindFragment is called.
     */
    private FragmentTransaction ft;

    private TextView mPoster, mPosterLib, mFinePoster ,mMaterialLib;

    private RelativeLayout mPosterRll, mPosterLibRll, mFinePosterRll, mMaterialLibRll;

    /**
     * The child fragments are created lazily, and null means the child has never been added. After
     * creation each one is kept and hidden or shown rather than replaced, so its state survives
     * tab switches.
     */
    private AbReportHomeFragment abHomeF;
    private MyPosterFragment tmf;               //我的海报
    private PosterLibFragment plf;              //海报库
    private FinePosterFragment tff;             //精选海报
    private MaterialLibFragment mlf;            //素材库


    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int SCALE = 5;
    private static final int SET_MAKE_POSTER_BY_LIB = 1;//从海报库进入制作
    private static final int REFRESH_FRAGMENT = 2;

    private int homeToIndex = 0;

    // 新建海报弹窗
    private NewPosterPopupWindow mNewPosterPopupWindow;
    /**
     * Becomes true only at the end of view setup in onCreateView; until then handler defers every
     * request it receives.
     */
    private boolean isInitFinish = false;
    public PosterHomePageFragment() {
    }

    //切换至指定Tab页
    public void setHomeToIndex(final int homeToIndex){
        // The interrupted sleep is only logged, and the message is still sent. The index is
        // 1-based (1 my posters, 2 poster library, 3 featured, 4 material library), and handler
        // ignores any other value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // handler takes its looper from the thread that constructed this fragment, so
                // handleMessage does its view work there, not on this worker thread.
                Message message = new Message();
                message.what = REFRESH_FRAGMENT;
                message.obj = homeToIndex;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 设置跳转至海报库，且已选择
     * @param pt_parentId
     */
    public void setMakeNewByLib(final int pt_parentId){
        // Same delayed hand-off as setHomeToIndex; the id travels boxed as an Integer in
        // message.obj, and handler unboxes it with a cast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = SET_MAKE_POSTER_BY_LIB;
                message.obj = pt_parentId;
                handler.sendMessage(message);
            }
        }).start();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData because the click listeners are attached to the
        // layouts that initView looks up. The flag is raised only after both have run, and tab 0
        // is then shown as the default page.
        root = inflater.inflate(R.layout.fragment_poster_page, container, false);

        initView();
        initData();

        isInitFinish = true;
        setCusor(0);
        myPoster();
        textColor(0);

        //引导页标记置为false
        VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_MAKE_POSTER", false);
        return root;
    }

    private void initView() {

        context         = getActivity();
        // The host activity must be a BaseActivity or the cast throws. The children are therefore
        // added to the activity's fragment manager, placed in page_home_content inside this
        // fragment's layout.
        mFragmentManager = ((BaseActivity) context).getSupportFragmentManager();

        mPoster         = (TextView) root.findViewById(R.id.my_poster);
        mPosterLib      = (TextView) root.findViewById(R.id.poster_lib);
        mFinePoster     = (TextView) root.findViewById(R.id.fine_poster);
        mMaterialLib    = (TextView) root.findViewById(R.id.material_lib);

        mCursor1        = root.findViewById(R.id.cursor1);
        mCursor2        = root.findViewById(R.id.cursor2);
        mCursor3        = root.findViewById(R.id.cursor3);
        mCursor4        = root.findViewById(R.id.cursor4);

        mPosterRll      = (RelativeLayout) root.findViewById(R.id.my_poster_rll);
        mPosterLibRll   = (RelativeLayout) root.findViewById(R.id.poster_lib_rll);
        mFinePosterRll  = (RelativeLayout) root.findViewById(R.id.fine_poster_rll);
        mMaterialLibRll = (RelativeLayout) root.findViewById(R.id.material_lib_rll);
    }

    private void initData(){
        mPosterRll.setOnClickListener(this);
        mPosterLibRll.setOnClickListener(this);
        mFinePosterRll.setOnClickListener(this);
        mMaterialLibRll.setOnClickListener(this);
    }

    /**
     * Same add-or-show pattern for AbReportHomeFragment, which hindFragment also hides.
     */
    private void chartf() {
        ft = mFragmentManager.beginTransaction();
        hindFragment();
        if (abHomeF == null) {
            abHomeF = new AbReportHomeFragment();
            ft.add(R.id.page_home_content, abHomeF);
        } else {
            ft.show(abHomeF);
        }
        ft.commit();
    }

    /**
     *  我的海报
     */
    private void myPoster() {
        // On the first call the child is created and added; on later calls the existing instance
        // is shown. Every other created child is hidden in the same transaction.
        ft = mFragmentManager.beginTransaction();
        hindFragment();
        if (tmf == null) {
            tmf  = new MyPosterFragment();
            ft.add(R.id.page_home_content, tmf);
        } else {
            ft.show(tmf);
        }
        ft.commit();
    }

    /**
     *  海报库
     */
    private void posterLib() {
        ft = mFragmentManager.beginTransaction();
        hindFragment();
        if (plf == null) {
            plf = new PosterLibFragment();
            ft.add(R.id.page_home_content, plf);
        } else {
            // Re-showing the library resets its parent id to an empty string, so a plain tab click
            // drops any selection made through setMakeNewByLib. A newly created library gets no id
            // at all.
            plf.setCurrentPt_parentId("");
            ft.show(plf);
        }
        ft.commit();
    }

    /**
     *  精选海报
     */
    private void finePoster() {
        ft = mFragmentManager.beginTransaction();
        hindFragment();
        if (tff == null) {
            tff = new FinePosterFragment();
            ft.add(R.id.page_home_content, tff);
        } else {
            ft.show(tff);
        }
        ft.commit();
    }

    /**
     *  素材库
     */
    private void materialLib() {
        ft = mFragmentManager.beginTransaction();
        hindFragment();
        if (mlf == null) {
            mlf = new MaterialLibFragment();
            ft.add(R.id.page_home_content, mlf);
        } else {
            ft.show(mlf);
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Maps the four tab containers to indexes 0 to 3, each time in the order cursor, fragment,
        // label colour. Any other view id does nothing.
        switch (v.getId()) {
            //我的海报
            case R.id.my_poster_rll:
                setCusor(0);
                myPoster();
                textColor(0);
                break;

            //海报库
            case R.id.poster_lib_rll:
                setCusor(1);
                posterLib();
                textColor(1);
                break;

            //精选海报
            case R.id.fine_poster_rll:
                setCusor(2);
                finePoster();
                textColor(2);
                break;

            //素材库
            case R.id.material_lib_rll:
                Log.d("素材库被点击","素材库被点击");
                setCusor(3);
                materialLib();
                textColor(3);
                break;
        }
    }

    /**
     * Fragment全部隐藏
     */
    private void hindFragment(){
        // Only children that exist are hidden; a null child was never added to the manager, so
        // there is nothing to hide.
        if (abHomeF != null) {
            ft.hide(abHomeF);
        }

        if (tmf != null) {
            ft.hide(tmf);
        }

        if (plf != null) {
            ft.hide(plf);
        }

        if (tff != null) {
            ft.hide(tff);
        }
        if (mlf != null){
            ft.hide(mlf);
        }
    }

    /**
     * 设置光标布局
     * @param index (0:我的海报页面；1海报库；2精选海报；3素材库；4全部不选中)
     */
    private void setCusor(int index){
        // Index 4 hides every cursor, and any value outside 0 to 4 leaves the cursors as they
        // were.
        if (index == 0){
            mCursor1.setVisibility(View.VISIBLE);
            mCursor2.setVisibility(View.INVISIBLE);
            mCursor3.setVisibility(View.INVISIBLE);
            mCursor4.setVisibility(View.INVISIBLE);
        }else if (index == 1){
            mCursor1.setVisibility(View.INVISIBLE);
            mCursor2.setVisibility(View.VISIBLE);
            mCursor3.setVisibility(View.INVISIBLE);
            mCursor4.setVisibility(View.INVISIBLE);
        }else if (index == 2){
            mCursor1.setVisibility(View.INVISIBLE);
            mCursor2.setVisibility(View.INVISIBLE);
            mCursor3.setVisibility(View.VISIBLE);
            mCursor4.setVisibility(View.INVISIBLE);
        }else if (index == 3){
            mCursor1.setVisibility(View.INVISIBLE);
            mCursor2.setVisibility(View.INVISIBLE);
            mCursor3.setVisibility(View.INVISIBLE);
            mCursor4.setVisibility(View.VISIBLE);
        }else if (index == 4){
            mCursor1.setVisibility(View.INVISIBLE);
            mCursor2.setVisibility(View.INVISIBLE);
            mCursor3.setVisibility(View.INVISIBLE);
            mCursor4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置文字颜色
     * @param index (0:我的海报页面；1海报库；2精选海报；3素材库；4全部不选中)
     */
    private void textColor(int index){
        // The selected label turns red_1 and the other three turn black. As in setCusor, 4 clears
        // all four, and any other out-of-range value changes nothing.
        if (index == 0){
            mPoster.setTextColor(getResources().getColor(R.color.red_1));
            mPosterLib.setTextColor(getResources().getColor(R.color.black));
            mFinePoster.setTextColor(getResources().getColor(R.color.black));
            mMaterialLib.setTextColor(getResources().getColor(R.color.black));
        }else if (index == 1){
            mPosterLib.setTextColor(getResources().getColor(R.color.red_1));
            mPoster.setTextColor(getResources().getColor(R.color.black));
            mFinePoster.setTextColor(getResources().getColor(R.color.black));
            mMaterialLib.setTextColor(getResources().getColor(R.color.black));
            mFinePoster.setTextColor(getResources().getColor(R.color.black));
        }else if (index == 2){
            mFinePoster.setTextColor(getResources().getColor(R.color.red_1));
            mPoster.setTextColor(getResources().getColor(R.color.black));
            mPosterLib.setTextColor(getResources().getColor(R.color.black));
            mMaterialLib.setTextColor(getResources().getColor(R.color.black));
        }else if(index == 3){
            mMaterialLib.setTextColor(getResources().getColor(R.color.red_1));
            mPoster.setTextColor(getResources().getColor(R.color.black));
            mFinePoster.setTextColor(getResources().getColor(R.color.black));
            mPosterLib.setTextColor(getResources().getColor(R.color.black));
        }else if(index == 4){
            mMaterialLib.setTextColor(getResources().getColor(R.color.black));
            mPoster.setTextColor(getResources().getColor(R.color.black));
            mFinePoster.setTextColor(getResources().getColor(R.color.black));
            mPosterLib.setTextColor(getResources().getColor(R.color.black));
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards the result to the superclass and logs it; no tab state changes here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult","父fragment");
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case REFRESH_FRAGMENT:
                    // While views are not ready, a new thread re-sends the same what and obj at
                    // once with no delay. The message loops through the queue in this way until
                    // onCreateView raises the flag.
                    if (!isInitFinish) {
                        // 界面未初始化完成，携带原参数重新投递
                        final Object pendingObj = msg.obj;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = REFRESH_FRAGMENT;
                                message.obj = pendingObj;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        // Converts the 1-based request to the 0-based tab index: for example 3
                        // gives setCusor(2), finePoster() and textColor(2). A value of 0, 5 or any
                        // other number matches no branch and leaves the page unchanged.
                        int homeToIndex = (Integer) msg.obj;
                        if (homeToIndex == 1) {           //我的海报
                            setCusor(0);
                            myPoster();
                            textColor(0);
                        } else if (homeToIndex == 2) {              //海报库
                            setCusor(1);
                            posterLib();
                            textColor(1);
                        } else if (homeToIndex == 3) {        //精选海报
                            setCusor(2);
                            finePoster();
                            textColor(2);
                        } else if(homeToIndex == 4){
                            setCusor(3);
                            materialLib();
                            textColor(3);
                        }
                    }
                    break;

                case SET_MAKE_POSTER_BY_LIB:
                    if (!isInitFinish) {
                        // 界面未初始化完成，携带原参数重新投递
                        final Object pendingObj = msg.obj;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = SET_MAKE_POSTER_BY_LIB;
                                message.obj = pendingObj;
                                handler.sendMessage(message);
                            }
                        }).start();
                    } else {
                        // The library switch is built inline instead of calling posterLib(), which
                        // would reset the id to an empty string. The id is passed as text, so 42
                        // becomes "42", and a new fragment receives it before it is added.
                        int pt_parentId = (Integer) msg.obj;
                        setCusor(1);
                        ft = mFragmentManager.beginTransaction();
                        hindFragment();
                        if (plf == null) {
                            plf = new PosterLibFragment();
                            plf.setCurrentPt_parentId(pt_parentId + "");
                            ft.add(R.id.page_home_content, plf);
                        } else {
                            plf.setCurrentPt_parentId(pt_parentId + "");
                            ft.show(plf);
                        }
                        ft.commit();
                        // The label colour is updated after the commit, matching the order used by
                        // onClick.
                        textColor(1);
                    }
                    break;
            }
        }
    };
}
