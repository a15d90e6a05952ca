// Stand-in for Google Mobile Ads (not served here): only the members this project calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
