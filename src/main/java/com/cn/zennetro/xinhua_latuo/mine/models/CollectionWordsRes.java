package com.cn.zennetro.xinhua_latuo.mine.models;

/**
 * 收藏条目列表接口（favorite/getFavoriteList）的返回；收藏只保存在本地（CollectionDao），尚未调用该接口
 */
public class CollectionWordsRes {
}
