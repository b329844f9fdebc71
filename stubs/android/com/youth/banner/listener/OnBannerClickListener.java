// Stand-in for the Banner library's click listener: position counts from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
