/*
 * Base activity that subclasses extend to share startup work: Crashlytics logging, theming, a
 * location-only GoogleApiClient, AdMob banner, native, interstitial and rewarded ads, Play billing
 * for a one-time remove-ads product, a first-run cookies notice, and a review or promoted-app flow
 * on back press. onCreate builds the API client and onStart connects it. onConnected,
 * onRequestPermissionsResult or onConnectionFailed then run initAdMob once, with the last location
 * where one was read. The default-preferences flag "bAppComprada" decides whether ads load and
 * show; billing callbacks set it through setAdFree or showAdViews. A subclass must call
 * markAppReady before startUp to get billing, the NavDrawer object and the cookies dialog, and
 * appReady also decides whether back press shows dialogs.
 */
package com.ixranix.base;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.ixranix.utils.ConfigIds;
import com.ixranix.utils.InstallationUtils;
import com.ixranix.utils.Links;
import com.ixranix.utils.MemoryUtils;
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.NavDrawer;
import com.ixranix.utils.PromotedAppDialog;
import com.ixranix.utils.RemoveAdsListener;
import com.ixranix.utils.ResourceIds;
import com.ixranix.utils.ThemeUtils;
import com.ixranix.utils.ViewResourceIds;
import com.ixranix.utils.review.ReviewDialog;
import com.ixranix.utils.review.ReviewDismissListener;
import com.ixranix.utils.review.ReviewResultListener;
import com.ixranix.utils.review.SimpleReviewDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements the dialog, billing, Google API and remove-ads listener interfaces itself, so each of
 * those collaborators is given this activity as its callback target.
 */
@SuppressWarnings({"unused"})
public class BaseActivity extends AppCompatActivity implements PromotedAppDialog.PromotedAppListener, BillingProcessor.IBillingHandler, GoogleApiClient.OnConnectionFailedListener, ReviewDismissListener, ReviewResultListener, GoogleApiClient.ConnectionCallbacks, RemoveAdsListener {

    // Set in onCreate and replaceable through setDrawerHandler; onOptionsItemSelected dereferences
    // it, so it must be non-null by the time a menu item is chosen.
    private MenuOptionsHandler drawerHandler;
    private FirebaseAnalytics analytics;
    // Built once in onCreate, connected in onStart and disconnected in onStop; its callbacks are
    // what start ad loading.
    private GoogleApiClient apiClient;
    // Stays null until a coarse location permission is held and the client connects; the null
    // value is passed straight to setLocation on ad requests.
    private Location lastLocation;
    // Keeps initAdMob to one run per instance, because three separate connection and permission
    // callbacks can each reach it.
    private boolean adsInitialized;
    // initAdMob loads an interstitial only when this is true; the constructor sets it false.
    private boolean interstitialEnabled;
    // Applied to the interstitial only at the moment that object is first created.
    private AdListener adListener;
    // initAdMob loads a rewarded ad only when this is true; the constructor sets it false.
    private boolean rewardedEnabled;
    private RewardedVideoAdListener rewardedAdListener;
    // Set through markAppReady; startUp, onBackPressed and exitOrPromote all branch on it.
    private boolean appReady;

    // Created lazily on the first initInterstitialAd call and reused afterwards, so later calls
    // only load a new request into the same object.
    private InterstitialAd interstitialAd = null;
    private RewardedVideoAd rewardedVideoAd = null;

    // Kept as a field so onPause, onResume and onDestroy can forward lifecycle calls to the
    // banner.
    private AdView bannerAdView = null;

    // Created in startUp only when appReady is set; before that getRemoteConfig returns null and
    // setAdFree, which dereferences it, would fail.
    private NavDrawer remoteConfig;
    // Null unless startUp ran with appReady set and construction did not throw; onActivityResult,
    // onRemoveAds and onDestroy check for null before use.
    private BillingProcessor billingProcessor;


    public BaseActivity() {
        this.appReady = false;
        this.adsInitialized = false;
        this.interstitialEnabled = false;
        this.rewardedEnabled = false;
    }


