/*
 * Shows the words of one pinyin Cat as a five-column grid without section headers, hiding the side
 * bar and floating section label from the shared layout. showCategory stores the Cat, then runs
 * initViews, which rebuilds the word list and adapter, and then setListeners, which wires item
 * clicks and scrolling. It must follow onCreateView, because initViews reads rootView. A click
 * passes the chosen word's id to the host IndexActivity.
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
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.activities.IndexActivity;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexLevel2Adapter;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexSectionedAdapter;
import com.cn.zennetro.xinhua_latuo.index.models.Word;
import com.cn.zennetro.xinhua_latuo.index.models.pinyin.Cat;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexPinYinLevel2Fragment extends Fragment {
    private static final String YINJIE_KEY = "yinjie",
            ITEM_TYPE_KEY = "itemType";
    private int itemType,
            currentSection = 0,
            selectedPosition = -1;     // 记录上一次被点击的item的position

    private RecyclerView recyclerView;
    private IndexLevel2Adapter adapter;
    private SideBar sideBar;
    private TextView dialogText,
            floatSectionText,
            floatSectionSum;
    private GridLayoutManager layoutManager;
    /**
     * The same list is given to the adapter, so a click position indexes it directly.
     */
    private ArrayList<Word> words= new ArrayList<>();   // 存放二级的
    private List<IndexSectionedAdapter.Section> sections = new ArrayList<>();
    private Map<Integer, Integer> sectionPositions = new LinkedHashMap<>();
    private List<Integer> sectionCounts = new ArrayList<>();
    private View rootView;
    private Cat category;

    public IndexPinYinLevel2Fragment() {
        // Required empty public constructor
    }
    /**
     * category is a Cat but is stored under the "yinjie" key; itemType is kept, yet initViews
     * passes 1 to the adapter.
     */
    public static IndexPinYinLevel2Fragment newInstance(int itemType, Cat category) {
        IndexPinYinLevel2Fragment fragment = new IndexPinYinLevel2Fragment();
        Bundle args = new Bundle();
        args.putInt(ITEM_TYPE_KEY, itemType);
        args.putSerializable(YINJIE_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemType = getArguments().getInt(ITEM_TYPE_KEY);
            // Without arguments category stays null, and initViews then shows an empty grid.
            category = (Cat) getArguments().getSerializable(YINJIE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; the child views are looked up in initViews when showCategory supplies
        // data.
        rootView = inflater.inflate(R.layout.fragment_index, null);
        return rootView;
    }


    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_index_list);
        sideBar = (SideBar) rootView.findViewById(R.id.side_bar);
        dialogText = (TextView) rootView.findViewById(R.id.tv_dialog);
        floatSectionText = (TextView) rootView.findViewById(R.id.float_section_text);
        floatSectionSum = (TextView) rootView.findViewById(R.id.float_section_sum);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(layoutManager);
        // Without sections there is no index to jump to, so the side bar and floating label are
        // hidden.
        sideBar.setVisibility(View.GONE);
        floatSectionText.setVisibility(View.GONE);

        // Cleared first because showCategory may be called again with another Cat.
        words.clear();
        // A null Cat or a null word list leaves the grid empty, but the adapter is still built, so
        // setListeners has one to attach to.
        if (category != null && category.getWords() != null) {
            words.addAll(category.getWords());
        }

        adapter = new IndexLevel2Adapter(getActivity(), words, 1);
        recyclerView.setAdapter(adapter);


    }

    private void setListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // -1 is ignored. Unlike the BuShou list, no borders are swapped here; the
                // selection is only handed to the adapter and recorded. The cast requires the host
                // activity to be IndexActivity.
                if (position != -1) {
                    ((IndexActivity)getActivity()).openSearch(words.get(position).getId());
                    adapter.setSelectedPosition(position);
                    selectedPosition = position;
                }

            }
        });

        // recyclerView可以使用addOnScrollListener监听RecyclerView的滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //recyclerView的滑动状态
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取滑动索引位置
                    int position = layoutManager.findFirstVisibleItemPosition();
                    Iterator<Integer> iterator = sectionPositions.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        if (position <= key.intValue()) {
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

                if (sectionPositions.get(selectPosition) != null) {
                    if (currentSection != selectPosition) {
                    }
                }
                // Runs on every scroll callback, so currentSection always holds the latest first
                // visible position.
                currentSection = selectPosition;

            }
        });

    }

    /**
     * 显示拼音分类下的字列表
     *
     * @param category
     */
    public void showCategory(Cat category) {
        this.category = category;
        // initViews must come first, because it creates the adapter and layout manager that
        // setListeners uses.
        initViews();
        setListeners();
        // Reset so a newly shown Cat starts from the top position.
        currentSection = 0;
    }
}
