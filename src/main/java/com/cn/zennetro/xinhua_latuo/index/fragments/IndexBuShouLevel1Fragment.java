/*
 * Shows the entries of a bundled JSON asset as a four-column grid grouped by container, with
 * inline headers, a floating header for the top group and a side index bar. onCreateView inflates
 * the layout and starts a background load. When the lists are filled, the handler builds the views
 * and then attaches the listeners, in that order, because the listeners use the adapter and the
 * maps built first. The side bar, scroll listener and floating header share sectionSizes and
 * sectionIndexMap to convert between group index and adapter position. Taps are passed to the
 * parent IndexBushouFragment.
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
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexBuShouAdapter;
import com.cn.zennetro.xinhua_latuo.index.adapters.IndexSectionedAdapter;
import com.cn.zennetro.xinhua_latuo.index.models.bushou.BuShou;
import com.cn.zennetro.xinhua_latuo.index.models.bushou.BuShouContainer;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnTouchingLetterChangedListener;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexBuShouLevel1Fragment extends Fragment {
  private GridLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private SideBar sideBar;
  private TextView dialogText;

  private IndexBuShouAdapter adapter;

  private TextView floatSectionText;
  private TextView floatSectionSum;

  /**
   * Static, so every instance uses the view type from the latest newInstance call.
   */
  private static int itemType;

  private ArrayList<BuShouContainer> containers = new ArrayList<>();
  /**
   * Entries of all containers in group order, so an index into this list is a content position.
   */
  private ArrayList<BuShou> buShous = new ArrayList<>();
  private String[] sectionNames;
  private List<IndexSectionedAdapter.Section> sections = new ArrayList<>();


  //每个分类的字数
  private List<Integer> sectionSizes = new ArrayList<>();

  /**
   * Top row that last updated the floating header, so onScrolled reacts only once to each new top
   * row.
   */
  private int lastFirstVisible = 0;
  private final int baseOffset = 0;

  //position对应的section下标
  private Map<Integer, Integer> sectionIndexMap = new LinkedHashMap<>();

  /**
   * Kept so that the handler can fill the views after the background load finishes.
   */
  private View rootView;

  /**
   * Content position of the highlighted entry, or -1 when none is highlighted.
   */
  private int selectedPosition = -1;

  /**
   * Reads and parses the asset off the main thread, emptying the lists first so a recreated view
   * does not add them again. It then posts message 0 so that views are built only after the lists
   * are filled.
   */
  private void loadData() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        StringBuilder builder = new StringBuilder();
        try {
          // A read failure is only printed, and parsing then goes on with whatever text was
          // collected.
          InputStreamReader isr = new InputStreamReader(getResources().getAssets().open("bushou-index.json"));
          BufferedReader br = new BufferedReader(isr);
          String line = "";
          while ((line = br.readLine()) != null) {
            builder.append(line);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        containers.clear();
        buShous.clear();
        containers.addAll(JSON.parseArray(builder.toString(), BuShouContainer.class));

        for (int i = 0; i < containers.size(); i++) {
          buShous.addAll(containers.get(i).getBuShous());
        }
        handler.sendEmptyMessage(0);
      }
    }).start();
  }

  /**
   * Built with the no-argument constructor while the fragment is constructed, so it handles
   * messages on that thread's looper, not on the loader thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      switch (msg.what) {
        case 0:
          initViews(rootView);
          bindListeners();
          break;
      }
    }
  };

  public static IndexBuShouLevel1Fragment newInstance(int viewType) {
    itemType = viewType;
    return new IndexBuShouLevel1Fragment();
  }

  private void initViews(View rootView) {
    recyclerView = rootView.findViewById(R.id.rv_index_list);
    sideBar = rootView.findViewById(R.id.side_bar);
    dialogText = (TextView) rootView.findViewById(R.id.tv_dialog);

    floatSectionText = rootView.findViewById(R.id.float_section_text);
    floatSectionSum = rootView.findViewById(R.id.float_section_sum);

    recyclerView.setHasFixedSize(true);
    layoutManager = new GridLayoutManager(getActivity(), 4);
    recyclerView.setLayoutManager(layoutManager);

    // 设置右侧索引
    sectionNames = new String[containers.size()];
    for (int i = 0; i < containers.size(); i++) {
      sectionNames[i] = containers.get(i).getCount();
    }
    sideBar.setIndex(sectionNames);
    adapter = new IndexBuShouAdapter(getActivity(), buShous, itemType);
    int cursor = baseOffset;
    sectionSizes.clear();
    sections.clear();
    sectionIndexMap.clear();

    for (int i = 0; i < containers.size(); i++) {

      // This works out to the sum of the earlier group sizes, which is the content position of
      // group i's first entry. Sizes 3, 2, 4 give 0, 3, 5.
      int sectionPos = cursor + i;

      sectionSizes.add(containers.get(i).getBuShous().size());
      // Group 0 has no inline header; the floating header shows it.
      if (i != 0) {
        sections.add(new IndexSectionedAdapter.Section(sectionPos, sectionNames[i] + getString(R.string.hua), containers.get(i).getBuShous().size()));
      }
      // The key is the adapter position just past group i's last entry. With sizes 3, 2, 4 the
      // headers sit at adapter 3 and 6, and the keys 3, 6, 11 map to groups 0, 1, 2.
      sectionIndexMap.put(containers.get(i).getBuShous().size() + sectionPos + i, i);

      // Subtracting i + 1 cancels the + i added to sectionPos on the next pass, so sectionPos
      // stays equal to the running sum of sizes.
      cursor = sectionPos + (containers.get(i).getBuShous().size() - i - 1);
    }

    IndexSectionedAdapter indexSectionedAdapter = new IndexSectionedAdapter(getActivity(), R.layout.index_section, R.id.section_text, R.id.section_index_sum, recyclerView, adapter);
    indexSectionedAdapter.setSections(sections.toArray(new IndexSectionedAdapter.Section[sections.size()]));

    recyclerView.setAdapter(indexSectionedAdapter);

    // Needs at least one container, since the floating header starts from group 0.
    floatSectionText.setText(sectionNames[0] + getString(R.string.hua));
    floatSectionSum.setText(containers.get(0).getBuShous().size() + "");


  }

  private void bindListeners() {
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position, View view) {

        // -1 is not a content position, so nothing changes.
        if (position == -1) {
          return;
        }
        if (selectedPosition > -1) {
          // The stored content position is turned into an adapter position. findViewByPosition
          // returns null when that row is off screen, so only a visible previous item is reset.
          View previous = layoutManager.findViewByPosition(((IndexSectionedAdapter) recyclerView.getAdapter()).toAdapterPosition(selectedPosition));
          if (previous != null && previous.findViewById(R.id.tv_index_0) != null) {
            previous.findViewById(R.id.tv_index_0).setBackgroundResource(R.drawable.gray_border_rectangle);
          }
        }

        view.findViewById(R.id.tv_index_0).setBackgroundResource(R.drawable.red_border_rectangle);

        ((IndexBushouFragment) getParentFragment()).showBushouList(buShous.get(position).getTxt(), buShous.get(position));

        // Stored as a content position and handed to the content adapter as well.
        selectedPosition = position;
        adapter.setSelectedPosition(selectedPosition);

      }
    });

    // 设置右侧快速导航栏触摸监听
    sideBar.setTextView(dialogText);
    //Acquire selected letter
    sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String s, int position) {
        // The adapter position of a group's first entry is the sizes of the earlier groups plus
        // one header for each earlier group, which is position itself. With sizes 3, 2, 4,
        // touching index 2 gives 5 + 2 = 7, just below the header at 6.
        int sum = 0;
        for (int i = 0; i < position; i++) {
          sum += sectionSizes.get(i);
        }
        // 该字母首次出现的位置
        recyclerView.scrollToPosition(position + sum);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position + sum, 0);

        floatSectionText.setText(sectionNames[position] + getString(R.string.hua));
        floatSectionSum.setText(containers.get(position).getBuShous().size() + "");

      }
    });

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();

        // Exact lookup: the floating header changes only when the top row is one of the map's
        // keys.
        Integer sectionIndex = sectionIndexMap.get(currentFirstVisible);

        if (sectionIndex != null && lastFirstVisible != currentFirstVisible) {
          sideBar.setIndexPosition(sectionIndex);
          floatSectionText.setText(sectionNames[sectionIndex] + getString(R.string.hua));
          floatSectionSum.setText(containers.get(sectionIndex).getBuShous().size() + "");
          lastFirstVisible = currentFirstVisible;
        }
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          int firstIndex = layoutManager.findFirstVisibleItemPosition();

          Set<Integer> keys = sectionIndexMap.keySet();

          // Keys ascend, so the first key at or past the top row picks that row's group. With keys
          // 3, 6, 11, top row 4 or 5 picks group 1 and top row 3 picks group 0.
          for (Integer key : keys) {
            if (firstIndex <= key) {
              sideBar.setIndexPosition(sectionIndexMap.get(key));
              floatSectionText.setText(sectionNames[sectionIndexMap.get(key)] + getString(R.string.hua));
              floatSectionSum.setText(containers.get(sectionIndexMap.get(key)).getBuShous().size() + "");
              break;
            }
          }
        }
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The view returns without data; the handler fills it once loadData has finished.
    rootView = inflater.inflate(R.layout.fragment_index, null);
    loadData();
    return rootView;
  }
}