    // Shows the promoted-app dialog only when the promotedapp boolean resource is true and
    // appReady is set; that dialog's onCancel and onAccept callbacks both end in finish, and every
    // other case finishes at once.
    private void exitOrPromote() {
        if( getResources().getBoolean(ConfigIds.promotedapp) && appReady ) {
            PromotedAppDialog dialog = new PromotedAppDialog(this);
            dialog.setListener(this);
            dialog.show2();
        }
        else
            finish();
    }

    // Loads each ad format only when the purchased flag is false, its unit id string is non-empty,
    // and either its view exists in the current layout or its enable flag is set.
    private void initAdMob() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMob");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if( !preferences.getBoolean("bAppComprada", false) ) {
            if( getString(Links.adMobBanner).length()>0 && findViewById(ViewResourceIds.adView)!=null )
                initAdMobBanner();
            if( getString(Links.adMobInterstitial).length()>0 && interstitialEnabled )
                initInterstitialAd();
            if( getString(Links.adMobRewarded).length()>0 && rewardedEnabled )
                initRewardedAd();
            if( getString(Links.adMobNative).length()>0 && findViewById(ViewResourceIds.adNativeView)!=null )
                initAdMobNative();
        }

        // Set even when nothing was loaded, for example after a purchase, so later connection
        // callbacks do not try again.
        adsInitialized = true;
    }

    private void initAdMobBanner() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobBanner");

        // Stored in the field instead of a local so the lifecycle methods can pause, resume and
        // destroy this banner.
        bannerAdView = findViewById(ViewResourceIds.adView);
        if( bannerAdView!=null ) {
            if( lastLocation!=null )
                Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobBanner: location enabled");
            // Left at 0 for any sex value other than "male" or "female".
            int adsex = 0;
            if( getString(Links.adMobSex).equals("male") )
                adsex = AdRequest.GENDER_MALE;
            else if( getString(Links.adMobSex).equals("female") )
                adsex = AdRequest.GENDER_FEMALE;
            // Stays null unless the age resource is exactly "30", in which case a fixed
            // GregorianCalendar birthday is sent; its month argument is zero-based.
            @SuppressWarnings("deprecation")
            Date adage = null;
            if( getString(Links.adMobAge).equals("30") )
                adage = new GregorianCalendar(1985, 1, 1).getTime();
            // addTestDevice lists the given device id as a test device, which makes that device
            // get test ads; lastLocation may be null here.
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .setLocation(lastLocation)
                    .setGender(adsex)
                    .setBirthday(adage)
                    .build();

            bannerAdView.loadAd(request);
        }
    }

    private void initAdMobNative() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobNative");

        // Same targeting as the banner, but the view is not kept in a field, so the lifecycle
        // methods never pause, resume or destroy it.
        NativeExpressAdView adNativeView = findViewById(ViewResourceIds.adNativeView);
        if( adNativeView!=null ) {
            if( lastLocation!=null )
                Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobNative: location enabled");
            int adsex = 0;
            if( getString(Links.adMobSex).equals("male") )
                adsex = AdRequest.GENDER_MALE;
            else if( getString(Links.adMobSex).equals("female") )
                adsex = AdRequest.GENDER_FEMALE;
            @SuppressWarnings("deprecation")
            Date adage = null;
            if( getString(Links.adMobAge).equals("30") )
                adage = new GregorianCalendar(1985, 1, 1).getTime();

            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .setLocation(lastLocation)
                    .setGender(adsex)
                    .setBirthday(adage)
                    .build();

            adNativeView.loadAd(request);
        }
    }

    // Compares the network country ISO code, or the locale's country when that is empty, against
    // the EuropeanCountryCodes resource without regard to case, logging a "Cookies Advice" event
    // with the outcome; for example a network code "es" matches an entry "ES" and returns true.
    private boolean isEuropeanCountry() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "isEUCountry");
        String euCodes[] = getResources().getStringArray(ResourceIds.EuropeanCountryCodes);
        String simCountryCode = null;
        // A missing telephony service or a failing call is caught here, leaving the code null so
        // the locale fallback below is used.
        try {
            TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            simCountryCode = tm.getNetworkCountryIso();
        }
        catch (Exception exception){
            Crashlytics.log(Log.DEBUG, "BaseActivity", "isEUCountry: no Telephony Service: " + exception.getMessage());
            Crashlytics.logException(exception);
        }
        // Covers devices with no network country, such as ones without a SIM or network, which
        // return an empty string.
        if( simCountryCode==null || simCountryCode.length()==0 )
            simCountryCode = getResources().getConfiguration().locale.getCountry();
        for( String countryCode : euCodes ) {
            if( countryCode.equalsIgnoreCase(simCountryCode) ) {
                Answers.getInstance().logCustom(new CustomEvent("Cookies Advice").putCustomAttribute("Advice", "Yes"));
                return true;
            }
        }
        Answers.getInstance().logCustom(new CustomEvent("Cookies Advice").putCustomAttribute("Advice", "No"));
        return false;
    }

    // onCreate always assigns a fresh MenuOptionsHandler, so this only has lasting effect when
    // called after super.onCreate.
    protected void setDrawerHandler(MenuOptionsHandler handler) {

        drawerHandler = handler;
    }

    @Override
    public void onReviewClosed(int result) {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onReview");
        // A positive click finishes at once; any other result goes through exitOrPromote, which
        // may still show the promoted-app dialog.
        if( (result == DialogInterface.BUTTON_POSITIVE) )
            this.finish();
        else
            exitOrPromote();
    }

    @Override
    public void onCancel() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onPromotedDialogNegativeClick");
        // Called when the promoted-app dialog is declined; logs the choice and closes the
        // activity.
        Answers.getInstance().logCustom(new CustomEvent("PromotedApp")
                .putCustomAttribute("App", "No"));
        this.finish();
    }

    @Override
    public void onAccept() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onPromotedDialogPositiveClick");
        // Called when the promoted-app dialog is accepted; logs "Store" and closes the activity.
        Answers.getInstance().logCustom(new CustomEvent("PromotedApp")
                .putCustomAttribute("App", "Store"));
        finish();
    }

    @Override
    public void onRemoveAds() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "removeAds");
        // Logs one of three outcomes; a purchase starts only when the billing service is
        // available, the processor exists and one-time purchases are supported.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Answers.getInstance().logCustom(new CustomEvent("Remove Ads")
                    .putCustomAttribute("Loaded", "Iab Not Available"));
        } else {
            if( billingProcessor!=null && billingProcessor.isOneTimePurchaseSupported() ) {
                Answers.getInstance().logCustom(new CustomEvent("Remove Ads")
                        .putCustomAttribute("Loaded", "OK"));
                // The product id is the des_package string plus ".removeads", the same id checked
                // in onBillingInitialized and onProductPurchased; the result comes back through
                // onActivityResult.
                billingProcessor.purchase(this, getResources().getString(Links.des_package) + ".removeads");
            }
            else
                Answers.getInstance().logCustom(new CustomEvent("Remove Ads")
                        .putCustomAttribute("Loaded", "Purchase Not Supported"));
        }
    }

    // Only hides views, and only when the purchased flag is set; it never makes them visible.
    protected void hideAdViews() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if( preferences.getBoolean("bAppComprada", false) ) {
            AdView adView = findViewById(ViewResourceIds.adView);
            if( adView!=null )
                adView.setVisibility(View.GONE);
            NativeExpressAdView adNativeView = findViewById(ViewResourceIds.adNativeView);
            if( adNativeView!=null )
                adNativeView.setVisibility(View.GONE);
        }
    }

    // Writes the purchased flag with apply, which saves in the background, and hides both ad
    // views; interstitial and rewarded objects are left as they are.
    protected void setAdFree() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("bAppComprada", true);
        editor.apply();
        AdView adView = findViewById(ViewResourceIds.adView);
        if( adView!=null )
            adView.setVisibility(View.GONE);
        NativeExpressAdView adNativeView = findViewById(ViewResourceIds.adNativeView);
        if( adNativeView!=null )
            adNativeView.setVisibility(View.GONE);

        // poner a cada 6 horas
        getRemoteConfig().getScheduler().setIntervalHours(6L);
        getRemoteConfig().getScheduler().apply();

    }

    // Clears the purchased flag and shows both ad views; it loads nothing itself, as loading stays
    // with initAdMob.
    protected void showAdViews() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("bAppComprada", false);
        editor.apply();
        AdView adView = findViewById(ViewResourceIds.adView);
        if( adView!=null )
            adView.setVisibility(View.VISIBLE);
        NativeExpressAdView adNativeView = findViewById(ViewResourceIds.adNativeView);
        if( adNativeView!=null )
            adNativeView.setVisibility(View.VISIBLE);
    }

    // Returns null until startUp has run with appReady set.
    protected NavDrawer getRemoteConfig() {

        return remoteConfig;
    }

    // Protected so subclasses can request a new interstitial, for example after one has been
    // shown.
    protected void initInterstitialAd() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobInterstitial");

        if( interstitialAd==null ) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(Links.adMobInterstitial));
            if( lastLocation!=null )
                Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobInterstitial: location enabled");
            if( adListener!=null )
                interstitialAd.setAdListener(adListener);
        }

        int adsex = 0;
        if( getString(Links.adMobSex).equals("male") )
            adsex = AdRequest.GENDER_MALE;
        else if( getString(Links.adMobSex).equals("female") )
            adsex = AdRequest.GENDER_FEMALE;
        @SuppressWarnings("deprecation")
        Date adage = null;
        if( getString(Links.adMobAge).equals("30") )
            adage = new GregorianCalendar(1985, 1, 1).getTime();
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .setLocation(lastLocation)
                .setGender(adsex)
                .setBirthday(adage)
                .build();

        interstitialAd.loadAd(request);
    }

    // Fetches the rewarded instance again on each call and sends a request without location or
    // targeting; the listener is set before loadAd so it receives this load's callbacks.
    protected void initRewardedAd() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "iniciaAdMobRewarded");

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        if( rewardedAdListener!=null )
            rewardedVideoAd.setRewardedVideoAdListener(rewardedAdListener);
        rewardedVideoAd.loadAd(getString(Links.adMobRewarded), request);
    }

    // Must be called before startUp for the appReady-only setup there to run.
    protected void markAppReady() {

        appReady = true;
    }

    // Sets up the toolbar and action bar, hides ads if already bought, and only when appReady is
    // set creates the NavDrawer object, the billing processor and the first-run cookies dialog.
    @SuppressWarnings("WeakerAccess")
    protected void startUp() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "start");
        Toolbar toolbar = findViewById(ViewResourceIds.toolbar);
        if( toolbar!=null ) {
            setSupportActionBar(toolbar);
            // getSupportActionBar can return null here; any exception from this call is ignored.
            try {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            } catch (Exception ignored) {
            }
        }
        try {
            if( getSupportActionBar()!=null ) {
                if( appReady )
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                else
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception exception){
            Crashlytics.log(Log.DEBUG, "BaseActivity", "start: problem with SupportActionBar: " + exception.getMessage());
            Crashlytics.logException(exception);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Hides ad views early if the purchase was saved in an earlier session, before billing has
        // confirmed it.
        hideAdViews();

        if( appReady ) {
            remoteConfig = new NavDrawer(this);
            // Listener is this activity, through the RemoveAdsListener interface that onRemoveAds
            // implements.
            remoteConfig.setListener(this);

            // billing
            try {
                // The second argument is the Base64 text of xorBytes applied to the UTF-8 bytes of
                // the license_key resource with the UTF-8 bytes of the literal as the key;
                // getBytes throws a checked exception, hence the try. Billing callbacks arrive
                // later, on this activity.
                billingProcessor = new BillingProcessor(this, Base64.encodeToString(xorBytes(getResources().getString(Links.license_key).getBytes("UTF-8"), "8F03276C07EB919D7CDD79B904EA2260DDC03003707F16A96AF6171EF8052DDCCD575963B2B1FCA23DA3EF51AAAF0171E79225412BDC2E815C08D72B46C5A7744DF254F0CAEC595C8DC516EFB4E24E1AFDB90C56E9C79481D9C30894DB548BC3397B8F5E4334A1616B2BE1C4F59234F05B58EED0F345F1E426C61511DD8758358C5E97C568BB149FFA832295B645A5C0E5E4566755219E83FB745E5FCBA5AD4A6C01EF6FF03EE6DA05D9DEBC7125F822AC5AA9F57F9E657514F16803932E51C8B073AF91AB1D7BAF1970AD8A7071320794FE2DB7555AEB201EBC1CA2D517CA09B6EA6C3EC1D265D74BF7E51D9F86D475B2AA6BD79E6BCC1CCF3DB7924D00EC13EEDDF38353C1204F5F325AC182C614E9265A6128A6FE60E0C5BC2700C4E675C4DD6F24EF4EFC".getBytes("UTF-8")), Base64.DEFAULT), this);
            } catch (Exception exception){
                Crashlytics.log(Log.DEBUG, "BaseActivity", "start: problem with BillingProcessor: " + exception.getMessage());
                Crashlytics.logException(exception);
            }

            // cookies dialog
            if (preferences.getBoolean("isFirstRun", true)) {
                //Display cookies warning
                if( isEuropeanCountry() ) {
                    Crashlytics.log(Log.DEBUG, "BaseActivity", "start: cookiesAlert");

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Cookies");
                    alertDialogBuilder.setMessage(getString(Links.tTextCookies));
                    // Both button listeners receive the preferences object along with the
                    // activity.
                    alertDialogBuilder.setPositiveButton(getString(Links.tCloseCookies),new CookiesCloseListener(this,preferences));
                    alertDialogBuilder.setNeutralButton(getString(Links.tSeeMoreCookies),new CookiesSeeMoreListener(this,preferences));
                    alertDialogBuilder.show();
                }
            }
            // Cleared whether or not the dialog appeared, so the country check runs on only one
            // appReady startUp per stored preferences; a startUp without appReady leaves the flag
            // untouched.
            preferences.edit().putBoolean("isFirstRun", false).apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        Crashlytics.log(Log.DEBUG, "BaseActivity", "onActivityResult");
        // Billing gets the result first; only results it does not handle, or all of them when no
        // processor exists, reach the superclass.
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBackPressed");

        // Without appReady the activity just finishes; with it, a boolean resource picks the full
        // or simple review dialog.
        if( appReady ) {
            if( getResources().getBoolean(ConfigIds.advancedReviewDialog) ) {
                // Both listeners are this activity, so a closed or answered dialog continues in
                // onReviewClosed or onReviewResult.
                ReviewDialog dialog = new ReviewDialog(this, "feedback@app-reviews.example");

                dialog.setDismissListener(this);         // evento onReviewClosed
                dialog.setResultListener(this);          // evento onReviewResult

                // A false return means no dialog was shown, so the exit flow runs at once instead
                // of waiting for a listener.
                if (!dialog.showIfNeeded()) {
                    exitOrPromote();
                }
            }
            else {
                // The simple dialog gets only a dismiss listener, so it continues through
                // onReviewClosed.
                SimpleReviewDialog dlgReview = new SimpleReviewDialog(this);
                dlgReview.setDismissListener(this);
                if( !dlgReview.showIfNeeded() )
                    exitOrPromote();
            }
        }
        else
            this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Passes the change straight to the superclass.
        super.onConfigurationChanged(configuration);
    }

    // Crashlytics is set up through Fabric first so the Crashlytics.log calls that follow, here
    // and in later callbacks, have a running kit.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set up Crashlytics
        CrashlyticsCore crashlyticsKit = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        // Initialize Fabric with Crashlytics.
        Fabric.with(this, new Kit[]{new Crashlytics.Builder().core(crashlyticsKit).build()});

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate, as the code requires nothing earlier.
        ThemeUtils.applyTheme(this);

        // Uses only the location API, with this activity as both the connection and failure
        // listener; connecting waits until onStart.
        if (apiClient == null) {
            GoogleApiClient.Builder buildClient = new GoogleApiClient.Builder(this);
            buildClient.addConnectionCallbacks(this);
            buildClient.addOnConnectionFailedListener(this);
            buildClient.addApi(LocationServices.API);
            apiClient = buildClient.build();
        }

        MemoryUtils.printAvailableMemory(this);
        try {
            // A failure to read the installation id is only logged, so startup continues without a
            // user id.
            Crashlytics.setUserIdentifier(InstallationUtils.getInstallationId(BaseActivity.this));
        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }

        drawerHandler = new MenuOptionsHandler(this);

        analytics = FirebaseAnalytics.getInstance(this);
        // Runs before any ad load, because loads start only from connection callbacks, which
        // follow the connect call in onStart.
        MobileAds.initialize(getApplicationContext(), getString(Links.adMobMain));
    }

    @Override
    protected void onDestroy() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onDestroy");
        // Each resource is released only if it was created; the interstitial needs no cleanup
        // call.
        if( billingProcessor!=null )
            billingProcessor.release();
        if( bannerAdView!=null )
            bannerAdView.destroy();
        if( rewardedVideoAd!=null )
            rewardedVideoAd.destroy(this);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onOptionsItemSelected");
        // The menu handler gets the first chance to handle the item; the superclass handles the
        // rest.
        if( drawerHandler.onOptionsItemSelected(item) )
            return true;
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // Ad views are paused before super.onPause; only the banner and the rewarded ad are
        // tracked.
        if( bannerAdView!=null ) {
            bannerAdView.pause();
        }
        if( rewardedVideoAd!=null ) {
            rewardedVideoAd.pause(this);
        }

        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onRequestPermissionsResult");

        // Code 10 matches the request made in onConnected; both a grant and a denial go on to ad
        // loading, and only the grant reads a location first.
        if( requestCode == 10 ) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    if( apiClient!=null ) {
                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    }
                }
                catch (SecurityException exception) {
                    Crashlytics.logException(exception);
                }
                if( !adsInitialized )
                    initAdMob();
            } else {
                if( !adsInitialized )
                    initAdMob();
            }
        }
    }

    @Override
    protected void onResume() {
        // Resumes the ad objects paused in onPause, after super.onResume.
        super.onResume();

        if( bannerAdView !=null ) {
            bannerAdView.resume();
        }
        if( rewardedVideoAd!=null ) {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onStart() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onStart");
        // The result of connect arrives later through onConnected or onConnectionFailed.
        if( apiClient!=null )
            apiClient.connect();

        super.onStart();
    }

    @Override
    protected void onStop() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onStop");
        // Disconnects before super.onStop, matching the connect in onStart.
        if( apiClient!=null )
            apiClient.disconnect();

        super.onStop();
    }

    // Public and taking a View, as a layout onClick handler; maps the eight promoted-app view ids
    // to 1 through 8, with 0 for any other view.
    @SuppressWarnings("unused")
    public void promotedapp(View view) {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "promotedapp");
        int nApp = 0;

        if( view.getId()==ViewResourceIds.iPromotedApp1 )
            nApp = 1;
        else if( view.getId()==ViewResourceIds.iPromotedApp2 )
            nApp = 2;
        else if( view.getId()==ViewResourceIds.iPromotedApp3 )
            nApp = 3;
        else if( view.getId()==ViewResourceIds.iPromotedApp4 )
            nApp = 4;
        else if( view.getId()==ViewResourceIds.iPromotedApp5 )
            nApp = 5;
        else if( view.getId()==ViewResourceIds.iPromotedApp6 )
            nApp = 6;
        else if( view.getId()==ViewResourceIds.iPromotedApp7 )
            nApp = 7;
        else if( view.getId()==ViewResourceIds.iPromotedApp8 )
            nApp = 8;

        Answers.getInstance().logCustom(new CustomEvent("PromotedApp")
                .putCustomAttribute("App", "App " + nApp));

        try {
            // Builds the store link from the tApp string, the string resource named
            // "promotedapppackage" plus the number, and a referrer query; for example the view
            // iPromotedApp3 looks up "promotedapppackage3".
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(Links.tApp)+
                            getResources().getString(getResources().getIdentifier("promotedapppackage" + nApp, "string", getPackageName())) +
                            "&referrer=utm_source%3D" + getPackageName()+
                            "%26utm_medium%3DinternalAd%26utm_content%3DpromotedDialog")));
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can open the link; the user sees a short error toast
            // instead of a crash.
            Crashlytics.log(Log.DEBUG, "BaseActivity", "Can't access Google Play: " + ex.getMessage());
            Crashlytics.logException(ex);
            Toast.makeText(BaseActivity.this, getResources().getString(Links.eErrorMarket), Toast.LENGTH_SHORT).show();
        }
    }

    // Returns a new array the size of the input, each byte XORed with the key byte at the same
    // index modulo the key length, so a short key repeats; for example input 0x41 with key byte
    // 0x38 gives 0x79. Applying it twice with the same key restores the input, and an empty key
    // throws ArithmeticException.
    private byte[] xorBytes(byte[] bytesToEncrypt,
                            byte[] encryptionKey) {

        byte[] arrayEncrypted = new byte[bytesToEncrypt.length];

        for (int i = 0; i < bytesToEncrypt.length; i++) {
            int valueToEncrypt = bytesToEncrypt[i];
            int indexKey = i % encryptionKey.length;
            int valueOfKey = encryptionKey[indexKey];
            // Bytes are widened to int with sign extension, but the cast back keeps only the low
            // eight bits, so the result equals a plain byte XOR.
            int arrayResult = valueToEncrypt ^ valueOfKey;
            arrayEncrypted[i] = (byte) arrayResult;
        }

        return arrayEncrypted;
    }

    @Override
    public void onBillingInitialized() {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBillingInitialized");

        // Refreshes owned purchases before the lookup so a purchase made on another install is
        // seen.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        TransactionDetails details = billingProcessor.getPurchaseTransactionDetails(getResources().getString(Links.des_package) + ".removeads");
        // Owned remove-ads turns ads off; no transaction turns them on; a transaction whose
        // product id differs changes nothing.
        if (details != null && details.productId != null) {
            if( details.productId.equals(getResources().getString(Links.des_package) + ".removeads") )
                setAdFree();
        }
        else {
            showAdViews();
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Si faltan permisos/autorización se pedirán al usuario
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 10);
        }
        else {
            if( apiClient!=null ) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }
            if( !adsInitialized )
                initAdMob();
        }
    }

    @Override
    public void onReviewResult(int result) {
        // Same branching as onReviewClosed: a positive click finishes, anything else goes through
        // exitOrPromote.
        if( result == DialogInterface.BUTTON_POSITIVE )
            this.finish();
        else
            exitOrPromote();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logged; ads and location are not affected.
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onConnectionFailed: " + connectionResult);
        // Ads still load, without a location, when the location client cannot connect.
        if( !adsInitialized )
            initAdMob();
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails details) {

        Crashlytics.log(Log.DEBUG, "BaseActivity", "onProductPurchased");
        // Only the remove-ads product is handled; any other product id is ignored.
        if( s.equals(getResources().getString(Links.des_package) + ".removeads" )) {
            setAdFree();

            SkuDetails purchaseInfo = billingProcessor.getPurchaseListingDetails(s);

            // Logs price, currency, title and id taken from the store listing details for this
            // product id.
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(purchaseInfo.priceValue.doubleValue()))
                    .putCurrency(Currency.getInstance(purchaseInfo.currency))
                    .putItemName(purchaseInfo.title)
                    .putItemId(purchaseInfo.productId)
                    .putSuccess(true)
            );
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Only logged; restored purchases are read in onBillingInitialized.
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        // Only logged; the error code and throwable are not used.
        Crashlytics.log(Log.DEBUG, "BaseActivity", "onBillingError");
    }

}
