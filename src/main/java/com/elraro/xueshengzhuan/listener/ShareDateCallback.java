/*
 * Generic callback that hands back two result values of types T and K on success.
 */
package com.elraro.xueshengzhuan.listener;

public interface ShareDateCallback<T , K> {
    void onRequestSuccess(T t , K k);
}
