/*
 * Shows pinyin index groups from a JSON asset as a four-column grid with section headers, a letter
 * side bar and a floating header with the current group's letter and item count. onCreateView
 * starts a background load. When the load ends, a handler message builds the views and then the
 * listeners, in that order. Scrolling keeps the side bar and floating header on the group in view,
 * and touching a side-bar letter scrolls to that group. Tapping an item highlights it and passes
 * its Cat to the parent IndexPinyinFragment.
 */
package com.cn.zennetro.xinhua_latuo.index.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexPinYinAdapter;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexSectionedAdapter;
import com.cn.zennetro.xinhua_latuo.index.models.pinyin.Cat;
import com.cn.zennetro.xinhua_latuo.index.models.pinyin.Pinyin;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnTouchingLetterChangedListener;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexPinyinLevel1Fragment extends Fragment {

    /**
     * This is static: the last call to newInstance sets the mode for every instance.
     */
    private static int displayMode;
    /**
     * Kept so the handler can build the views once loading ends.
     */
    private View rootView;
    private ArrayList<Pinyin> pinyinList = new ArrayList<>();
    private ArrayList<Cat> catList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private IndexPinYinAdapter indexAdapter;
    private SideBar sideBar;
    private TextView dialogText;
    private TextView floatSectionText;
    private TextView floatSectionSum;
    private List<IndexSectionedAdapter.Section> sections = new ArrayList<>();
    /**
     * Item count of each group, summed by the side-bar listener to find a group's row.
     */
    private List<Integer> catCounts = new ArrayList<>();
    private String[] letters;
    private final int baseIndex = 0;
    private int lastFirstVisible = 0;
    /**
     * Each key is the sectioned position just after group i's last item, and its value is i. Keys
     * are inserted in ascending order, which the idle-scroll search relies on. With counts 3, 2, 4
     * the map is 3→0, 6→1, 11→2.
     */
    private Map<Integer, Integer> groupByPosition = new LinkedHashMap<>();
    /**
     * Position in catList of the highlighted item, or -1 when none is chosen.
     */
    private int selectedIndex = -1;
    /**
     * Created with the looper of the thread that constructs the fragment, so message 0 runs view
     * setup there and not on the loader thread. setListeners needs the adapter that initViews
     * makes.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    initViews(rootView);
                    setListeners();
                    break;
            }
        }
    };

    public IndexPinyinLevel1Fragment() {
        // Required empty public constructor
    }

    /**
     * Reads the whole asset on a background thread, then fills pinyinList and catList in group
     * order, emptied first so a recreated view does not add them again. catList is the flat list
     * that item positions index into.
     */
    private void loadPinyinData() {
        new Thread(new Runnable() {
            public void run() {
                StringBuilder sb = new StringBuilder();
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(getResources().getAssets().open("pinyin-index.json"));
                    BufferedReader bf = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = bf.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared just before parsing, so entries from an earlier load are not kept.
                pinyinList.clear();
                catList.clear();
                pinyinList.addAll(JSON.parseArray(sb.toString(), Pinyin.class));
                for (int i = 0; i < pinyinList.size(); i++) {
                    catList.addAll(pinyinList.get(i).getCats());
                }
                loadHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    public static IndexPinyinLevel1Fragment newInstance(int mode) {
        IndexPinyinLevel1Fragment indexPinyinLevel1Fragment = new IndexPinyinLevel1Fragment();
        displayMode = mode;
        return indexPinyinLevel1Fragment;
    }


    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_index_list);
        sideBar = rootView.findViewById(R.id.side_bar);
        dialogText = rootView.findViewById(R.id.tv_dialog);
        floatSectionText = rootView.findViewById(R.id.float_section_text);
        floatSectionSum = rootView.findViewById(R.id.float_section_sum);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Side-bar labels are each group's txt, in group order.
        letters = new String[pinyinList.size()];
        for (int i = 0; i < pinyinList.size(); i++) {
            letters[i] = pinyinList.get(i).getTxt();
        }
        sideBar.setIndex(letters);
        indexAdapter = new IndexPinYinAdapter(getActivity(), catList, displayMode);
        // 设置sections
        int sectionedPosition = 0;
        catCounts.clear();
        sections.clear();
        groupByPosition.clear();
        for (int i = 0; i < pinyinList.size(); i++) {
            // Entering each step, sectionedPosition equals the sum of earlier groups' counts, so
            // with counts 3, 2, 4 it is 0, 3 and 5. Group 0 gets no header because its position is
            // 0. Headers go at 3 and 5 with letters[1] and letters[2].
            sectionedPosition = baseIndex + sectionedPosition + i;
            catCounts.add(pinyinList.get(i).getCats().size());
            if (sectionedPosition != 0)
                sections.add(new IndexSectionedAdapter.Section(sectionedPosition, letters[i], pinyinList.get(i).getCats().size()));
            // The key is the running count through group i plus i: 3+0, 5+1 and 9+2.
            groupByPosition.put(sectionedPosition + pinyinList.get(i).getCats().size() + i, i);
            sectionedPosition = sectionedPosition + pinyinList.get(i).getCats().size() - i - 1;
        }
        IndexSectionedAdapter mSectionedAdapter = new IndexSectionedAdapter(getActivity(), R.layout.index_section, R.id.section_text, R.id.section_index_sum, recyclerView, indexAdapter);
        mSectionedAdapter.setSections(sections.toArray(new IndexSectionedAdapter.Section[sections.size()]));
        recyclerView.setAdapter(mSectionedAdapter);

        // Needs at least one group, since the floating header starts on group 0.
        floatSectionText.setText(letters[0]);
        floatSectionSum.setText(pinyinList.get(0).getCats().size() + "");
    }

    private void setListeners() {
        indexAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // When a new item is picked, the previous child's border goes back to gray before
                // the new one turns red. The stored position counts items only, so the section
                // headers before it are added to find its row; a row scrolled out of view is null.
                if (position != -1) {
                    View previous = gridLayoutManager.findViewByPosition(((IndexSectionedAdapter) recyclerView.getAdapter()).toAdapterPosition(selectedIndex));
                    if (selectedIndex > -1 && previous != null &&
                            previous.findViewById(R.id.tv_index_0) != null) {
                        previous.findViewById(R.id.tv_index_0).setBackgroundResource(R.drawable.gray_border_rectangle);
                    }
                    view.findViewById(R.id.tv_index_0).setBackgroundResource(R.drawable.red_border_rectangle);
                    // Assumes the parent is an IndexPinyinFragment. It receives the cat's name and
                    // the cat itself.
                    IndexPinyinFragment hostFrag = ((IndexPinyinFragment) getParentFragment());
                    hostFrag.selectCategory(catList.get(position).getTxt(), catList.get(position));
                    selectedIndex = position;
                    indexAdapter.setSelectedPosition(position);
                }
            }
        });
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // A side-bar index maps to a row at the index plus all earlier groups' counts.
                // With counts 3, 2, 4, index 2 gives 2+3+2=7.
                int sectionedPosition = position;
                for (int i = 0; i < position; i++) {
                    sectionedPosition += catCounts.get(i).intValue();
                }
                recyclerView.scrollToPosition(sectionedPosition);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(sectionedPosition, 0);
                floatSectionText.setText(letters[position]);
                floatSectionSum.setText(pinyinList.get(position).getCats().size() + "");
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the first key not below the first visible position names
                // the group. With keys 3, 6, 11 and first visible position 4, group 1 is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    Iterator<Integer> iterator = groupByPosition.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer nextPosition = iterator.next();
                        if (currentPosition <= nextPosition.intValue()) {
                            sideBar.setIndexPosition(groupByPosition.get(nextPosition).intValue());
                            floatSectionText.setText(letters[groupByPosition.get(nextPosition).intValue()]);
                            floatSectionSum.setText(pinyinList.get(groupByPosition.get(nextPosition).intValue()).getCats().size() + "");
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // While the list moves, only an exact key match updates the side bar and header.
                // Other positions leave them as they are.
                Integer currentGroup = groupByPosition.get(currentPosition);
                if (currentGroup == null || lastFirstVisible == currentPosition) {
                    return;
                }
                sideBar.setIndexPosition(currentGroup.intValue());
                sideBar.setIndexPosition(currentGroup.intValue());
                floatSectionText.setText(letters[currentGroup.intValue()]);
                floatSectionSum.setText(pinyinList.get(currentGroup.intValue()).getCats().size() + "");
                // What is stored is the first visible position, and the check above compares it
                // against currentPosition.
                lastFirstVisible = currentPosition;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index, null);
        // The returned view stays empty until the asset has loaded and the handler fills it.
        loadPinyinData();
        return rootView;
    }

}
