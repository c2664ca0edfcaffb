/*
 * Callback that receives one vertical scroll delta as an int.
 */
package com.elraro.xueshengzhuan.listener;

public interface ScrollDeltaYCallback {
    void scrollDeltaY(int deltaY);
}
