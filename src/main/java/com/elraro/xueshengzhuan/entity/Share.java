/*
 * Describes one share-target entry: display title, icon resource id, the social library's
 * SHARE_MEDIA platform and a tag from the TAG constants. Package name, drawable and reward points
 * are optional extras set through setters. The class is a mutable bean and validates nothing.
 */
package com.elraro.xueshengzhuan.entity;

import android.graphics.drawable.Drawable;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class Share {
    //share with plugin
    public static final int TAG_PLUGIN = 1;
    //share normal
    public static final int TAG_NORMAL = 0;
    //share pic and text
    public static final int TAG_PICANDTXT = 2;
    // 应用包名
    String packageName;
    // 分享平台名称
    String title;
    // 图标
    int resourceId;
    // 分享平台
    SHARE_MEDIA share_media;

    Drawable drawable;
    /**
     * Expected to hold TAG_NORMAL, TAG_PLUGIN or TAG_PICANDTXT, but nothing here enforces that.
     */
    int tag;

    //the reward point;
    int rewardPoint;

    /**
     * Leaves every field null or 0, so tag starts equal to TAG_NORMAL until setTag is called.
     */
    public Share() {

    }

    /**
     * Leaves packageName, drawable and rewardPoint at null or 0; set them with setters afterwards
     * when they are needed.
     */
    public Share(String title, int resourceId, SHARE_MEDIA share_media, int tag) {
        this.title = title;
        this.resourceId = resourceId;
        this.share_media = share_media;
        this.tag = tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(int rewardPoint) {
        this.rewardPoint = rewardPoint;
    }
}
