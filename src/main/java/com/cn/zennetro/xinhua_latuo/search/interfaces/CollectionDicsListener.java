/*
 * Callbacks for select, delete, rename and move actions, each receiving only an int position.
 */
package com.cn.zennetro.xinhua_latuo.search.interfaces;

public interface CollectionDicsListener {
    void onCollectionSelected(int position);

    void onCollectionDelete(int position);

    void onCollectionRename(int position);

    void onCollectionMove(int position);

}
