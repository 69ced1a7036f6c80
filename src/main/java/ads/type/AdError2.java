package ads.type;

/**
 * Which ad failed: the banner, the full-screen app-open ad or the rewarded ad.
 */
public enum AdError2 {
    ADS_ADMOB,
    FULL_OPEN_ADS_ADMOB,
    ADS_REWARDED_ADMOB
}
