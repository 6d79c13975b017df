// Stand-in for youth Banner's OnBannerListener (com.youth.banner:banner, not served): a page tap.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
