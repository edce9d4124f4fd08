/*
 * Hosts the entry flow in one ViewPager whose page list is rebuilt on each forward step. The
 * type-choice fragment is always page 0, and each callback that moves forward puts exactly one
 * destination after it: login, user registration or restaurant information. The four fragments are
 * created once in initView and linked by callbacks. Each forward callback builds a fresh two-item
 * list, attaches a new GuidePageAdapter and moves to the end, while each back callback just
 * returns to page 0. Values gathered on one page, such as a user id, phone number or isISWxLogin
 * flag and wxData, are set on the next fragment before its adapter is attached.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.GuidePageAdapter;
import com.bratevio.vcanmou.fragment.ChoiceIntoTypeFragment;
import com.bratevio.vcanmou.fragment.LgoinFragment;
import com.bratevio.vcanmou.fragment.RegisteredRestaurantInformationFragment;
import com.bratevio.vcanmou.fragment.RegisteredUserInformationFragment;
import com.bratevio.vcanmou.utils.ActivityCollector;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ViewPager mGuidePage;
    private GuidePageAdapter guidePageAdapter;
    /**
     * Package-private and replaced on every transition; the attached adapter is built from
     * whichever list was assigned last.
     */
    List<Fragment> mFList;
    private ChoiceIntoTypeFragment choiceIntoTypeFragment;
    private LgoinFragment lgoinFragment;
    private RegisteredUserInformationFragment ruiFragment;
    private RegisteredRestaurantInformationFragment rrifFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
    }
    private void initView() {
        context = this;
        mGuidePage = (ViewPager) findViewById(R.id.guide_pager);
        choiceIntoTypeFragment = new ChoiceIntoTypeFragment();
        lgoinFragment = new LgoinFragment();
        ruiFragment = new RegisteredUserInformationFragment();
        rrifFragment = new RegisteredRestaurantInformationFragment();
        /**
         * 登录页回调
         */
        lgoinFragment.setLReturnCallback(new LgoinFragment.LReturnCallback() {
            @Override
            public void result() {
                // Back from login: the login fragment stays as page 1 of the current adapter, and
                // only the visible item changes.
                mGuidePage.setCurrentItem(0);
            }

            @Override
            public void resultToReg(boolean isISWxLogin,String wxData) {
                // The login page asks for registration: page 1 becomes the user-registration
                // fragment, given the login flag and wxData before it is shown.
                mFList = new ArrayList<Fragment>();
                mFList.add(choiceIntoTypeFragment);
                ruiFragment.setISWxLogin(isISWxLogin);
                ruiFragment.setWxData(wxData);
                mFList.add(ruiFragment);
                GuidePageAdapter adapter = new GuidePageAdapter(getSupportFragmentManager(),mFList);
                mGuidePage.setAdapter(adapter);
                // setCurrentItem(2) on a two-page list is clamped by ViewPager to the last index,
                // 1, so the newly added fragment is shown.
                mGuidePage.setCurrentItem(mFList.size());
            }
        });
        lgoinFragment.setNoRegRestaurantCallback(new LgoinFragment.NoRegRestaurantCallback() {
            @Override
            public void result(String u_id, boolean isISWxLogin) {
                // Called through the login fragment's NoRegRestaurantCallback: the
                // restaurant-information fragment receives u_id and becomes page 1.
                mFList = new ArrayList<Fragment>();
                mFList.add(choiceIntoTypeFragment);
                rrifFragment.setU_id(u_id);
                mFList.add(rrifFragment);
                GuidePageAdapter adapter = new GuidePageAdapter(getSupportFragmentManager(),mFList);
                mGuidePage.setAdapter(adapter);
                mGuidePage.setCurrentItem(mFList.size());
            }
        });
        /**
         * 餐厅信息页回调
         */
        rrifFragment.setRReturnCallback(new RegisteredRestaurantInformationFragment.RReturnCallback() {
            @Override
            public void result() {
                // Back from restaurant information returns to the choice page and keeps the
                // current list.
                mGuidePage.setCurrentItem(0);
            }
        });
        /**
         * 用户注册页面的回调
         */
        ruiFragment.setRegisteredUsrInfoCallback(new RegisteredUserInformationFragment.RegisteredUsrInfoCallback() {
            @Override
            public void result(String u_id,String userPhone) {
                // After user registration, the restaurant fragment receives both the new user id
                // and the phone number, then takes the registration page's place as page 1.
                mFList = new ArrayList<Fragment>();
                mFList.add(choiceIntoTypeFragment);
                rrifFragment.setU_id(u_id);
                rrifFragment.setUserPhoneNum(userPhone);
                mFList.add(rrifFragment);
                GuidePageAdapter adapter = new GuidePageAdapter(getSupportFragmentManager(),mFList);
                mGuidePage.setAdapter(adapter);
                mGuidePage.setCurrentItem(mFList.size());
            }
        });
        ruiFragment.setReturnCallback(new RegisteredUserInformationFragment.ReturnCallback() {
            @Override
            public void result() {
                // Back from user registration returns to the choice page without rebuilding the
                // list.
                mGuidePage.setCurrentItem(0);
            }
        });
        /**
         * 进入方式选择页回调
         */
        choiceIntoTypeFragment.setChoiceIntoTypeCallbackCallback(new ChoiceIntoTypeFragment.ChoiceIntoTypeCallback() {
            @Override
            public void result(int  state) {
                // state 1 opens login and state 2 opens user registration; any other value leaves
                // the pager unchanged.
                if(state==1){//进入登录页
                    mFList = new ArrayList<Fragment>();
                    mFList.add(choiceIntoTypeFragment);
                    mFList.add(lgoinFragment);
                    GuidePageAdapter adapter = new GuidePageAdapter(getSupportFragmentManager(),mFList);
                    mGuidePage.setAdapter(adapter);
                    mGuidePage.setCurrentItem(mFList.size());
                }else if(state==2){//进入用户注册页
                    mFList = new ArrayList<Fragment>();
                    mFList.add(choiceIntoTypeFragment);
                    mFList.add(ruiFragment);
                    GuidePageAdapter adapter = new GuidePageAdapter(getSupportFragmentManager(),mFList);
                    mGuidePage.setAdapter(adapter);
                    mGuidePage.setCurrentItem(mFList.size());
                }
            }
        });

    }
    private void initData() {
        // The pager starts with a single page, so the user cannot swipe beyond the choice page
        // until a callback adds one.
        mFList = new ArrayList<Fragment>();
        mFList.add(choiceIntoTypeFragment);
        guidePageAdapter = new GuidePageAdapter(getSupportFragmentManager(),mFList);
        mGuidePage.setAdapter(guidePageAdapter);
        mGuidePage.setCurrentItem(0);
        // The listener reacts to no page events; moves between pages happen only through the
        // callbacks above.
        mGuidePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int postion) {
                return;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
    }


    /**
     * Starts true and is never set back, so the first back press only shows a toast, and every
     * later press, however much later, calls removeAllActivity.
     */
    private boolean isExitFirst = true;
    @Override
    public void onBackPressed() {
        if (isExitFirst == true) {
            Utils.toast(context, "再次返回退出微餐谋");
            isExitFirst = false;
        } else {
            ActivityCollector.removeAllActivity();
        }
    }
}
