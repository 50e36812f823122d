/*
 * Hosts a two-page notice center: a TabLayout tied to a ViewPager whose adapter holds a message
 * fragment and a public-announcement fragment. onCreate sets the title bar, whose left icon
 * finishes the activity, then builds the pager and tabs, then posts a pass that resizes each tab.
 * Both steps use tablayout and viewPager, so these must be bound by the time super.onCreate
 * returns.
 */
package com.altato.jinniunote.ui.activitys.notice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.altato.jinniunote.R;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.ThemeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class NoticeActivity extends BaseFragmentActivity {
    @Bind(R.id.activity_notice_tablayout)
    TabLayout tablayout;
    @Bind(R.id.activity_notice_viewpager)
    ViewPager viewPager;
    @Override
    public int getLayout() {
        return R.layout.activity_notice_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleView titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("消息中心");

        initTabs();
        adjustTabWidths();
    }

    private void initTabs() {
        TabLayout.Tab notice=tablayout.newTab().setText("消息");
        tablayout.addTab(notice);
        TabLayout.Tab pubnotice=tablayout.newTab().setText("系统公告");
        tablayout.addTab(pubnotice);
        tablayout.setSelectedTabIndicatorColor(ThemeUtils.getThemeColor(NoticeActivity.this));
        NoticePagerAdapter pagerAdapter=new NoticePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager removes the two tabs added above and recreates them from the
        // adapter's getPageTitle, so the labels shown come from the titles array in the order of
        // fragments.
        tablayout.setupWithViewPager(viewPager);
    }

    /**
     * Both pages are created once, in the constructor, and returned by position; titles and
     * fragments must list pages in the same order, and titles needs at least getCount entries or
     * getPageTitle throws.
     */
    public class NoticePagerAdapter extends FragmentPagerAdapter {
        String[]titles={"消息","系统公告"};
        ArrayList<Fragment>fragments=new ArrayList<>();
        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new NoticeFragment());
            fragments.add(new PublicNoticeFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void adjustTabWidths() {
        // Posted so it runs after the tab strip has been laid out and the text views have real
        // widths.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout linearLayout = (LinearLayout) tablayout.getChildAt(0);
                    DensityUtils.setDensity(10.0F);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        // The tab view's private mTextView is read by reflection; if the field is
                        // absent, the loop stops, the stack trace is printed, and tabs not yet
                        // reached keep their default size.
                        Field field = child.getClass().getDeclaredField("mTextView");
                        field.setAccessible(true);

                        TextView mTextView = (TextView) field.get(child);

                        // Padding is cleared so the tab's width below is exactly its text width.
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A zero width means the text has not been laid out yet, so it is measured
                        // with unspecified size specs to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        // Each tab fills half the screen width as text plus equal side margins:
                        // with a screen width of 1080 and text width 200, each margin is (540 -
                        // 200) / 2 = 170, so 170 + 200 + 170 = 540.
                        params.leftMargin = (DensityUtils.getScreenWidth()/2-width)/2;
                        params.rightMargin = (DensityUtils.getScreenWidth()/2-width)/2;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
