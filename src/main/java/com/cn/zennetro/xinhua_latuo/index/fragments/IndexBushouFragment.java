/*
 * Hosts the BuShou index as a two-page pager. Page 0 is an IndexBuShouLevel1Fragment and page 1 is
 * an IndexBuShouLevel2Fragment that lists one BuShou's words. Swiping starts off. showBushouList
 * names tab 1, fills page 1 through level2Fragment.showBushou, turns swiping on and switches to
 * page 1, and handleBackPress steps back to page 0. indexType from the arguments picks the text of
 * tab 0 and of the type label.
 */
package com.cn.zennetro.xinhua_latuo.index.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.models.bushou.BuShou;
import com.cn.zennetro.xinhua_latuo.search.adapters.MyPagerAdapter;
import com.cn.zennetro.xinhua_latuo.views.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 索引测按部首查询的Fragment
 */
public class IndexBushouFragment extends Fragment implements OnTabSelectListener {

    private NoScrollViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MyPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Both titles start empty: slot 0 is set in initViews and slot 1 in showBushouList, each
     * followed by a tab refresh.
     */
    private String[] tabTitles = new String[]{"", ""};

    /**
     * Set in onCreateView; the page listener and showBushouList read colours through it, so they
     * rely on the view having been created.
     */
    private Context context;
    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own type.
     */
    private int indexType;
    private TextView typeText,
                     titleText;
    private BuShou bushou;
    private IndexBuShouLevel2Fragment level2Fragment;
    public IndexBushouFragment() {
        // Required empty public constructor
    }

    public static IndexBushouFragment newInstance(int type) {
        IndexBushouFragment fragment = new IndexBushouFragment();
        Bundle args = new Bundle();
        args.putInt("indexType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments exist, which holds when the fragment is built through newInstance.
        indexType = getArguments().getInt("indexType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_index_container, null);
        initViews(v);
        // Listeners are attached only after initViews has found the views they use.
        setupListeners();
        return v;
    }

    /**
     *  初始化View
     * @param v
     */
    private void initViews(View v) {
        // The pages are made once; a recreated view gets them back from the child fragment manager.
        if (fragments.isEmpty()) {
            fragments.add(IndexBuShouLevel1Fragment.newInstance(2));
            // The bushou field is still unset here, so page 1 gets its data later from
            // showBushouList rather than from its arguments.
            level2Fragment = IndexBuShouLevel2Fragment.newInstance(1, bushou);
            fragments.add(level2Fragment);
        }
        titleText = (TextView) v.findViewById(R.id.tv_tL_hx);
        typeText = (TextView) v.findViewById(R.id.tv_index_type);

        tabLayout = (SlidingTabLayout) v.findViewById(R.id.tl_second);
        viewPager = (NoScrollViewPager) v.findViewById(R.id.vp);
        // Swiping stays off until a BuShou has been shown on page 1.
        viewPager.setScroll(false);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Type 0 labels tab 0 as the pinyin index; any other value labels it as the bushou index.
        if (indexType == 0) {
            tabTitles[0] = getString(R.string.by_pinyin);
        } else {
            tabTitles[0] = getString(R.string.by_bushou);
        }
        typeText.setText(tabTitles[0]);
        tabLayout.setIndicatorColor(context.getResources().getColor(R.color.theme_red_color));
    }

    /**
     * 设置监听事件
     */
    private void setupListeners() {
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title turns red on page 1 and goes back to the normal title colour on page
                // 0.
                if (position == 1) {
                    titleText.setTextColor(context.getResources().getColor(R.color.theme_red_color));
                } else {
                    titleText.setTextColor(context.getResources().getColor(R.color.title_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 处理返回键被点击
     *
     * @return 是否已将键取消
     */
    public boolean handleBackPress() {
        // 如果当前正处于显示二级部首列表，则返回一级部首列表
        if (viewPager.getCurrentItem() == 0) {
            // false tells the caller the back press was not handled here.
            return false;
        }
        // Returning to page 0 consumes the back press.
        viewPager.setCurrentItem(0);
        return true;
    }

    /**
     * 显示二级部首列表
     * @param type 部首类型
     * @param bushou 部首对象
     */
    public void showBushouList(String type, BuShou bushou) {
        typeText.setVisibility(View.GONE);
        tabTitles[1] = type;
        // The tab keeps type as given, while the title shows it lowercased.
        titleText.setText(type.toLowerCase());
        viewPager.setScroll(true);
        tabLayout.notifyDataSetChanged();
        // The new BuShou reaches page 1 before the pager adapter is refreshed.
        level2Fragment.showBushou(bushou);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setIndicatorColor(context.getResources().getColor(R.color.theme_red_color));
        // Switching to tab 1 moves the pager, which fires onPageSelected and turns the title red.
        tabLayout.setCurrentTab(1);

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
