// Stand-in for the Umeng share SDK (not served by any registry): a web link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        mUrl = url;
    }
}
