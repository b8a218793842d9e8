/*
 * Shows a two-page index screen. Page 0 is the level-1 index list and page 1 is a level-2 page.
 * The level-1 page calls selectCategory on this fragment as its parent. That call writes the tab
 * title, turns scrolling on, replaces page 1 with a fragment for the picked category and switches
 * to it. handleBackPress lets the host step from page 1 back to page 0. The mode passed to
 * newInstance only decides which string titles the first tab.
 */
package com.cn.zennetro.xinhua_latuo.index.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.models.pinyin.Cat;
import com.cn.zennetro.xinhua_latuo.search.adapters.MyPagerAdapter;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.cn.zennetro.xinhua_latuo.views.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class IndexPinyinFragment extends Fragment implements OnTabSelectListener {

    /**
     * Read from the arguments that newInstance sets, so each instance keeps its own mode.
     */
    private int indexMode;      //0拼音、1部首
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView selectedText;
    private TextView indexTypeText;
    private NoScrollViewPager viewPager;
    /**
     * Slot 0 holds the first tab's title, set from indexMode in initViews. Slot 1 holds the picked
     * category's name, set by selectCategory.
     */
    private String[] titles = new String[]{"", ""};
    private MyPagerAdapter pagerAdapter;
    /**
     * Held so selectCategory can pass the chosen Cat to the level-2 page that initViews created.
     */
    private IndexPinYinLevel2Fragment level2Fragment;
    private Context context;

    public IndexPinyinFragment() {
        // Required empty public constructor
    }


    /**
     * The mode goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment through the empty constructor.
     */
    public static IndexPinyinFragment newInstance(int mode) {
        IndexPinyinFragment indexPinyinFragment = new IndexPinyinFragment();
        Bundle args = new Bundle();
        args.putInt("indexMode", mode);
        indexPinyinFragment.setArguments(args);
        return indexPinyinFragment;
    }

    /**
     * The page list must be filled before the adapter is built, because MyPagerAdapter is given
     * the same list and titles array. The pages are made once; a recreated view gets them back
     * from the child fragment manager.
     */
    private void initViews(View rootView) {
        if (fragments.isEmpty()) {
            fragments.add(IndexPinyinLevel1Fragment.newInstance(0));
            level2Fragment = IndexPinYinLevel2Fragment.newInstance(0, null);
            fragments.add(level2Fragment);
        }
        selectedText = rootView.findViewById(R.id.tv_tL_hx);
        indexTypeText = rootView.findViewById(R.id.tv_index_type);
        tabLayout = rootView.findViewById(R.id.tl_second);
        viewPager = rootView.findViewById(R.id.vp);
        // setScroll stays false until selectCategory sets it true after a category is picked.
        viewPager.setScroll(false);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Mode 0 titles the first tab with by_pinyin; any other value uses by_bushou.
        if (indexMode == 0) {
            titles[0] = getString(R.string.by_pinyin);
        } else {
            titles[0] = getString(R.string.by_bushou);
        }
        indexTypeText.setText(titles[0]);
        // Colour 0 is fully transparent, so no indicator shows until selectCategory sets it to the
        // theme red.
        tabLayout.setIndicatorColor(0);  //设置indicator
    }

    private void bindListeners() {
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 turns the selected-category label red; page 0 returns it to the title
                // colour.
                if (position == 1)
                    selectedText.setTextColor(context.getResources().getColor(R.color.theme_red_color));
                else
                    selectedText.setTextColor(context.getResources().getColor(R.color.title_color));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTabSelect(int position) {
        LogUtil.log("onTabSelect&position--->" + position);
    }

    @Override
    public void onTabReselect(int position) {
        LogUtil.log("onTabReselect&position--->" + position);
    }


    /**
     * Returns true when it used the back press to go from page 1 to page 0. Returns false when
     * already on page 0, so the caller handles it.
     */
    public boolean handleBackPress() {
        if (viewPager.getCurrentItem() == 0)
            return false;
        else {
            viewPager.setCurrentItem(0);
            return true;
        }
    }

    /**
     * Called from the level-1 page when an item is tapped. name must be non-null because it is
     * lower-cased. The shared list's second page is replaced by a new level-2 fragment for cat,
     * the adapter is notified, and the tab moves to page 1.
     */
    public void selectCategory(String name, Cat cat) {
        indexTypeText.setVisibility(View.GONE);
        titles[1] = name.toLowerCase();
        selectedText.setText(name.toLowerCase());
        viewPager.setScroll(true);
        tabLayout.notifyDataSetChanged();
        fragments.remove(1);
        fragments.add(IndexPinYinLevel2Fragment.newInstance(0, cat));
        level2Fragment.showCategory(cat);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setIndicatorColor(context.getResources().getColor(R.color.theme_red_color));
        tabLayout.setCurrentTab(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance; with the bare
        // constructor getArguments returns null here.
        indexMode = getArguments().getInt("indexMode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the page listener and selectCategory, which read colours through it.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_index_container, null);
        // initViews must run before bindListeners, which uses the tab layout, pager and label it
        // looks up.
        initViews(view);
        bindListeners();
        return view;
    }
}
