package com.cn.zennetro.xinhua_latuo.search.fragments;

import androidx.fragment.app.Fragment;

/**
 * 语音搜索页（尚无界面，SearchActivity 只判断当前页是否为它）
 */
public class SearchVoiceFragment extends Fragment {
}
