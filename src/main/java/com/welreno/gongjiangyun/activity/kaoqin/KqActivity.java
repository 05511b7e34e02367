/*
 * Shows two attendance pages in a swipeable pager and keeps a two-tab header in step with
 * whichever page is showing. Both pages are KqStatisticsFragment instances that differ only in the
 * "type" argument (1 and 2). Tapping a tab moves the pager, and the pager's page-selected callback
 * swaps the tab icons and text colors, so tab taps and swipes share one styling path. The title's
 * right-hand text opens KqCreateActivity with type 2.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ViewPagerAdapter;
import com.welreno.gongjiangyun.fragment.KqStatisticsFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class KqActivity extends BaseActiviy {

    /**
     * The order in this list fixes the page indexes. Index 0 is the type 1 page and index 1 is the
     * type 2 page. Both onClick and onPageSelected depend on these indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private ImageView iv_kq, iv_statistics;
    private TextView tv_kq, tv_statistics;

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq;
    }

    @Override
    public void initView() {
        setTitle("考勤");
        // This is the same highlight color that onPageSelected gives the selected tab's text.
        setRigthText("登记考勤", 0xFFFF1717);
        iv_kq = findViewById(R.id.iv_kq);
        tv_kq = findViewById(R.id.tv_kq);
        iv_statistics = findViewById(R.id.iv_statistics);
        tv_statistics = findViewById(R.id.tv_statistics);

        // Both tab containers are handled by this activity's onClick, which maps ll_kq to page 0
        // and ll_statistics to page 1.
        findViewById(R.id.ll_statistics).setOnClickListener(this);
        findViewById(R.id.ll_kq).setOnClickListener(this);

        viewPager = findViewById(R.id.viewPage);
        // The pager is built here because iniViewPage needs viewPager and the tab views found
        // above.
        iniViewPage();
    }

    private void iniViewPage() {
        KqStatisticsFragment studentRecordFragment = new KqStatisticsFragment();
        Bundle bundle = new Bundle();
        // The "type" argument is the only thing that tells the two fragments apart. Type 1 is
        // added first, so it becomes page 0.
        bundle.putInt("type", 1);
        studentRecordFragment.setArguments(bundle);
        fragments.add(studentRecordFragment);

        KqStatisticsFragment personalRecordFragment = new KqStatisticsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        personalRecordFragment.setArguments(bundle2);
        fragments.add(personalRecordFragment);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The change listener is added after this call, so choosing page 0 here does not run the
        // tab styling in onPageSelected.
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is styled as the statistics tab. With two pages, that
                // means page 1.
                if (position == 0) {
                    GlideUtils.loadDrawableImg(R.mipmap.icon_kq_per, iv_kq);
                    GlideUtils.loadDrawableImg(R.mipmap.icon_kq_statistics_nor, iv_statistics);
                    tv_kq.setTextColor(0xFFFF1717);
                    tv_statistics.setTextColor(0xFF999999);
                } else {
                    GlideUtils.loadDrawableImg(R.mipmap.icon_kq_nor, iv_kq);
                    GlideUtils.loadDrawableImg(R.mipmap.icon_kq_statistics_per, iv_statistics);
                    tv_statistics.setTextColor(0xFFFF1717);
                    tv_kq.setTextColor(0xFF999999);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick has already run at this point. Only this activity's own handling is
        // skipped for a fast repeated tap.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_statistics:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_kq:
                viewPager.setCurrentItem(0);
                break;
            // Clicking the view with id tv_rightText opens the creation screen with type 2, the
            // same value the second page gets.
            case R.id.tv_rightText:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startActivity(KqCreateActivity.class, bundle);
                break;

        }
    }

}
