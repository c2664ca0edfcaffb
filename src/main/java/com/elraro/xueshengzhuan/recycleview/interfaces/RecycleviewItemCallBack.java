/*
 * Callback that hands back an item's position, view and bound data.
 */
package com.elraro.xueshengzhuan.recycleview.interfaces;

import android.view.View;

public interface RecycleviewItemCallBack<T>
{
    void getItem(int position, View view, T t);
}
