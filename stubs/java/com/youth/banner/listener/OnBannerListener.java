// Stand-in for the youth banner 1.4 widget (not served by any registry): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
