/*
 * Displays one appendix PDF from assets, chosen by the "path" extra, with its title and a page
 * counter. onCreate reads the extra and binds the title and back views before initView, which maps
 * the two known asset paths to titles and starts the PDFView load with this activity as page, load
 * and error listener. onPageChanged stores the page and writes a 1-based "n/total" label. onResume
 * records this activity as the application's current activity.
 */
package com.cn.zennetro.xinhua_latuo.appendix;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zennetro.xinhua_latuo.BaseActivity;

import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.util.HashMap;
import java.util.Map;

public class ShowAppendixActivity extends BaseActivity implements OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener {
    private Context context;
    private String path;
    private Map<String, AppendixModel> models = new HashMap<>();
    private PDFView pdfView;
    private ImageView backButton;
    /**
     * Zero-based page index; its starting value is also the page the viewer opens on.
     */
    private int currentPage = 0;
    private TextView pageNumberView;
    private TextView titleView;

    private void initView() {
        AppendixModel appendixModel = new AppendixModel();
        appendixModel.setPath("pdf/fulu01.pdf");
        appendixModel.setTitle(getResources().getString(R.string.fulu01));
        AppendixModel appendixModel2 = new AppendixModel();
        appendixModel2.setPath("pdf/fulu02.pdf");
        appendixModel2.setTitle(getResources().getString(R.string.fulu02));
        models.put("pdf/fulu01.pdf", appendixModel);
        models.put("pdf/fulu02.pdf", appendixModel2);
        // path must be one of the two keys put above, since the title is read straight from the
        // map result.
        titleView.setText(models.get(path).getTitle());

        pdfView = findViewById(R.id.pdf_view);
        // Loads the asset PDF with annotations drawn and a spacing of 10 between pages, reporting
        // page changes, load completion and page errors to this activity.
        pdfView.fromAsset(path)
                .defaultPage(currentPage)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .spacing(10)
                .onPageError(this)
                .load();

        pageNumberView = findViewById(R.id.tv_page_no);
    }

    /**
     * Empty: nothing happens when loading finishes or when a page fails to render.
     */
    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageError(int page, Throwable t) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        // Converts the zero-based page to a 1-based label, for example page 0 of 12 shows 1/12.
        pageNumberView.setText((currentPage + 1) + "/" + pageCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_appendix);
        // AppendixActivity always supplies this extra; without it path is null.
        path = getIntent().getStringExtra("path");
        context = this;
        titleView = findViewById(R.id.tv_show_appendix_title);
        backButton = findViewById(R.id.iv_appendix_show_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so getCurrentActivity returns this screen until another activity
        // sets itself.
        MyApplication.getInstance().setCurrentActivity(this);
    }
}
