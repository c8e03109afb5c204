/*
 * Hosts a four-tab bottom bar whose tabs swap the Home, Classify, Car and Mine fragments inside
 * one container. A tab click goes through onClick to setCurrentTab, then to an open method that
 * creates the fragment lazily. Next comes showFragment, which hides every other fragment in the
 * manager and adds the chosen one under its tag the first time. updateTabSelectedStatus then marks
 * the tapped tab layout as selected. The Home icon and label keep their own selected state, set at
 * start and cleared by the other tabs, and pressing back twice within two seconds ends the
 * activity and the process.
 */
package com.ixtazo.gdshopping.gdshoping.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.fragment.CarFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.ClassifyFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.HomeFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MineFragment;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mTabHome;
    private LinearLayout mTabClassify;
    private LinearLayout mTabCar;
    private LinearLayout mTabMine;
    /**
     * Ordered to match setCurrentTab's index: 0 is Home, 1 Classify, 2 Car and 3 Mine.
     */
    private List<View> mTabs;
    private FragmentTransaction transaction;
    private HomeFragment mHomeFragment;
    private ClassifyFragment mClassifyFragment;
    private CarFragment mCarFragment;
    private MineFragment mMineFragment;
    private ImageView homeImageView;
    private TextView homeTextView;
    /**
     * showFragment looks up existing fragments by these tags. If a fragment already carries the
     * tag, that fragment is shown instead of the new instance.
     */
    private static final String HOME_FRAGMENT_TAG="HOME";
    private static final String CLASSIFY_FRAGMENT_TAG="CLASSIFY";
    private static final String CAR_FRAGMENT_TAG="CAR";
    private static final String MINE_FRAGMENT_TAG="MINE";
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        initView();
    }

    public void initView() {
        transaction = getSupportFragmentManager().beginTransaction();
        mTabHome = (LinearLayout) findViewById(R.id.main_home_linearLayout);
        mTabClassify = (LinearLayout) findViewById(R.id.main_classify_linearLayout);
        mTabCar = (LinearLayout) findViewById(R.id.main_car_linearLayout);
        mTabMine = (LinearLayout) findViewById(R.id.main_mine_linearLayout);
        homeImageView = (ImageView) findViewById(R.id.main_home_imageView);
        homeTextView = (TextView) findViewById(R.id.main_home_textView);

        mTabs = new ArrayList<>();
        mTabs.add(mTabHome);
        mTabs.add(mTabClassify);
        mTabs.add(mTabCar);
        mTabs.add(mTabMine);
        mTabHome.setOnClickListener(this);
        mTabClassify.setOnClickListener(this);
        mTabCar.setOnClickListener(this);
        mTabMine.setOnClickListener(this);
        // The Home fragment shows first without a call to updateTabSelectedStatus. So no tab
        // layout is marked selected until a tab is tapped; only the Home icon and label are.
        openHomeFragment();
        homeImageView.setSelected(true);
        homeTextView.setSelected(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_linearLayout:
                // Unlike the other tabs, this case leaves the Home icon and label state unchanged.
                setCurrentTab(0);
                break;
            case R.id.main_classify_linearLayout:
                setCurrentTab(1);
                homeImageView.setSelected(false);
                homeTextView.setSelected(false);
                break;
            case R.id.main_car_linearLayout:
                setCurrentTab(2);
                homeImageView.setSelected(false);
                homeTextView.setSelected(false);
                break;
            case R.id.main_mine_linearLayout:
                setCurrentTab(3);
                homeImageView.setSelected(false);
                homeTextView.setSelected(false);
                break;
            default:
                break;
        }
    }

    private void setCurrentTab(int index) {

        switch (index) {
            case 0:
                openHomeFragment();
                break;
            case 1:
                openClassifyFragment();
                break;
            case 2:
                openCarFragment();
                break;
            case 3:
                openMineFragment();
                break;
            default:
                break;
        }
        // Runs after the fragment switch even for an unknown index, and in that case it clears
        // every tab.
        updateTabSelectedStatus(index);
    }

    private void openHomeFragment() {
        // The fragment is created on first open and reused afterwards.
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        showFragment(HOME_FRAGMENT_TAG, mHomeFragment);
    }

    private void openClassifyFragment() {
        if (mClassifyFragment == null) {
            mClassifyFragment = new ClassifyFragment();
        }
        showFragment(CLASSIFY_FRAGMENT_TAG, mClassifyFragment);
    }

    private void openCarFragment() {
        if (mCarFragment == null) {
            mCarFragment = new CarFragment();
        }
        showFragment(CAR_FRAGMENT_TAG, mCarFragment);
    }

    private void openMineFragment() {
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        showFragment(MINE_FRAGMENT_TAG, mMineFragment);
    }

    private void updateTabSelectedStatus(int index) {
        // Exactly the layout at index is selected and the other three are cleared.
        for (int i = 0; i < mTabs.size(); i++) {
            if (index == i) {
                mTabs.get(i).setSelected(true);
            } else {
                mTabs.get(i).setSelected(false);
            }
        }
    }
    /**
     * The showFragment parameter may be replaced by a fragment already registered under the tag,
     * so that instance is the one shown.
     */
    private void showFragment(String tag, Fragment showFragment) {
        boolean mExist = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Guards the loop against a null list from getFragments.
        if (getSupportFragmentManager().getFragments()!=null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Tags are compared ignoring case. Every fragment this activity adds carries a
                // tag, which keeps getTag non-null here.
                if (!fragment.getTag().equalsIgnoreCase(tag)) {
                    transaction.hide(fragment);
                } else {
                    mExist = true;
                    showFragment = fragment;
                }
            }
        }

        // On the first open of this tab, it is added to the container with its tag so that later
        // calls find it.
        if (!mExist) {
            transaction.add(R.id.main_fragment_relativeLayout, showFragment, tag);
        }
        transaction.show(showFragment);
        transaction.commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // For example, presses at 10000 and 11500 ms are 1500 ms apart, so the second one
            // exits. Presses at 10000 and 12500 ms are further apart, so the second shows the hint
            // again and restarts the window.
            if(System.currentTimeMillis() - firstTime > 2000){
                Utils.toastUtil.showToast(this,"再按一次退出程序");
                firstTime =System.currentTimeMillis();
            }else {
                finish();
                // After finishing, this ends the whole process, not just this activity.
                System.exit(0);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back press as handled, so the default back behavior does not
        // also run.
        return true;
    }

}
