/*
 * Callback that receives a time string and a failure flag.
 */
package com.elraro.xueshengzhuan.listener;

public interface MeirihbCallback {
    void setTime(String time);
    void setState(boolean fail);
}
