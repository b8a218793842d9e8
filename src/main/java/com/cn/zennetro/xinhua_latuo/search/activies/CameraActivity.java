/*
 * Screen that only inflates the activity_camera layout; SearchActivity launches it for a result
 * with request code 100 when searchType is 2.
 */
package com.cn.zennetro.xinhua_latuo.search.activies;

import android.os.Bundle;

import com.cn.zennetro.xinhua_latuo.BaseActivity;
import com.cn.zennetro.xinhua_latuo.R;

public class CameraActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
    }
}
