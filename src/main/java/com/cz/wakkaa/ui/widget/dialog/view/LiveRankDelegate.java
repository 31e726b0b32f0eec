/*
 * Builds a two-tab ranking panel for a LiveRankDialog: a tab strip over a swipeable pager holding
 * two LiveRankFragment pages for the dialog's liveId, with types 1 and 2. Tabs and pages are
 * created in the same order, so one position index serves both. Tab selection and page swipes each
 * update the other, and the close icon dismisses the hosting dialog.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.live.fragment.LiveRankFragment;
import com.cz.wakkaa.ui.widget.CustomViewPager;
import com.cz.wakkaa.ui.widget.TabEntity;
import com.cz.wakkaa.ui.widget.dialog.LiveRankDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class LiveRankDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    /**
     * Filled by initView, which only appends, so running initView twice would duplicate the tabs.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_live_rank;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        // Tab order must match the fragment order below: index 0 is the reward rank (type 1) and
        // index 1 is the share rank (type 2).
        mTabEntities.add(new TabEntity(getString(R.string.reward_rank)));
        mTabEntities.add(new TabEntity(getString(R.string.share_rank)));

        tabLayout.setTabData(mTabEntities);

        List<Fragment> fragments = new ArrayList<>();
        // The cast requires the hosting fragment to be a LiveRankDialog; any other host throws
        // ClassCastException.
        fragments.add(LiveRankFragment.newInstance(((LiveRankDialog)getFragment()).liveId, 1));
        fragments.add(LiveRankFragment.newInstance(((LiveRankDialog)getFragment()).liveId, 2));

        // The pages are added through the dialog's child fragment manager, so they are nested
        // under the dialog fragment.
        FragmentAdapter adapter = new FragmentAdapter(getFragment().getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(true);
        // Passing false jumps to the first page without the scroll animation.
        viewPager.setCurrentItem(0, false);
        // Picking a tab moves the pager; the page listener below moves the tab highlight back on
        // swipes, keeping both on the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe to page 1 highlights tab 1, matching the order set up above.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick(R.id.close_iv)
    public void onViewClicked() {
        ((BaseDialog) getFragment()).dismiss();
    }
}
