// Stand-in for the Umeng share SDK (not served by any registry): a WeChat mini-program card to share.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String mPath;
    private String mUserName;

    public UMMin(String webPageUrl) {
        mUrl = webPageUrl;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
