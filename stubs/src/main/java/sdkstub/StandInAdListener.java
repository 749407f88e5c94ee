package sdkstub;

/**
 * Shared part of the ad SDK stand-ins (ad services, not rebuilt here): the events of one ad.
 */
public interface StandInAdListener<A> {

    void onAdLoaded(A ad);

    void onAdFailed(A ad, String error);

    void onAdShown(A ad);

    void onAdClicked(A ad);

    void onAdClosed(A ad);

    void onRewarded(A ad);
}
