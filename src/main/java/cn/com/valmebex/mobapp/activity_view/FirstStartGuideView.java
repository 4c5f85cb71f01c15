/*
 * Builds the paged guide screen shown at startup: a ViewPager over inflated page layouts and a row
 * of dot indicators, with the set of pages chosen by the isFirstStart flag. onCreate must run
 * first, because it fills listViewPager and textViews, which the inner adapter and page listener
 * then read. A fresh install gets four pages, and the last one carries a start button that
 * broadcasts UPDATE_VIEW and opens CitiesActivity half a second later. An upgrade gets seven
 * pages, and a tappable area on the last page only broadcasts. The dot whose index equals the
 * selected page uses radio_sel, and every other dot uses radio.
 */
package cn.com.valmebex.mobapp.activity_view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.CitiesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页
 */
public class FirstStartGuideView {

    private Context context = null;
    private View view = null;
    private ViewPager viewPager = null;
    private LayoutInflater inflater = null;
    private LinearLayout layout_viewGroup = null;
    private List<View> listViewPager = null;
    /**
     * Holds one dot per page; onCreate sizes it to 4 or 7 so that it matches listViewPager, which
     * lets page index i map to dot i.
     */
    private TextView[] textViews = null;
    private TextView btn_startUse = null;

    public FirstStartGuideView(Context context) {
        this.context = context;
    }

    /**
     * Each call re-inflates everything and replaces the fields, so the adapter and listener only
     * track the tree returned by the latest call.
     */
    public View onCreate(boolean isFirstStart) {
        inflater = LayoutInflater.from(this.context);
        view = inflater.inflate(R.layout.activity_layout_first_start_guide, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        layout_viewGroup = (LinearLayout) view.findViewById(R.id.layout_viewGroup);


        listViewPager = new ArrayList<View>();
        View view1 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_1, null);
        View view2 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_2, null);
        View view3 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_3, null);
        View view3_3 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_3_3, null);
        // Looked up before the branch because both branches below set this button's visibility.
        btn_startUse = (TextView) view3_3.findViewById(R.id.btn_startUse);

        listViewPager.add(view1);
        listViewPager.add(view2);
        listViewPager.add(view3);
        listViewPager.add(view3_3);
        // false means an upgrade: three more pages follow the four shared ones, making seven pages
        // and seven dots.
        if (!isFirstStart) {//版本升级
            View view4 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_4, null);
            View view5 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_5, null);
            View view6 = inflater.inflate(R.layout.cell_first_start_guide_viewpage_6, null);
            LinearLayout view_lastUseFlow = (LinearLayout) view6.findViewById(R.id.view_lastUseFlow);
            view_lastUseFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_changeTab = new Intent("UPDATE_VIEW");
                    intent_changeTab.putExtra("WHICH_VIEW", "firstPageView");
                    context.sendBroadcast(intent_changeTab);
                }
            });
            listViewPager.add(view4);
            listViewPager.add(view5);
            listViewPager.add(view6);
            textViews = new TextView[7];
            // INVISIBLE keeps the button's space on page four, while the way out of the upgrade
            // guide is the tappable area on the seventh page.
            btn_startUse.setVisibility(View.INVISIBLE);
        } else {//新安装
            btn_startUse.setVisibility(View.VISIBLE);

            btn_startUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更新动态回到首页
                    Intent intent_changeTab = new Intent("UPDATE_VIEW");
                    intent_changeTab.putExtra("WHICH_VIEW", "firstPageView");
                    context.sendBroadcast(intent_changeTab);
                    //进入城市选择。
                    Handler mHandler = new Handler();
                    // The Handler is created inside the click callback, which runs on the UI
                    // thread, so the Runnable also runs there; the broadcast goes out first and
                    // CitiesActivity starts 500 ms later.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent citiesIntent = new Intent(context, CitiesActivity.class);
                            context.startActivity(citiesIntent);
                        }
                    }, 500);
                }
            });
            textViews = new TextView[4];
        }
        // For a fresh install this makes four 15 by 15 pixel dots: index 0 gets radio_sel and
        // indices 1 to 3 get radio, matching page 0, which is shown first.
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = new TextView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(15, 15);
            textView.setLayoutParams(params);
            textViews[i] = textView;
            if (i == 0) {
                textViews[i].setBackgroundResource(R.drawable.radio_sel);
            } else {
                textViews[i].setBackgroundResource(R.drawable.radio);
            }
            layout_viewGroup.addView(textViews[i]);
        }
        MyViewPagerAdapter adapter = new MyViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyListener());
        return view;
    }

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 if the pager asks for a count before onCreate has built the list.
            return listViewPager == null ? 0 : listViewPager.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(listViewPager.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(listViewPager.get(position));
            // Each position maps to the same prebuilt view, so a page that scrolls back into range
            // is re-added rather than re-inflated.
            return listViewPager.get(position);
        }
    }

    private class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Loops over every dot so that the previously selected one is reset; for example,
            // selecting page 2 of 4 gives radio, radio, radio_sel, radio.
            for (int i = 0; i < textViews.length; i++) {
                if (arg0 != i) {
                    textViews[i].setBackgroundResource(R.drawable.radio);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.radio_sel);
                }
            }
        }
    }
}
