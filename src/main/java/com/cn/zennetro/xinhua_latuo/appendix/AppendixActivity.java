/*
 * Lists two appendix PDFs stored under the pdf asset folder. initView builds the models, adapter
 * and list, and bindListeners must run after it because it attaches listeners to the back button
 * and adapter that initView sets up. Tapping an item sends that item's asset path to
 * ShowAppendixActivity in the "path" extra.
 */
package com.cn.zennetro.xinhua_latuo.appendix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 附录列表页面
 */
public class AppendixActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AppendixAdapter adapter;
    /**
     * The adapter holds this same list, so positions it reports index directly into it.
     */
    private List<AppendixModel> models = new ArrayList<>();
    private ImageView backButton;
    private Context context;

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position is the holder's layout position, which matches the index in models
                // while the list is unchanged.
                AppendixModel appendixModel = models.get(position);
                Intent intent = new Intent(context,
                        ShowAppendixActivity.class);
                intent.putExtra("path", appendixModel.getPath());
                startActivity(intent);
            }
        });
    }

    /**
     * Each entry pairs an asset path with a localized title; ShowAppendixActivity keys its titles
     * by the same two paths, so a new entry must be added there as well for its title lookup.
     */
    private void initView() {
        backButton = findViewById(R.id.iv_appendix_back);
        recyclerView = findViewById(R.id.rv_appendix);
        AppendixModel appendixModel = new AppendixModel();
        appendixModel.setPath("pdf/fulu01.pdf");
        appendixModel.setTitle(getResources().getString(R.string.fulu01));
        models.add(appendixModel);
        appendixModel = new AppendixModel();
        appendixModel.setPath("pdf/fulu02.pdf");
        appendixModel.setTitle(getResources().getString(R.string.fulu02));
        models.add(appendixModel);
        adapter = new AppendixAdapter(context, models);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appendix);
        // context must be set before initView, which passes it to the adapter and the layout
        // manager.
        context = this;
        initView();
        bindListeners();
    }
}
