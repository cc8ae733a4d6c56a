// Stand-in for Google's ad SDK (no ads can be had here): the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * No getAmount or getType, unlike the SDK's.
 */
public class RewardItem {
}
