/*
 * Renders a native ad into ScanResultActivity once it has loaded. onAdLoaded inflates the ad
 * layout into the activity's container, fills its text views from the ad's metadata, adds the
 * AdChoices icon, and registers the title and call-to-action button for clicks. The activity owns
 * the ad and its view fields, and this listener writes nativeAdLayout and adContainer back into
 * it. Errors are logged, and the other callbacks do nothing.
 */
package app.listener;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.zallazo.wifiscanner.R;
import com.zallazo.wifiscanner.activity.ScanResultActivity;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLoadListener
implements NativeAdListener {

    /**
     * Shared with the activity: nativeAd must be set on it before loading finishes, or onAdLoaded
     * returns early.
     */
    public final ScanResultActivity activity;


    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("TAG", "onError "+adError.getErrorMessage() );

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the one the activity holds now, for example an
        // earlier ad that was replaced before it finished loading.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }

        // Unregister last ad
        activity.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        activity.nativeAdLayout = (NativeAdLayout) activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        activity.adContainer = (LinearLayout) inflater.inflate(R.layout.layout_native_ad, activity.nativeAdLayout, false);
        // Each load that passes the check above adds another inflated view to this container;
        // nothing here removes an earlier one.
        activity.nativeAdLayout.addView(activity.adContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeAd, activity.nativeAdLayout);
        // Cleared first so the container holds only this AdChoices view, which goes in at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = activity.adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = activity.adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
        // Set the text.
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        activity.nativeAd.registerViewForInteraction(
            activity.adContainer,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews);


    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public NativeAdLoadListener(ScanResultActivity activity) {
        this.activity = activity;
    }

}
