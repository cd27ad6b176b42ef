// Stand-in for the Banner library: called with the index of the clicked banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
