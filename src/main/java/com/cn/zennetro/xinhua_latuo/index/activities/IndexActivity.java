/*
 * Hosts two index tabs, titled from the pin_yin and bu_shou strings, each backed by its own
 * fragment. initView builds the titles and fragments and shows the starting tab. Tab selections
 * then swap fragments by hiding the current one. The back button lets the visible fragment handle
 * the press first and finishes the activity only if the fragment declines.
 */
package com.cn.zennetro.xinhua_latuo.index.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.appendix.AppendixActivity;
import com.cn.zennetro.xinhua_latuo.index.fragments.IndexBushouFragment;
import com.cn.zennetro.xinhua_latuo.index.fragments.IndexPinyinFragment;
import com.cn.zennetro.xinhua_latuo.index.models.IndexTitle;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView appendixButton;
    private SegmentTabLayout tabLayout;
    private int indexPosition;
    /**
     * Keyed by tab title string, so two tabs with the same title would share one entry;
     * showFragment looks fragments up by tabTitles[position].
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();
    private List<IndexTitle> titles = new ArrayList<>();
    private String[] tabTitles;
    /**
     * The fragment currently shown, null until the first showFragment call; it is the one hidden
     * on the next switch and asked about back presses.
     */
    private Fragment currentFragment;
    private Context context = this;

    /**
     * Fragments are added once and then only hidden or shown, so each keeps its state across tab
     * switches; position must be a valid index into tabTitles.
     */
    private void showFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentMap.get(tabTitles[position]);
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (!fragment.isAdded())
            ft.add(R.id.index_container, fragment);
        ft.show(fragment);
        currentFragment = fragment;
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the transaction being dropped if the activity is later
        // restored.
        ft.commitAllowingStateLoss();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_index_back);
        appendixButton = (ImageView) findViewById(R.id.iv_appendix);
        tabLayout = (SegmentTabLayout) findViewById(R.id.rg_index_type);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        appendixButton.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initView() {
        IndexTitle pinyinTitle = new IndexTitle();
        pinyinTitle.setTitle(getResources().getString(R.string.pin_yin));
        pinyinTitle.setType(0);
        IndexTitle bushouTitle = new IndexTitle();
        bushouTitle.setTitle(getResources().getString(R.string.bu_shou));
        bushouTitle.setType(2);

        titles.add(pinyinTitle);
        titles.add(bushouTitle);
        tabTitles = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            // Type 0 makes a pinyin fragment and any other type a bushou fragment; with the titles
            // above, index 0 is pinyin and index 1 is bushou.
            Fragment fragment = titles.get(i).getType() == 0 ? IndexPinyinFragment.newInstance(titles.get(i).getType()) : IndexBushouFragment.newInstance(titles.get(i).getType());
            fragmentMap.put(titles.get(i).getTitle(), fragment);
            tabTitles[i] = titles.get(i).getTitle();
        }
        tabLayout.setTabData(tabTitles);

        // indexPosition comes from the intent and defaults to 0; it must be 0 or 1 here, since
        // both the tab layout and tabTitles have two entries.
        tabLayout.setCurrentTab(indexPosition);
        showFragment(indexPosition);
    }

    public void openSearch(String wordId) {
        Intent intent = new Intent(IndexActivity.this, SearchActivity.class);
        intent.putExtra("wordId", wordId);
        intent.putExtra("searchType", 10);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_index_back) {
            boolean doBack = false;
            if (currentFragment instanceof IndexPinyinFragment) {
                doBack = ((IndexPinyinFragment) currentFragment).handleBackPress();
            } else if (currentFragment instanceof IndexBushouFragment) {
                doBack = ((IndexBushouFragment) currentFragment).handleBackPress();
            }
            if (!doBack) {
                finish();
            }
        } else if (v.getId() == R.id.iv_appendix) {
            Intent intent = new Intent(context, AppendixActivity.class);
            intent.putExtra("path", "pdf_path");
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        indexPosition = getIntent().getIntExtra("indexPosition", 0);
        // findViews must run before initView, which uses tabLayout, and indexPosition must be read
        // before initView shows the first fragment.
        findViews();
        initView();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
