package com.cn.zennetro.xinhua_latuo.search.models;

/**
 * 收藏接口（favorite/addFavorite）的返回；收藏只保存在本地（CollectionDao），尚未调用该接口
 */
public class CollectionRes {
}
