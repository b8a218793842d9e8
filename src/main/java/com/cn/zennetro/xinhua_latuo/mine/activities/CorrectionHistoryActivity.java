/*
 * Shows the signed-in user's correction submissions in a vertical list. The list is fetched once
 * on creation with a signed form POST. onCreate binds the views and adapter first, then wires the
 * listeners, then starts the request. The corrections list is shared between the adapter and the
 * item-click handler, so a tapped position indexes the same data that was rendered. The response
 * switches between the list, an empty-state image and text, and a network-error text; tapping the
 * error text hides it and repeats the request.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.SuggestionOrCorrection;
import com.cn.zennetro.xinhua_latuo.mine.models.SuggestionOrCorrectionRes;
import com.cn.zennetro.xinhua_latuo.search.adapters.CorrectionAdapter;
import com.cn.zennetro.xinhua_latuo.utils.NetResponseUtil;
import com.cn.zennetro.xinhua_latuo.utils.net.NetUtils;
import com.cn.zennetro.xinhua_latuo.utils.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 软件纠错历史记录
 */

public class CorrectionHistoryActivity extends BaseActivity {

    private RecyclerView mCorrectionList;

    private Context context;

    /**
     * Handed to the adapter by reference in initView. Rows are only ever appended here, each time
     * followed by notifyDataSetChanged rather than replacing the list.
     */
    private List<SuggestionOrCorrection> corrections = new ArrayList<>();
    private CorrectionAdapter adapter;

    private ImageView back;
    private TextView titleTextView;

    private ImageView emptyView;
    private TextView emptyTextView;
    private TextView netErrorTextView;


    private void initView(){
        back = (ImageView) findViewById(R.id.iv_correction_history_back);
        titleTextView = (TextView) findViewById(R.id.tv_correction_history_title);
        mCorrectionList = (RecyclerView) findViewById(R.id.rv_correction_history);
        emptyView = (ImageView) findViewById(R.id.iv_no_correction_list);
        emptyTextView = (TextView) findViewById(R.id.tv_no_correction_list);
        netErrorTextView = (TextView) findViewById(R.id.tv_correction_net_error);

        // Uses context, so onCreate must assign context before calling initView.
        mCorrectionList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new CorrectionAdapter(context, corrections);
        mCorrectionList.setAdapter(adapter);

    }

    private void loadHistory(){
        // When no token is saved the empty string is used, and the request is still signed and
        // sent with it.
        String token = MyApplication.getInstance().getSharedPreferences("login", MyApplication.getInstance().MODE_PRIVATE).getString("token", "");
        String key ="YOUR_SIGN_SALT";
        long time = System.currentTimeMillis();
        String productId = "1";
        ArrayList<String> list = new ArrayList<>();
        list.add(productId);
        list.add(token);
        // Sorting makes the signed string independent of insertion order. With token "abc", "1"
        // sorts first, giving "1"+key+"abc"+key+time; with an empty token, "" sorts first, giving
        // key+"1"+key+time.
        Collections.sort(list);
        StringBuilder stringBuilder = new StringBuilder();
        int i=0;
        while(i<list.size()){
            stringBuilder.append(list.get(i));
            stringBuilder.append(key);
            i++;
        }
        // The timestamp is appended once, after the loop, and the same value goes into the "time"
        // header, so both sides can build the same string.
        stringBuilder.append(time+"");
        // DigestUtils.md5 hashes the UTF-8 bytes, and Hex.encodeHex yields 32 lowercase hex
        // characters.
        String sign = new String(Hex.encodeHex(DigestUtils.md5(stringBuilder.toString())));
        Map<String,String> headMap = new HashMap<>();
        headMap.put("time",time+"");
        headMap.put("sign",sign);
        Map<String,String> params = new HashMap<>();
        params.put("productId",productId);
        params.put("token",token);
        NetUtils.postFormWithHeaders(MyUrl.getSuggestUrl, params,headMap, new ResultCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean isDownloading) {

            }

            @Override
            public void onSuccess(Headers headers, String responseBody, int responseCode) {
                netErrorTextView.setVisibility(View.GONE);

                SuggestionOrCorrectionRes correctionRes = JSON.parseObject(responseBody,SuggestionOrCorrectionRes.class);
                // Only code 200 fills the list. Any other code is passed to
                // NetResponseUtil.handleErrorCode, and the list and empty views are left
                // unchanged.
                if (correctionRes.getCode()==200) {
                    corrections.addAll(correctionRes.getData());
                    // Checks the total size after appending, so the empty state appears only when
                    // there are no items at all.
                    if (corrections.size() > 0) {
                        emptyTextView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else    NetResponseUtil.handleErrorCode(context,correctionRes.getCode());

            }

            @Override
            public void onError(Exception e) {
                // Hides the empty state so only the error text shows; tapping that text retries
                // through bindListeners.
                netErrorTextView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onAfter() {

            }
        });
    }


    private void bindListeners(){
        // Must run after initView, because adapter.setListener needs the adapter to exist.
        netErrorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorTextView.setVisibility(View.GONE);
                loadHistory();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(context,CorrectionDetailActivity.class);
                // Passes the tapped item as extra "error"; putExtra with an object requires
                // SuggestionOrCorrection to be Serializable or Parcelable.
                intent.putExtra("error", corrections.get(position));
                startActivity(intent);
            }
        });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction_history);
        context = this;

        // Views and adapter first, then listeners, then the request, because the request callbacks
        // touch the views and the list.
        initView();
        bindListeners();
        loadHistory();
    }
}
