/*
 * Shows one attendance record as two tabs of KqSignStuFragment, signed and unsigned, in a pager
 * that cannot be swiped. initView reads the record and the enable flag, then initTab builds both
 * fragments before setting the adapter whose getItem reads fragmentList. Each fragment reports its
 * count through a listener that rewrites the stored tab title, and selecting a tab refreshes its
 * fragment. The QR icon and the class row open other screens with the record's id, name and date.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqListInfo;
import com.welreno.gongjiangyun.fragment.KqSignStuFragment;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.TablayoutUtil;
import com.welreno.gongjiangyun.utils.view.NoSlidingViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤签到页面
 */

public class KqSignActivity extends BaseActiviy {
    private TabLayout tabLayout;
    private NoSlidingViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The count listeners rewrite these titles, for example "已签到（12人）", and show them on the tabs.
     */
    private String[] tabs={"已签到","未签到"};
    private KqSignStuFragment tab1;
    private KqSignStuFragment tab2;
    private KqListInfo kqListInfo;
    /**
     * Passed unchanged to both fragments.
     */
    private int enable=0;
    @Override
    public void initView() {
        kqListInfo = (KqListInfo) getIntent().getExtras().getSerializable("bean");
        enable = getIntent().getExtras().getInt("enable");
        setTitle("考勤详情");
        GlideUtils.loadDrawableImg(R.mipmap.mine_qr,getIv_rightIcon());
        // The QR icon is made visible unless the record's initiating status is "1".
        if(!TextUtils.equals("1",kqListInfo.getInitiatingStatus())){
            getIv_rightIcon().setVisibility(View.VISIBLE);
        }
        getIv_rightIcon().setOnClickListener(this);
        initTab();
    }

    private void initTab() {
        findViewById(R.id.rl_class).setOnClickListener(this);
        viewPager = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tablayout);
        initFragment();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                // This is 2, matching the two fragments that initFragment adds.
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        TablayoutUtil.reflex(tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tab1.refresh();
                } else {
                    tab2.refresh();
                }
                // The tab text is set again from the stored title, so it keeps any count already
                // reported.
                tab.setText(tabs[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_rightIcon://二维码
                Bundle bundle = new Bundle();
                // The QR screen receives the record's id, sponsor, date and name.
                bundle.putInt("id",kqListInfo.getId());
                bundle.putString("sponsor",kqListInfo.getSponsor());
                bundle.putString("checkDate",kqListInfo.getCheckDate());
                bundle.putString("name",kqListInfo.getName());
                startActivity(KqCodeActivity.class,bundle);
                break;
            case R.id.rl_class://考勤班级
                Bundle bundle1 = new Bundle();
                bundle1.putInt("id",kqListInfo.getId());
                bundle1.putString("name",kqListInfo.getName());
                // The date goes out under "time", the key KqSignClassActivity reads.
                bundle1.putString("time",kqListInfo.getCheckDate());
                startActivity(KqSignClassActivity.class,bundle1);
                break;
        }
    }

    private void initFragment() {

      tab1=new KqSignStuFragment();
      tab1.setCountListener(new KqSignStuFragment.CountListener() {
          @Override
          public void setCount(int count) {
              // A count of 12 gives "已签到（12人）". Storing the title in tabs lets getPageTitle and
              // the selection listener show the same text.
              tabs[0]="已签到（"+count+"人）";
              tabLayout.getTabAt(0).setText(tabs[0]);
          }
      });
      Bundle bundle=new Bundle();
      // The signed tab gets tabIndex 2 and the unsigned tab 1, the reverse of their positions in
      // the pager.
      bundle.putInt("tabIndex",2);
      bundle.putInt("enable",enable);
        bundle.putInt("id",kqListInfo.getId());
      tab1.setArguments(bundle);
      fragmentList.add(tab1);
      tab2=new KqSignStuFragment();
        tab2.setCountListener(new KqSignStuFragment.CountListener() {
            @Override
            public void setCount(int count) {
                tabs[1]="未签到（"+count+"人）";
                tabLayout.getTabAt(1).setText(tabs[1]);
            }
        });
        Bundle bundle1=new Bundle();
        bundle1.putInt("enable",enable);
        bundle1.putInt("tabIndex",1);
        bundle1.putInt("id",kqListInfo.getId());
        tab2.setArguments(bundle1);
        fragmentList.add(tab2);
    }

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
        return R.layout.activity_kq_sign;
    }
}
