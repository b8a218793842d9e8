/*
 * Process-wide application object: on creation it publishes itself through a static instance,
 * applies the saved language and font settings, starts a background thread that clears Glide
 * caches, loads four typefaces from assets and opens the bundled lvdict.db database, and makes
 * sure a default favourites folder exists. Screens reach shared state through getInstance(): the
 * current collection, user info, the current activity and an active flag. Typeface spans are built
 * on first request and cached in static fields, and each span's font file is loaded once. The
 * public typeface fields stay null until the background thread assigns them.
 */
package com.cn.zennetro.xinhua_latuo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.style.StyleSpan;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.cn.zennetro.xinhua_latuo.common.CustomTypefaceSpan;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.mine.models.MyInfoRes;
import com.cn.zennetro.xinhua_latuo.utils.FontTypeUtil;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;
import com.cn.zennetro.xinhua_latuo.utils.db.CollectionDao;
import com.cn.zennetro.xinhua_latuo.utils.language.LanguageUtil;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;

import java.util.Date;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate; null until the framework has called it.
     */
    public static MyApplication instance;
    private boolean firstIn;
    /**
     * Filled by the thread started in initFonts, so a read soon after onCreate may see null; the
     * plain getters below do not wait for it.
     */
    public Typeface heiTypeface;
    public Typeface songTypeface;
    public Typeface openSansTypeface;
    public Typeface timesTypeface;
    /**
     * Static span caches shared by every caller, each created on first use by its getter.
     */
    private static CustomTypefaceSpan songSpan;
    private static CustomTypefaceSpan heiSpan;
    private static CustomTypefaceSpan timesSpan;
    /**
     * Typefaces behind the spans, loaded apart from the public fields above even where the asset
     * file is the same.
     */
    private Typeface songFont;
    private Typeface heiFont;
    private Typeface timesFont;
    private static StyleSpan italicSpan;
    /**
     * 当前收藏夹
     */
    public DetailCollections currentCollections;
    private CollectionDao collectionDao;
    private Activity currentActivity;
    public MyInfoRes userInfo;

    /**
     * Starts true and changes only through setActive.
     */
    private boolean active = true;

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the activity that last called setCurrentActivity, or null if none has.
     */
    public Context getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached and before
        // onCreate, so classes in them can be loaded afterwards.
        MultiDex.install(this);
    }

    public Typeface getHeiTypeface() {
        return heiTypeface;
    }

    public Typeface getOpenSansTypeface() {
        return openSansTypeface;
    }

    /**
     * Builds the span on the first call and returns that same object on every later call.
     */
    public CustomTypefaceSpan getTimesSpan() {
        if (timesSpan == null) {
            timesSpan = new CustomTypefaceSpan(loadTimesFont());
        }
        return timesSpan;
    }

    public Typeface getSongTypeface() {
        return songTypeface;
    }

    public CustomTypefaceSpan getSongSpan() {
        if (songSpan == null) {
            songSpan = new CustomTypefaceSpan(loadSongFont());
        }
        return songSpan;
    }

    /**
     * A single StyleSpan instance is handed to every caller.
     */
    public StyleSpan getItalicSpan() {
        if (italicSpan == null) {
            italicSpan = new StyleSpan(Typeface.ITALIC);
        }
        return italicSpan;
    }

    public Typeface getTimesTypeface() {
        return timesTypeface;
    }

    public CustomTypefaceSpan getHeiSpan() {
        if (heiSpan == null) {
            heiSpan = new CustomTypefaceSpan(loadHeiFont());
        }
        return heiSpan;
    }

    /**
     * Reads assets through instance, so it works only after onCreate; later calls return the
     * cached typeface.
     */
    private Typeface loadHeiFont() {
        if (heiFont == null) {
            heiFont = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/STXihei_CP.ttf");
        }
        return heiFont;
    }

    private Typeface loadSongFont() {
        if (songFont == null) {
            songFont = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/STShuSong_CP.ttf");
        }
        return songFont;
    }

    private Typeface loadTimesFont() {
        if (timesFont == null) {
            timesFont = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "font/TimesNewRoman.ttf");
        }
        return timesFont;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because steps below, such as initLanguage, read instance.
        instance = this;
        // 数据库操作对象
        collectionDao = CollectionDao.getInstance(this);
        // Same preference file and key that SplashActivity sets to false after the first launch;
        // defaults to true when absent.
        firstIn = instance.getSharedPreferences("first_in", MODE_PRIVATE).getBoolean("first", true);
        // 语言选择
        initLanguage();
        // 字体设置
        initFontType();
        // 初始化字体文件
        initFonts();
        // 收藏夹
        if ((currentCollections = collectionDao.getDefaultCollectionFile()) == null) {
            currentCollections = createDefaultCollections();
        }
    }

    /**
     * 初始化字体文件
     */
    private void initFonts() {
        // Glide clears its memory cache on the main thread, but its disk cache must be cleared off
        // the main thread, which is why the disk call sits inside the new thread.
        Glide.get(instance).clearMemory();

        // 初始化字体文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(instance).clearDiskCache();
                heiTypeface = Typeface.createFromAsset(getAssets(), "font/STXihei_CP.ttf");
                timesTypeface = Typeface.createFromAsset(getAssets(), "font/TimesNewRoman.ttf");
                openSansTypeface = Typeface.createFromAsset(getAssets(), "font/OpenSans_Regular.ttf");
                songTypeface = Typeface.createFromAsset(getAssets(), "font/STShuSong_CP.ttf");
                // Sets up the asset database manager and then requests lvdict.db, so the first
                // open happens off the main thread.
                AssetsDatabaseManager.initManager(getApplicationContext());
                AssetsDatabaseManager.getManager().getDatabase("lvdict.db");
            }
        }).start();
    }

    /**
     * 应用语言设置
     */
    private void initLanguage() {
        String language = SpUtil.getInstance(this).getString("language");
        // Before Android N the saved locale is pushed into the resources here; from N on this
        // method applies nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.updateLocale(instance, language);
        }
    }

    /**
     * 应用字体设置
     */
    private void initFontType() {
        FontTypeUtil.init(this);
    }

    /**
     * 创建默认收藏夹
     */
    public DetailCollections createDefaultCollections() {
        // Builds the default folder with id 0, the localized name, the current time, setC given 0,
        // default and selected flags set, stores it through collectionDao and returns it.
        DetailCollections defCollections = new DetailCollections();
        defCollections.setId(0);
        defCollections.setName(instance.getResources().getString(R.string.default_collection_jar));
        long ctm = System.currentTimeMillis();
        Date curDate = new Date(ctm);
        defCollections.setAddTime(curDate);
        defCollections.setC(0);
        defCollections.setIsDefault(1);
        defCollections.setFlag(true);
        defCollections.setSelected(true);
        collectionDao.addCollectionFile(defCollections);
        return defCollections;
    }
}
