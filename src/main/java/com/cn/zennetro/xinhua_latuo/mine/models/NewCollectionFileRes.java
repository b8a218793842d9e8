package com.cn.zennetro.xinhua_latuo.mine.models;

/**
 * 新建收藏夹接口（favorite/createFavorites）的返回；收藏只保存在本地（CollectionDao），尚未调用该接口
 */
public class NewCollectionFileRes {
}
