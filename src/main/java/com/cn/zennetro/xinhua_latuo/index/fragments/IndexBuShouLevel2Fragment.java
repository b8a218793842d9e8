/*
 * Shows the words of one BuShou as a five-column grid split into its GuiBu groups, with a side
 * index bar and a floating label naming the group at the top. showBushou drives everything: it
 * stores the BuShou, then initViews flattens every group's words into one list, builds the Section
 * headers, the side-bar labels and the scroll lookup tables, and wraps the word adapter in an
 * IndexSectionedAdapter. setListeners then wires item clicks, side-bar touches and scrolling to
 * those tables. showBushou must run after onCreateView, because initViews reads rootView.
 * Positions in words and positions in the sectioned list differ, which is why the click handler
 * converts with toAdapterPosition.
 */
package com.cn.zennetro.xinhua_latuo.index.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.activities.IndexActivity;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexLevel2Adapter;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexSectionedAdapter;
import com.cn.zennetro.xinhua_latuo.index.models.Word;
import com.cn.zennetro.xinhua_latuo.index.models.bushou.BuShou;
import com.cn.zennetro.xinhua_latuo.index.models.bushou.GuiBu;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnTouchingLetterChangedListener;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexBuShouLevel2Fragment extends Fragment {

    private static final String YINJIE_KEY = "yinjie",
                                ITEM_TYPE_KEY = "itemType";
    /**
     * selectedPosition is -1 while nothing is selected; otherwise it is an index into words, not a
     * list position.
     */
    private int itemType,
                currentSection = 0,
                selectedPosition = -1;     // 记录上一次被点击的item的position
    private RecyclerView recyclerView;
    private IndexLevel2Adapter adapter;
    private BuShou bushou;
    private SideBar sideBar;
    private TextView dialogText,
                     floatSectionText,
                     floatSectionSum;
    private GridLayoutManager layoutManager;
    private String[] indexLabels;      // 右边的索引字母n 部首或者 拼音
    private ArrayList<Word> words= new ArrayList<>();   // 存放二级的
    /**
     * One Section per group except group 0, each placed at the number of words in the groups
     * before it.
     */
    private List<IndexSectionedAdapter.Section> sections = new ArrayList<>();
    /**
     * Maps the end key of each group to the group index. Keys are inserted in ascending order, and
     * LinkedHashMap keeps that order, so the scroll listener can stop at the first key above the
     * visible position.
     */
    private Map<Integer, Integer> sectionPositions = new LinkedHashMap<>();
    /**
     * Word count of each group in group order; the side-bar listener adds these up to turn a group
     * index into a list position.
     */
    private List<Integer> sectionCounts = new ArrayList<>();
    private View rootView;
    public IndexBuShouLevel2Fragment() {
        // Required empty public constructor
    }

    /**
     * itemType is kept for the adapter; bushou is stored under the "yinjie" key even though it is
     * a BuShou, not a YinJie.
     */
    public static IndexBuShouLevel2Fragment newInstance(int itemType, BuShou bushou) {
        IndexBuShouLevel2Fragment fragment = new IndexBuShouLevel2Fragment();
        Bundle args = new Bundle();
        args.putInt(ITEM_TYPE_KEY, itemType);
        args.putSerializable(YINJIE_KEY, bushou);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemType = getArguments().getInt(ITEM_TYPE_KEY);
            bushou = (BuShou) getArguments().getSerializable(YINJIE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; the child views are looked up later in initViews, when showBushou
        // supplies data.
        rootView = inflater.inflate(R.layout.fragment_index, null);
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_index_list);
        sideBar = (SideBar) rootView.findViewById(R.id.side_bar);
        dialogText = (TextView) rootView.findViewById(R.id.tv_dialog);
        floatSectionText = (TextView) rootView.findViewById(R.id.float_section_text);
        floatSectionSum = (TextView) rootView.findViewById(R.id.float_section_sum);
        recyclerView.setHasFixedSize(true);
        // Five columns. GridLayoutManager extends LinearLayoutManager, so the cast in the side-bar
        // listener holds.
        layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        if (bushou != null) {
            // One label per group, taken from getSubCount, so side-bar index i always means group
            // i.
            indexLabels = new String[bushou.getGuiBus().size()];
            for (int i = 0; i < bushou.getGuiBus().size(); i++) {
                indexLabels[i] = bushou.getGuiBus().get(i).getSubCount();
            }
            sideBar.setIndex(indexLabels);
            // The lists are cleared because showBushou can be called again with another BuShou.
            words.clear();
            sections.clear();
            sectionCounts.clear();
            sectionPositions.clear();
            for (int i = 0; i < bushou.getGuiBus().size(); i++) {
                words.addAll(bushou.getGuiBus().get(i).getWords());
            }
            adapter = new IndexLevel2Adapter(getActivity(), words, itemType);
            // When a Section is added, index equals the number of words in earlier groups: the "-
            // i - 1" is undone by the next pass's "+= i" plus the group size. With sizes 3, 2, 4
            // the Sections land at 3 and 5.
            int index = 0;
            for (int i = 0; i < bushou.getGuiBus().size(); i++) {
                index += i;
                sectionCounts.add(bushou.getGuiBus().get(i).getWords().size());
                if (i != 0) {
                    sections.add(new IndexSectionedAdapter.Section(index, getString(R.string.left)
                            + indexLabels[i] + getString(R.string.hua), bushou.getGuiBus().get(i)
                            .getWords().size()));
                }

                // Key = group size + words before + i. Sizes 3, 2, 4 give keys 3, 6, 11, which
                // count one extra row for each Section created for groups 1..i.
                sectionPositions.put(bushou.getGuiBus().get(i).getWords().size() + index + i, i);
                index += (bushou.getGuiBus().get(i).getWords().size() - i - 1);
            }
            IndexSectionedAdapter sectionedAdapter = new IndexSectionedAdapter(getActivity(),
                    R.layout.index_section, R.id.section_text, R.id.section_index_sum, recyclerView, adapter);
            sectionedAdapter.setSections(sections.toArray(new IndexSectionedAdapter.Section[sections.size()]));
            recyclerView.setAdapter(sectionedAdapter);
            // Reads group 0 directly, so at least one group is expected; the label starts on the
            // first group.
            floatSectionText.setText(getString(R.string.left) + indexLabels[0] + getString(R.string.hua));
            floatSectionSum.setText(bushou.getGuiBus().get(0).getWords().size() + "");

        }

    }

    private void setListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes words and -1 is ignored. The cast requires the host activity to
                // be IndexActivity.
                if (position != -1) {
                    // 恢复上一个item的背景
                    View previous = layoutManager.findViewByPosition(((IndexSectionedAdapter) recyclerView.getAdapter()).toAdapterPosition(selectedPosition));
                    if (selectedPosition > -1 && previous != null &&
                            previous.findViewById(R.id.bg_item) != null) {
                        previous.findViewById(R.id.bg_item)
                                .setBackgroundResource(R.drawable.gray_border_rectangle);
                    }

                    // 给当前点击的item添加背景
                    v.findViewById(R.id.bg_item).setBackgroundResource(R.drawable.red_border_rectangle);
                    ((IndexActivity)getActivity()).openSearch(words.get(position).getId());
                    adapter.setSelectedPosition(position);
                    selectedPosition = position;
                }

            }
        });

        // 右侧滑块栏的点击监听
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // Target = group index + words in earlier groups. Touching index 2 with counts 3,
                // 2 gives 2 + 3 + 2 = 7.
                int sum = position;
                for (int i = 0; i < position; i++) {
                    sum += sectionCounts.get(i);
                }
                recyclerView.scrollToPosition(sum);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                // Offset 0 puts the target row at the top, not just somewhere on screen.
                mLayoutManager.scrollToPositionWithOffset(sum, 0);
                floatSectionText.setText(getString(R.string.left) + indexLabels[position] +
                        getString(R.string.hua));
                // The floating label and count follow the touched group immediately, without
                // waiting for the scroll listener.
                floatSectionSum.setText(bushou.getGuiBus().get(position).getWords().size() + "");

            }
        });
        // recyclerView可以使用addOnScrollListener监听RecyclerView的滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //recyclerView的滑动状态
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Runs only once scrolling stops. The first key greater than the first visible
                // position names the group. With keys 3, 6, 11, position 4 selects key 6, which is
                // group 1. A position past the last key changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取滑动索引位置
                    int position = layoutManager.findFirstVisibleItemPosition();
                    Iterator<Integer> iterator = sectionPositions.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        if (position < key.intValue()) {
                            sideBar.setIndexPosition(sectionPositions.get(key));
                            floatSectionText.setText(getString(R.string.left) + indexLabels[sectionPositions.get(key)] +
                                    getString(R.string.hua));
                            floatSectionSum.setText(bushou.getGuiBus().get(sectionPositions.get(key)).getWords().size() + "");
                            break;
                        }
                    }

                }

            }
            //recyclerView的滚动事件

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int selectPosition = layoutManager.findFirstVisibleItemPosition();

                // currentSection changes only when the first visible position is exactly one of
                // the group keys.
                if (sectionPositions.get(selectPosition) != null) {
                    if (currentSection != selectPosition) {
                        currentSection = selectPosition;

                    }
                }

            }
        });

    }

    /**
     * 显示部首列表
     * @param bushou
     */
    public void showBushou(BuShou bushou) {
        // Order matters: initViews creates the adapter that setListeners attaches to.
        this.bushou = bushou;
        initViews();
        setListeners();
        currentSection = 0;
        // Highlights index 0 on the side bar to match the floating label that initViews set to the
        // first group.
        sideBar.setIndexPosition(currentSection);
    }
}
