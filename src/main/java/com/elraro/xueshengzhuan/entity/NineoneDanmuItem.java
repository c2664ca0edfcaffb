/*
 * Holds one danmu or pushed user entry; its public fields are set by the constructor and stay
 * writable.
 */
package com.elraro.xueshengzhuan.entity;

/**
 * 弹幕或者推送用户对象
 */
public class NineoneDanmuItem {
    public String icon;
    public int point;
    public String nickname;

    public NineoneDanmuItem(String icon, String nickname, int point) {
        this.icon = icon;
        this.nickname = nickname;
        this.point = point;
    }
}
