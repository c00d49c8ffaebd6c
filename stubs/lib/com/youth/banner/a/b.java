// Stand-in for the banner library's click listener interface (no registry serves it): only what the app calls.
package com.youth.banner.a;

public interface b {
    void OnBannerClick(int position);
}
