/*
 * Shows a browsable HSK word list grouped under letter headers, with a letter side bar, a floating
 * section header and a level filter. A background thread reads two JSON assets from the app's
 * assets: one grouped by letter and one grouped by level. It flattens the letter groups into the
 * rows that the list adapter shows. Three parallel lists, words, sectionPositions and
 * modelIndexes, tie list rows to side-bar sections, and every listener reads them. The level
 * filter rebuilds those lists in place from the level groups and then refreshes the adapter and
 * the side bar.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnHSKItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnTouchingLetterChangedListener;
import com.cn.zennetro.xinhua_latuo.mine.adapters.CategoriesAdapter;
import com.cn.zennetro.xinhua_latuo.mine.adapters.HSKAdapter;
import com.cn.zennetro.xinhua_latuo.mine.models.Category;
import com.cn.zennetro.xinhua_latuo.mine.models.HSKModel;
import com.cn.zennetro.xinhua_latuo.mine.models.HSKWord;
import com.cn.zennetro.xinhua_latuo.search.activies.SearchActivity;
import com.cn.zennetro.xinhua_latuo.views.SideBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HSKActivity extends BaseActivity  {

    /**
     * dictList shows the words; categoryList shows the level choices inside categoryPanel.
     */
    private RecyclerView dictList,categoryList;

    /**
     * floatSectionText and floatSectionSum form the pinned header for the section at the top of
     * the list, showing its title and its entry count.
     */
    private TextView categoryToggle,floatSectionText,floatSectionSum,dialogText;

    private ImageView backButton;

    private FrameLayout categoryPanel;
    private CategoriesAdapter categoriesAdapter;
    private HSKAdapter hskAdapter;
    private SideBar sideBar;

    /**
     * Flat rows shown by hskAdapter. Type 0 rows are letter headers and type 1 rows are entries.
     * The adapter is built on this same list, so it is changed in place and never replaced.
     */
    private List<HSKWord> words = new ArrayList<>();
    /**
     * Both are written by the loader thread. levelModels stays null until the level file has been
     * mapped, and that null gates the category filter.
     */
    private ArrayList<HSKModel> letterModels,levelModels;
    private Context context;
    private List<Category> categories = new ArrayList<>();
    /**
     * Maps level codes found in the JSON ("0" to "6" and "7-9") to the localized category titles.
     */
    private Map<String,String> levelTitles = new HashMap<>();
    /**
     * In filtered mode, the entry count of the first group. That group has no header row to hold
     * its count.
     */
    private int groupCount = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Side-bar labels. Index k here matches index k in sectionPositions.
     */
    private String[] indexLetters;
    /**
     * For each section k, the row index of its first entry. The header row sits just before it,
     * and the first section has no header.
     */
    private List<Integer> sectionPositions = new ArrayList<Integer>();
    /**
     * For each row in words, the section index it belongs to, so it always has the same size as
     * words.
     */
    private List<Integer> modelIndexes = new ArrayList<Integer>();
    private int pendingIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before bindListeners, because listeners are set on the adapters it
        // creates. It also fills levelTitles, which the loader thread reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_s_k);
        // Set before initView, because the adapters and layout manager are built with it.
        context = this;
        initView();
        bindListeners();
        loadAssetData();
    }

    /**
     * Builds the full letter-grouped list off the main thread, in local lists that the UI thread
     * then hands to words, sectionPositions and modelIndexes before the adapter notify and the
     * view updates.
     */
    private void loadAssetData() {
        new Thread() {
            public void run() {
                super.run();
                // Local lists keep half-built data away from the UI thread until the handover in
                // runOnUiThread.
                final List<HSKWord> rows = new ArrayList<>();
                final List<Integer> starts = new ArrayList<>(), sections = new ArrayList<>();
                HSKActivity.this.letterModels = new ArrayList<>();
                StringBuilder result = new StringBuilder();
                try {

                    // The whole asset is read into one string; line breaks are dropped, which JSON
                    // parsing does not need.
                    InputStreamReader is = new InputStreamReader(getResources().getAssets().open("HSK_R_LETTER.json"));
                    BufferedReader br = new BufferedReader(is);

                    String line;
                    while ((line = br.readLine()) != null) {
                        result.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HSKActivity.this.letterModels.addAll(JSON.parseArray(result.toString(), HSKModel.class));
                int count = 0;
                // Worked example: group 0 has 3 entries and group 1 has 2. Rows 0 to 2 are group
                // 0's entries, row 3 is group 1's header, and rows 4 to 5 are its entries. That
                // gives starts [0, 4] and sections [0, 0, 0, 1, 1, 1].
                for (int i = 0; i < HSKActivity.this.letterModels.size(); i++) {
                    // Group 0 gets no header row because the floating header shows its title while
                    // the list is at the top.
                    if (i != 0) {
                        HSKWord word = new HSKWord();
                        word.setType(0);
                        word.setEntry(HSKActivity.this.letterModels.get(i).getName());
                        // The header's No holds its group's entry count, which the floating header
                        // reads back later.
                        word.setNo(HSKActivity.this.letterModels.get(i).getEntityList().size() + "");
                        rows.add(word);
                        sections.add(i);
                        count++;
                        // count is taken after the header has been counted, so the start points at
                        // the first entry and not at the header row.
                        starts.add(count);
                    } else {
                        starts.add(0);
                    }
                    for (int j = 0; j < HSKActivity.this.letterModels.get(i).getEntityList().size(); j++) {
                        HSKActivity.this.letterModels.get(i).getEntityList().get(j).setType(1);
                        HSKActivity.this.letterModels.get(i).getEntityList().get(j).setParent(HSKActivity.this.letterModels.get(i).getName());
                        // The level code is replaced by its title here. A code missing from
                        // levelTitles becomes null. Later passes must not map it again.
                        HSKActivity.this.letterModels.get(i).getEntityList().get(j).setLevel(HSKActivity.this.levelTitles.get(HSKActivity.this.letterModels.get(i).getEntityList().get(j).getLevel()));
                        rows.add(HSKActivity.this.letterModels.get(i).getEntityList().get(j));
                        sections.add(i);
                        count++;
                    }
                }

                // Views and the adapter's list are only touched on the main thread, so the
                // prepared rows are handed over there before notifyDataSetChanged.
                HSKActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        HSKActivity.this.words.addAll(rows);
                        HSKActivity.this.sectionPositions.addAll(starts);
                        HSKActivity.this.modelIndexes.addAll(sections);
                        HSKActivity.this.hskAdapter.notifyDataSetChanged();
                        // Needs at least one letter group in the asset.
                        HSKActivity.this.floatSectionText.setText(HSKActivity.this.letterModels.get(0).getName());
                        HSKActivity.this.floatSectionSum.setText(HSKActivity.this.letterModels.get(0).getEntityList().size() + "");
                        HSKActivity.this.indexLetters = new String[HSKActivity.this.letterModels.size()];
                        for (int i = 0; i < HSKActivity.this.letterModels.size(); i++) {
                            HSKActivity.this.indexLetters[i] = HSKActivity.this.letterModels.get(i).getName();
                        }
                        // The side-bar labels follow the letterModels order, so side-bar index i,
                        // sectionPositions index i and letterModels index i all refer to the same
                        // group.
                        HSKActivity.this.sideBar.setIndexesWithFlag(HSKActivity.this.indexLetters, true);
                        HSKActivity.this.sideBar.setTextView(HSKActivity.this.dialogText);
                    }
                });
                final ArrayList<HSKModel> levelModels = new ArrayList<>();
                StringBuilder result2 = new StringBuilder();
                try {

                    InputStreamReader is = new InputStreamReader(getResources().getAssets().open("HSK_R_LEVEL.json"));
                    BufferedReader br = new BufferedReader(is);

                    String line;
                    while ((line = br.readLine()) != null) {
                        result2.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Per-level models are read second. Only the level filter in the category click
                // handler uses them; they reach it on the UI thread once mapped.
                levelModels.addAll(JSON.parseArray(result2.toString(), HSKModel.class));
                for (HSKModel model : levelModels) {
                    for (HSKWord levelWord : model.getEntityList()) {
                        levelWord.setLevel(HSKActivity.this.levelTitles.get(levelWord.getLevel()));
                    }
                }
                // This is posted after the letter handover, and main-thread posts run in order. So
                // by the time levelModels is non-null on the UI thread, words and the other lists
                // are already filled.
                HSKActivity.this.runOnUiThread(() -> HSKActivity.this.levelModels = levelModels);

            }
        }.start();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categoryToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only shows or hides the category panel; choosing a category happens
                // in the adapter listener below.
                if (categoryPanel.getVisibility() == View.VISIBLE) {
                    HSKActivity.this.categoryPanel.setVisibility(View.GONE);
                } else {
                    HSKActivity.this.categoryPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        categoriesAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Until loading has handed over both lists there is nothing to filter.
                if (HSKActivity.this.levelModels == null) {
                    return;
                }
                // Only one category is selected at a time: all are cleared, then the tapped one is
                // set.
                HSKActivity.this.categoryToggle.setText(HSKActivity.this.categories.get(position).getTitle());
                for (int i = 0; i < HSKActivity.this.categories.size(); i++) {
                    HSKActivity.this.categories.get(i).setSelected(false);
                }
                HSKActivity.this.categories.get(position).setSelected(true);
                HSKActivity.this.categoriesAdapter.notifyDataSetChanged();
                HSKActivity.this.categoryPanel.setVisibility(View.GONE);
                // The lists are cleared in place because hskAdapter holds words. The adapter is
                // told only after they are rebuilt, at the end of this handler.
                HSKActivity.this.words.clear();
                HSKActivity.this.sectionPositions.clear();
                HSKActivity.this.modelIndexes.clear();
                // The mode is chosen by comparing title strings. The other listeners use the same
                // test on categoryToggle's text, which was just set above.
                if (HSKActivity.this.getResources().getString(R.string.all).equals(HSKActivity.this.categories.get(position).getTitle())) {
                    int i, j, count = 0;
                    // Rebuilds exactly the layout the loader made. Levels are not mapped again
                    // because the entries already hold titles, and mapping them twice would turn
                    // them into null.
                    for (i = 0; i < HSKActivity.this.letterModels.size(); i++) {
                        if (i != 0) {
                            HSKWord word = new HSKWord();
                            word.setType(0);
                            word.setEntry(HSKActivity.this.letterModels.get(i).getName());
                            word.setNo(HSKActivity.this.letterModels.get(i).getEntityList().size() + "");
                            HSKActivity.this.words.add(word);
                            HSKActivity.this.modelIndexes.add(i);
                            count++;
                            HSKActivity.this.sectionPositions.add(count);
                        } else {
                            HSKActivity.this.sectionPositions.add(0);
                        }
                        for (j = 0; j < HSKActivity.this.letterModels.get(i).getEntityList().size(); j++) {
                            HSKActivity.this.letterModels.get(i).getEntityList().get(j).setType(1);
                            HSKActivity.this.letterModels.get(i).getEntityList().get(j).setParent(HSKActivity.this.letterModels.get(i).getName());
                            HSKActivity.this.words.add(HSKActivity.this.letterModels.get(i).getEntityList().get(j));
                            HSKActivity.this.modelIndexes.add(i);
                            count++;
                        }
                    }
                    // Resets the floating header to group 0, since the list is scrolled to the top
                    // below.
                    HSKActivity.this.floatSectionSum.setText(HSKActivity.this.letterModels.get(0).getEntityList().size() + "");
                    HSKActivity.this.floatSectionText.setText(HSKActivity.this.letterModels.get(0).getName());
                    HSKActivity.this.indexLetters = new String[HSKActivity.this.letterModels.size()];
                    for (i = 0; i < HSKActivity.this.letterModels.size(); i++) {
                        HSKActivity.this.indexLetters[i] = HSKActivity.this.letterModels.get(i).getName();
                    }
                } else {
                    List<HSKWord> wordList = new ArrayList<>();
                    for (int j = 0; j < HSKActivity.this.levelModels.size(); j++) {
                        // Level group names are codes, so each one is mapped through levelTitles
                        // before being compared with the tapped title.
                        if (HSKActivity.this.categories.get(position).getTitle().equals(HSKActivity.this.levelTitles.get(HSKActivity.this.levelModels.get(j).getName()))) {
                            wordList.addAll(HSKActivity.this.levelModels.get(j).getEntityList());
                        }
                    }
                    // Group the level's words by the first letter of their pinyin, inserting a header per letter
                    int count = 0, count2 = 0, count3 = 0;
                    List<String> letters = new ArrayList<>();
                    HSKWord word = new HSKWord();
                    // Starts as the full size, so if every word shares one initial the first
                    // group's count is simply all the words.
                    HSKActivity.this.groupCount = wordList.size();
                    // Worked example for initials a, a, b: m=0 puts the first a at row 0. m=1
                    // makes count 1 and puts the second a at row 1. m=2 sets groupCount to 2,
                    // makes count 3, puts header B at row 2 and b at row 3, and adds 3 to
                    // sectionPositions.
                    for (int m = 0; m < wordList.size(); m++) {
                        if (m != 0) {
                            count++;
                            // Groups are runs of consecutive words with the same initial, so the
                            // order of the level's entity list decides the groups. Each word needs
                            // at least one key id with a non-empty pinyin.
                            if (!wordList.get(m - 1).getKeyIds().get(0).getDpinyin().substring(0, 1).equals(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1))) {
                                if (count3 == 0) {
                                    // Group 0 covers rows 0 to m-1, so its size is m. This is
                                    // recorded only at the first change of initial.
                                    HSKActivity.this.groupCount = m;
                                }
                                count3++;
                                count++;
                                word = new HSKWord();
                                word.setType(0);
                                word.setEntry(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                                HSKActivity.this.words.add(word);
                                HSKActivity.this.modelIndexes.add(count3);
                                wordList.get(m).setType(1);
                                wordList.get(m).setParent(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                                HSKActivity.this.words.add(wordList.get(m));
                                HSKActivity.this.modelIndexes.add(count3);
                                // count now points past the header to the first entry, matching
                                // the sectionPositions layout the loader uses.
                                HSKActivity.this.sectionPositions.add(count);
                                count2 = 1;

                                letters.add(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                            } else {
                                count2++;
                                wordList.get(m).setType(1);
                                wordList.get(m).setParent(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                                HSKActivity.this.words.add(wordList.get(m));
                                HSKActivity.this.modelIndexes.add(count3);
                            }
                            // Keeps the current header's No equal to its group's running count.
                            // Before the first header exists, this writes to a word that is never
                            // added to the list.
                            word.setNo(count2 + "");
                        } else {
                            // The first word goes in at row 0 with no header, like group 0 in the
                            // letter layout.
                            HSKActivity.this.sectionPositions.add(0);
                            HSKActivity.this.modelIndexes.add(0);

                            letters.add(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                            wordList.get(m).setType(1);
                            wordList.get(m).setParent(wordList.get(m).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                            HSKActivity.this.words.add(wordList.get(m));
                        }
                        // This is set inside the loop, so for an empty level the floating header
                        // keeps its old text.
                        HSKActivity.this.floatSectionSum.setText(HSKActivity.this.groupCount + "");
                        HSKActivity.this.floatSectionText.setText(wordList.get(0).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                    }
                    // The letters are collected in group order, so label k matches
                    // sectionPositions k and section index k in modelIndexes.
                    HSKActivity.this.indexLetters = new String[letters.size()];
                    for (int k = 0; k < letters.size(); k++) {
                        HSKActivity.this.indexLetters[k] = letters.get(k);
                    }
                }
                HSKActivity.this.sideBar.setIndexesWithFlag(HSKActivity.this.indexLetters, true);
                // Highlights the first label, matching the scroll to the top below.
                HSKActivity.this.sideBar.setIndexPosition(0);
                HSKActivity.this.hskAdapter.notifyDataSetChanged();
                HSKActivity.this.dictList.scrollToPosition(0);
            }
        });
        categoryPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSKActivity.this.categoryPanel.setVisibility(View.GONE);
            }
        });
        hskAdapter.setOnItemClickListener(new OnHSKItemClickListener() {
            @Override
            public void onThirdItemClick(String wordId, View v) {
                // The third and fourth item clicks both open SearchActivity with the tapped
                // wordId. The first and second are ignored.
                Intent intent = new Intent(HSKActivity.this.context, SearchActivity.class);
                intent.putExtra("wordId", wordId);
                intent.putExtra("searchType", 10);
                HSKActivity.this.startActivity(intent);
            }

            @Override
            public void onFourthItemClick(String wordId, View v) {
                Intent intent = new Intent(HSKActivity.this.context, SearchActivity.class);
                intent.putExtra("wordId", wordId);
                intent.putExtra("searchType", 10);
                HSKActivity.this.startActivity(intent);
            }

            @Override
            public void onFirstItemClick(String wordId, View v) {

            }

            @Override
            public void onSecondItemClick(String wordId, View v) {

            }

        });
        sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // Scrolls to the section's first entry. scrollToPositionWithOffset with 0 then
                // pins that row to the top edge, so its header sits just above it, under the
                // floating header.
                HSKActivity.this.dictList.scrollToPosition(HSKActivity.this.sectionPositions.get(position));
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) HSKActivity.this.dictList.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(HSKActivity.this.sectionPositions.get(position), 0);
                // In the full letter listing, the section index is also the letterModels index, so
                // the group's name and size come straight from it.
                if (HSKActivity.this.getResources().getString(R.string.all).equals(HSKActivity.this.categoryToggle.getText())) {
                    HSKActivity.this.floatSectionSum.setText(HSKActivity.this.letterModels.get(position).getEntityList().size() + "");
                    HSKActivity.this.floatSectionText.setText(HSKActivity.this.letterModels.get(position).getName());
                } else {
                    // For sections after the first, the row before the first entry is the header,
                    // which holds the initial and the count. Section 0 has no header, so the
                    // values come from groupCount and the first row's pinyin.
                    int index = HSKActivity.this.sectionPositions.get(position);
                    if (index > 0) {
                        HSKActivity.this.floatSectionSum.setText(HSKActivity.this.words.get(index - 1).getNo());
                        HSKActivity.this.floatSectionText.setText(HSKActivity.this.words.get(index - 1).getEntry());
                    } else {
                        HSKActivity.this.floatSectionSum.setText(HSKActivity.this.groupCount + "");
                        HSKActivity.this.floatSectionText.setText(HSKActivity.this.words.get(0).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                    }
                }
            }
        });

        dictList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The top visible row is mapped to its section through modelIndexes, keeping the
                // side-bar highlight in step on every state change.
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int index2 = HSKActivity.this.modelIndexes.get(index);
                if (index2 >= 0) {
                    HSKActivity.this.sideBar.setIndexPosition(index2);
                }
                // The floating header text changes only when scrolling stops, not while it is
                // moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (HSKActivity.this.getResources().getString(R.string.all).equals(HSKActivity.this.categoryToggle.getText())) {
                        HSKActivity.this.floatSectionSum.setText(HSKActivity.this.letterModels.get(index2).getEntityList().size() + "");
                        HSKActivity.this.floatSectionText.setText(HSKActivity.this.letterModels.get(index2).getName());
                    } else {

                        // position is the first entry of the top section. The branch below then
                        // takes the title and count from that section's header row, or from
                        // groupCount for section 0.
                        int position = HSKActivity.this.sectionPositions.get(index2);
                        HSKActivity.this.floatSectionSum.setText(HSKActivity.this.words.get(position).getNo());
                        HSKActivity.this.floatSectionText.setText(HSKActivity.this.words.get(position).getEntry());
                        if (position > 0) {
                            HSKActivity.this.floatSectionSum.setText(HSKActivity.this.words.get(position - 1).getNo());
                            HSKActivity.this.floatSectionText.setText(HSKActivity.this.words.get(position - 1).getEntry());
                        } else {
                            HSKActivity.this.floatSectionSum.setText(HSKActivity.this.groupCount + "");
                            HSKActivity.this.floatSectionText.setText(HSKActivity.this.words.get(0).getKeyIds().get(0).getDpinyin().substring(0, 1).toUpperCase());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initView() {
        // Binds views, builds the category list and the level-code map, and creates both adapters.
        // All of this must happen before bindListeners and loadAssetData.
        backButton = (ImageView) findViewById(R.id.iv_hsk_dic_back);
        categoryToggle = (TextView) findViewById(R.id.tv_hsk_ca);
        dictList = (RecyclerView) findViewById(R.id.rv_hsk_dic_list);
        categoryPanel = (FrameLayout) findViewById(R.id.fl_ca);
        categoryList = (RecyclerView) findViewById(R.id.rv_hsk_ca);
        floatSectionText = (TextView) findViewById(R.id.float_section_text);
        floatSectionSum = (TextView) findViewById(R.id.float_section_sum);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        dialogText = (TextView) findViewById(R.id.tv_dialog);
        // Order matters: the category at position p is the one the filter handler reads. "All"
        // starts selected, matching the letter layout the loader builds.
        categories.add(new Category(true, getResources().getString(R.string.all)));
        categories.add(new Category(false, getResources().getString(R.string.level1)));
        categories.add(new Category(false, getResources().getString(R.string.level2)));
        categories.add(new Category(false, getResources().getString(R.string.level3)));
        categories.add(new Category(false, getResources().getString(R.string.level4)));
        categories.add(new Category(false, getResources().getString(R.string.level5)));
        categories.add(new Category(false, getResources().getString(R.string.level6)));
        categories.add(new Category(false, getResources().getString(R.string.level7_9)));
        // "0" maps to the all title. Level entries with that code take the same title as the all
        // category.
        levelTitles.put("0", getResources().getString(R.string.all));
        levelTitles.put("1", getResources().getString(R.string.level1));
        levelTitles.put("2", getResources().getString(R.string.level2));
        levelTitles.put("3", getResources().getString(R.string.level3));
        levelTitles.put("4", getResources().getString(R.string.level4));
        levelTitles.put("5", getResources().getString(R.string.level5));
        levelTitles.put("6", getResources().getString(R.string.level6));
        levelTitles.put("7-9", getResources().getString(R.string.level7_9));
        categoriesAdapter = new CategoriesAdapter(context, categories);
        // This layout manager belongs to the category list; dictList gets its own below, which the
        // side-bar listener casts back.
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(categoriesAdapter);

        // The adapter shares the words list, so the loader and the filter must change words in
        // place for the adapter to see their rows.
        hskAdapter = new HSKAdapter(context, words);
        dictList.setLayoutManager(new LinearLayoutManager(context));
        dictList.setAdapter(hskAdapter);
    }

    @Override
    public void onDestroy() {
        // No extra cleanup; the loader thread is not stopped here.
        super.onDestroy();
    }
}
