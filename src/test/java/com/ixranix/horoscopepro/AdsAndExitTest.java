/*
 * Robolectric tests of the banner and the paid state, billing with no store, the European cookie
 * notice, and the dialogs that a back press on the main screen shows. The helpers read the default
 * preferences (app flags) and the package-named file (review state), search ShadowLog by tag, and
 * click dialog buttons. After each click they idle the main looper, so the next dialog or finish
 * has happened before the asserts run.
 */
package com.ixranix.horoscopepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixranix.utils.review.SimpleReviewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdsAndExitTest {

	/**
	 * Holds bAppComprada, isFirstRun and intervalHours, which the tests set before launch or check
	 * afterwards.
	 */
	private static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Holds the review counters numOfAccess and numOfAccessSimpleReviewDialog and the disabled
	 * flag.
	 */
	private static SharedPreferences reviewPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ixranix.horoscopepro", Context.MODE_PRIVATE);
	}

	/**
	 * Matches a substring in any message under the tag, so a log from an earlier step still counts
	 * unless ShadowLog is cleared first.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each new dialog becomes the latest one, which is how the review tests follow the flow step
	 * by step.
	 */
	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String content(Dialog dialog) {
		// Each shared dialog shows its message in text_content.
		return ((TextView) dialog.findViewById(R.id.text_content)).getText().toString();
	}

	private static MainActivity main() {
		// Billing's start task runs at once, so its callback has come when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() runs the lifecycle up to a resumed, visible activity, so the banner and the
		// first-run dialogs have already been handled.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void bannerLoadsUnpaidAndHidesWhenPaid() {
		MainActivity main = main();
		assertTrue(logged("AdView", "loadAd"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

		// After purchase the banner is gone, the buttons are pinned to the bottom in its place,
		// and a 6-hour interval is stored.
		main.setAdFree();
		assertTrue(settings().getBoolean("bAppComprada", false));
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		RelativeLayout.LayoutParams buttons = (RelativeLayout.LayoutParams) main.findViewById(R.id.llBotones).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, buttons.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(6L, settings().getLong("intervalHours", 0));

		// Cleared so that the absence check below sees only logs from the paid HoroscopoActivity.
		ShadowLog.clear();
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		HoroscopoActivity paid = Robolectric.buildActivity(HoroscopoActivity.class).setup().get();
		assertEquals(View.GONE, paid.findViewById(R.id.adView).getVisibility());
		RelativeLayout.LayoutParams scroll = (RelativeLayout.LayoutParams) paid.findViewById(R.id.scroll).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, scroll.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertFalse(logged("AdView", "loadAd"));
	}

	@Test
	public void removeAdsFindsNoStoreAndStaysUnpaid() {
		// Starts marked as paid, so the test can show the flag being cleared.
		settings().edit().putBoolean("bAppComprada", true).commit();
		MainActivity main = main();
		// No purchase is found when billing starts, so the flag is cleared and the banner shows.
		assertFalse(settings().getBoolean("bAppComprada", true));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

		// The drawer is the content's only child and its list the second child; item 0 is the
		// remove-ads entry.
		DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		((ListView) drawer.getChildAt(1)).performItemClick(null, 0, 0);
		assertTrue(logged("Answers", "Remove Ads {Loaded=Iab Not Available}"));
		assertFalse(settings().getBoolean("bAppComprada", true));
		assertNull(shadowOf(main).getNextStartedActivity());

		// A purchase result whose signature the licence key cannot verify is refused.
		Intent purchase = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_DATA_SIGNATURE", "firma")
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.ixranix.horoscopepro.removeads\",\"purchaseToken\":\"t\"}");
		// Response code 0 and RESULT_OK, so only the signature check can reject this purchase.
		shadowOf(main).callOnActivityResult(32459, Activity.RESULT_OK, purchase);
		assertTrue(logged("BaseActivity", "onBillingError"));
		assertFalse(settings().getBoolean("bAppComprada", true));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void cookieNoticeInTheEuropeanUnionOnce() {
		MainActivity main = main();
		AlertDialog notice = latest();
		assertTrue(notice.isShowing());
		// The flag is cleared as soon as the notice is shown, not when a button is pressed.
		assertFalse(settings().getBoolean("isFirstRun", true));
		press(notice, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("https://policies.google.com/technologies/cookies", shadowOf(main).getNextStartedActivity().getDataString());

		// On a second launch no new notice appears: the latest dialog is still the first one, and
		// nothing is started.
		MainActivity again = main();
		assertEquals(notice, latest());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void cookieNoticeCloses() {
		main();
		AlertDialog notice = latest();
		press(notice, DialogInterface.BUTTON_POSITIVE);
		assertFalse(notice.isShowing());
		assertFalse(settings().getBoolean("isFirstRun", true));
	}

	@Test
	public void noCookieNoticeOutsideTheEuropeanUnion() {
		main();
		// No dialog at all, yet the first-run flag is still cleared.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(settings().getBoolean("isFirstRun", true));
	}

	@Test
	public void reviewYesThenRateOpensTheStoreAndEnds() {
		MainActivity main = main();
		// A back press on the main screen starts the exit flow with the review question.
		main.onBackPressed();
		AlertDialog ask = latest();
		assertEquals("¿Te gusta Horóscopo?", content(ask));
		press(ask, DialogInterface.BUTTON_POSITIVE);
		AlertDialog rate = latest();
		assertEquals("¿Nos dejas una valoración en la tienda?", content(rate));
		press(rate, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.ixranix.horoscopepro", shadowOf(main).getNextStartedActivity().getDataString());
		// Rating disables later review prompts and finishes the activity.
		assertTrue(reviewPrefs().getBoolean("disabled", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void reviewNoThenFeedbackMailsAndEnds() {
		MainActivity main = main();
		main.onBackPressed();
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog feedback = latest();
		assertEquals("¿Nos cuentas por correo qué podemos mejorar?", content(feedback));
		press(feedback, DialogInterface.BUTTON_POSITIVE);
		// The mail intent is wrapped in a chooser, so the test unwraps it from EXTRA_INTENT.
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@app-reviews.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(reviewPrefs().getBoolean("disabled", false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void reviewLaterResetsTheCounterAndNeverDisablesIt() {
		// A nonzero count lets the test show that "later" resets it to 0.
		reviewPrefs().edit().putInt("numOfAccess", 5).commit();
		MainActivity main = main();
		main.onBackPressed();
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// Yes, then the rating prompt's negative button: the counter resets, review stays enabled,
		// and promoted apps are shown instead of finishing.
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, reviewPrefs().getInt("numOfAccess", -1));
		assertFalse(reviewPrefs().getBoolean("disabled", false));
		assertNotNull(latest().findViewById(R.id.iPromotedApp1));
		assertFalse(main.isFinishing());

		main.onBackPressed();
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		// No, then the feedback prompt's neutral button: review is disabled, and promoted apps
		// still follow.
		press(latest(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(reviewPrefs().getBoolean("disabled", false));
		assertNotNull(latest().findViewById(R.id.iPromotedApp1));
	}

	@Test
	public void simpleReviewRatesOrComesBackLater() {
		MainActivity main = main();
		// Uses its own counter key; with main as the dismiss listener, rating finishes the
		// activity.
		SimpleReviewDialog review = new SimpleReviewDialog(main);
		review.setDismissListener(main);
		assertTrue(review.showIfNeeded());
		assertEquals("Si te gusta la aplicación, ¿nos dejas una valoración en la tienda?", content(latest()));
		assertEquals("Más tarde", latest().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, reviewPrefs().getInt("numOfAccessSimpleReviewDialog", -1));
		assertNotNull(latest().findViewById(R.id.iPromotedApp1));

		assertTrue(review.showIfNeeded());
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.ixranix.horoscopepro", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
		// Once the user has rated, it no longer shows.
		assertFalse(review.showIfNeeded());
	}

	@Test
	public void promotedAppsOpenTheirStorePageOrEnd() {
		// With review disabled, the back press goes straight to the promoted apps.
		reviewPrefs().edit().putBoolean("disabled", true).commit();
		MainActivity main = main();
		main.onBackPressed();
		AlertDialog promoted = latest();
		// An image click opens that app's store page with this package as the referrer, and the
		// dialog stays open for its buttons.
		promoted.findViewById(R.id.iPromotedApp3).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
				.startsWith("market://details?id=com.example.promoted.app3&referrer=utm_source%3Dcom.ixranix.horoscopepro"));
		press(promoted, DialogInterface.BUTTON_NEGATIVE);
		// Cancel logs App=No and Accept logs App=Store; each ends the activity.
		assertTrue(logged("Answers", "PromotedApp {App=No}"));
		assertTrue(main.isFinishing());

		MainActivity other = main();
		other.onBackPressed();
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(logged("Answers", "PromotedApp {App=Store}"));
		assertTrue(other.isFinishing());
	}
}
