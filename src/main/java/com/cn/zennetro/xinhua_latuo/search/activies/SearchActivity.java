/*
 * Search screen that turns typed text into result fragments stacked in search_container. onCreate
 * reads the launch extras, copies the MyApplication active flag into hanMode, binds views, picks
 * the first content from searchType and wires listeners. Each accepted edit stores the trimmed
 * text in searchText and schedules message 1002 on MyHandler 500 ms later; when it fires, search
 * picks SearchHanZiFragment, SearchPinYinFragment or SearchLvFragment from hanMode and the text.
 * showFragment puts every fragment on the back stack, and both back paths pop one entry while more
 * than one remains, otherwise finish.
 */
package com.cn.zennetro.xinhua_latuo.search.activies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.appendix.AppendixActivity;
import com.cn.zennetro.xinhua_latuo.index.activities.IndexActivity;
import com.cn.zennetro.xinhua_latuo.search.fragments.DetailFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchHanZiFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchLvFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchMainFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchPinYinFragment;
import com.cn.zennetro.xinhua_latuo.search.fragments.SearchVoiceFragment;
import com.cn.zennetro.xinhua_latuo.utils.StringTypeCheckUtil;
import com.cn.zennetro.xinhua_latuo.utils.db.SearchHistoryDao;

import java.lang.ref.WeakReference;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private SearchLvFragment lvFragment;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView appendixButton;
    private ImageView clearButton;
    private EditText searchInput;
    private RelativeLayout noResultLayout;
    private String searchText;

    private Fragment currentFragment;
    /**
     * Captures the activity itself as the Context used for intents, string resources, system
     * services and the history DAO.
     */
    private Context context = SearchActivity.this;
    private TextView languageView;
    /**
     * Mirrors the MyApplication active flag: read from it in onCreate and flipped together with it
     * by the language label; true routes search to the hanzi or pinyin fragment, false to
     * SearchLvFragment.
     */
    private boolean hanMode;
    private SearchHanZiFragment hanZiFragment;
    private SearchPinYinFragment pinYinFragment;
    private String languageHanType;
    private int searchType;

    /**
     * Request code passed to startActivityForResult when CameraActivity is launched.
     */
    private final int cameraRequestCode = 100;
    private final int secondRequestCode = 101;
    private String wordId;
    private int catType;
    private boolean chinese;
    public SearchHistoryDao searchHistoryDao;
    /**
     * Built during field initialization, so the no-argument Handler binds to the looper of the
     * thread constructing the activity, normally the main thread, where the delayed 1002 message
     * is delivered.
     */
    public MyHandler handler = new MyHandler(SearchActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //历史记录数据库
        searchHistoryDao = SearchHistoryDao.getInstance(context);

        fragmentManager = getSupportFragmentManager();
        // Missing extras fall back to 0 for searchType and catType and true for isChinese; wordId
        // is null when absent.
        searchType = getIntent().getIntExtra("searchType",0);
        languageHanType = getIntent().getStringExtra("language_han_type");
        chinese = getIntent().getBooleanExtra("isChinese", true);
        if (MyApplication.getInstance().isActive()) {
            hanMode = true;
        } else {
            hanMode = false;
        }
        wordId = getIntent().getStringExtra("wordId");
        catType = getIntent().getIntExtra("catType",0);
        // Views must be bound first, because initView and setListeners both dereference
        // languageView, searchInput and the buttons.
        bindViews();
        initView();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // searchType 10 opens DetailFragment for wordId with type 3 when catType is 4, else 1; 1
        // only hides the keyboard, since currentFragment is still null; 2 launches CameraActivity;
        // any other value, including the default 0, shows SearchMainFragment as the first back
        // stack entry.
        if (searchType == 10) {
            if (catType == 4) {
                showDetail(wordId,3);
            } else {
                showDetail(wordId,1);
            }
        } else if (searchType == 1) {
            hideVoiceSearch();
        } else if (searchType == 2) {
            startActivityForResult(new Intent(context, CameraActivity.class), cameraRequestCode);
        } else {
            currentFragment = new SearchMainFragment();
            showFragment(currentFragment);
        }
        // The label follows hanMode, so it names the mode that search will use.
        if (hanMode) {
            languageView.setText(context.getText(R.string.language_han));
        } else {
            languageView.setText(context.getText(R.string.language_lv));
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_search_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        appendixButton = (ImageView) findViewById(R.id.iv_appendix);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchInput = (EditText) findViewById(R.id.et_search_content);
        languageView = (TextView) findViewById(R.id.tv_language);
        noResultLayout = (RelativeLayout) findViewById(R.id.re_no_result);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        appendixButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        languageView.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // The clear button shows once the trimmed text is non-empty and hides when it is
                // empty, so whitespace-only input counts as empty.
                if (content.length() > 0 && clearButton.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.VISIBLE);
                } else  if (content.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(content)) { //输入框内还没有输入拉丁字
                    // a search still pending for the text just cleared is dropped
                    handler.removeMessages(1002);
                    return;
                }
                // Stored before the check below because the delayed message carries no text;
                // search reads this field when the message fires.
                searchText = content;
                // Text of any of the four accepted kinds hides the no-result view and schedules a
                // search; any other text shows that view and schedules nothing new.
                if (StringTypeCheckUtil.isAllLetters(searchText) || StringTypeCheckUtil.isAllChinese(searchText)|| StringTypeCheckUtil.isPinyinWithTones(searchText) || StringTypeCheckUtil.isLatvianLetters(searchText)) {
                    noResultLayout.setVisibility(View.GONE);
                    // Restarting the delay debounces typing: with n, i, h typed less than 500 ms
                    // apart, the two earlier messages are removed and a single search runs for
                    // "nih", 500 ms after the last key.
                    if (handler.hasMessages(1002)) {
                        handler.removeMessages(1002);
                    }
                    // 发出延时500毫秒的搜索
                    handler.sendEmptyMessageDelayed(1002, 500);
                } else {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send action, where event may be null, or an Enter key. For key
                // events only ACTION_UP acts, so one press isn't handled twice. The action only
                // hides the keyboard; the search itself comes from the debounced text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 先隐藏键盘
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        String originSearchText = searchInput.getText().toString().trim();
                        // Empty input is still reported as handled by returning true.
                        if (TextUtils.isEmpty(originSearchText)) {
                            return true;
                        }

                        if (StringTypeCheckUtil.extractChineseChars(originSearchText).length()> 2) {
                            hideKeyboard();
                        }
                        hideKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void removeVoiceFragment() {
        // Only a SearchVoiceFragment is removed; commitAllowingStateLoss lets this run even after
        // state is saved, at the cost that the removal may be lost on restore.
        if (currentFragment instanceof SearchVoiceFragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(currentFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void hideVoiceSearch() {
        removeVoiceFragment();
        // getSystemService can return null, so the keyboard is hidden only when a manager is
        // available.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    private void showVoiceSearch() {
        removeVoiceFragment();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            searchInput.requestFocus();
            imm.showSoftInput(searchInput, 0);
        }
    }

    /**
     * A static class holds no implicit reference to the activity; the weak reference lets a
     * finished activity be collected while a delayed 1002 message is still queued, and messages
     * arriving after that are dropped.
     */
    public static class MyHandler extends Handler {
        public WeakReference<SearchActivity> activityRef;

        public MyHandler(SearchActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SearchActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleSearchMessage(msg);
            }

            super.handleMessage(msg);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_back:
                // More than one entry means a fragment sits above the first. Clearing the text
                // first also cancels any pending 1002 search through the watcher; then the top
                // fragment is popped. With one entry or none the screen finishes.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    searchInput.setText("");
                    fragmentManager.popBackStackImmediate();
                    clearFragmentRefs();
                } else {
                    finish();
                }
                break;
            case R.id.iv_more:
                Intent indexIntent = new Intent(context, IndexActivity.class);
                indexIntent.putExtra("indexPosition", 0);
                startActivity(indexIntent);
                break;
            case R.id.iv_appendix:
                Intent intent = new Intent(context, AppendixActivity.class);
                intent.putExtra("path", "pdf_path");
                startActivity(intent);
                break;
            case R.id.iv_clear:
                // setText(null) reaches afterTextChanged as empty text, which also removes any
                // pending 1002 search.
                clearButton.setVisibility(View.GONE);
                searchInput.setText(null);
                break;
            case R.id.tv_language:
                // The flag and hanMode flip together so they stay equal; the current untrimmed
                // text is then searched again so the results move to the other mode. Empty input
                // only changes the label.
                if (MyApplication.getInstance().isActive()) {
                    languageView.setText("LV");
                    hanMode = false;
                    MyApplication.getInstance().setActive(false);
                } else {
                    languageView.setText("汉");
                    hanMode = true;
                    MyApplication.getInstance().setActive(true);
                }
                String query = searchInput.getText().toString();
                if (TextUtils.isEmpty(query)) {
                    return;
                }
                search(query);
                break;
            default:
        }
    }

    /**
     * Only what 1002 triggers a search, and it uses the latest searchText; MyHandler ignores the
     * return value.
     */
    private boolean handleSearchMessage(Message msg) {
        if (msg.what == 1002) {
            search(searchText);
        }
        return false;
    }

    private void search(String query) {
        // All three references are reset, so the branches below start from null and create a new
        // fragment through newInstance, which showFragment pushes onto the back stack.
        clearFragmentRefs();
        // In han mode, all-Chinese text goes to SearchHanZiFragment and hides the keyboard, while
        // other text goes to SearchPinYinFragment and leaves it open; outside han mode every query
        // goes to SearchLvFragment.
        if (hanMode) {
            if (StringTypeCheckUtil.isAllChinese(query)) {
                if (hanZiFragment == null) {
                    hanZiFragment = SearchHanZiFragment.newInstance(query);
                    showFragment(hanZiFragment);
                } else {
                    hanZiFragment.search(query);
                }
                hideKeyboard();
            } else {
                if (pinYinFragment == null) {
                    pinYinFragment = SearchPinYinFragment.newInstance(query, hanMode);
                    showFragment(pinYinFragment);
                } else {
                    pinYinFragment.updatePinyin(query);
                }

            }
        } else {
            if (lvFragment == null) {
                lvFragment = SearchLvFragment.newInstance(query, hanMode);
                showFragment(lvFragment);
            } else {
                lvFragment.search(query);
            }
        }
    }

    private void clearFragmentRefs() {
        hanZiFragment = null;
        pinYinFragment = null;
        lvFragment = null;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button, but the input is kept: with [main, result] back pops to
        // main, and with only [main] the activity finishes.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
            clearFragmentRefs();
        } else {
            finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 搜索result
     */
    public void showDetail(String word_id, int type) {
        // type is forwarded to DetailFragment.newInstance; initView passes 3 when catType is 4,
        // else 1.
        DetailFragment fragment;
        if (searchType == 10) {
            fragment = DetailFragment.newInstance(word_id, type);
        } else {
            fragment = DetailFragment.newInstance(word_id, type);
        }
        showFragment(fragment);
    }

    /**
     * Pushes f onto search_container as a new back stack entry named by its class. Before that, a
     * non-detail fragment trims the stack to its first entry: with [main, pinyin], a new
     * SearchHanZiFragment pops pinyin and yields [main, hanZi], while a DetailFragment stacks on
     * top as [main, pinyin, detail], so back returns to the results.
     */
    private void showFragment(Fragment f) {
        // Pop back to the first entry unless a detail page is being shown
        while (fragmentManager.getBackStackEntryCount() > 1 && !(f instanceof DetailFragment)) {
            fragmentManager.popBackStackImmediate();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // add rather than replace keeps earlier fragments in the container beneath the new one;
        // popping this entry removes only the fragment it added.
        ft.add(R.id.search_container, f);
        ft.addToBackStack(f.getClass().getName());
        // commitAllowingStateLoss avoids an IllegalStateException when this runs after state has
        // been saved, for example from the delayed search message.
        ft.commitAllowingStateLoss();
    }
}
