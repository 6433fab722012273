/*
 * Robolectric tests for the app's shared frame: the toolbar menu and its actions, the navigation
 * drawer, the about and settings screens, theme restarts, and the daily reminder alarm with its
 * receiver. Most tests build activities with Robolectric.buildActivity(...).setup(), drive them
 * through menu items, clicks or lifecycle calls, and then inspect what they started, showed or
 * stored through Robolectric shadows. The last test calls the receiver directly instead. Several
 * tests write the default SharedPreferences or the profile stores before building an activity, so
 * what a screen does depends on those values being committed first.
 */
package com.ixranix.horoscopepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.internal.FacebookInitProvider;
import com.ixranix.utils.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	/**
	 * Fires the menu item, asserts that the activity reports it handled, and returns the next
	 * intent the activity started. The result is null when the item started nothing, as the
	 * more-apps entry shows below.
	 */
	private static Intent select(Activity activity, int itemId) {
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(itemId)));
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Walks the main screen's six toolbar entries in turn. The exit item comes last because it
	 * finishes the activity. The card screen is then checked for the same menu and for its up
	 * button.
	 */
	@Test
	public void menuItemsOnEveryScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertEquals(6, toolbar.getMenu().size());
		assertNotNull(toolbar.getMenu().findItem(R.id.menu_votar));

		// The help item carries its real ACTION_SENDTO intent under EXTRA_INTENT, so the mail
		// target is unwrapped first and checked through the scheme-specific part of its data.
		Intent mail = select(main, R.id.menu_ayuda);
		Intent target = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, target.getAction());
		assertEquals("feedback@app-reviews.example", target.getData().getSchemeSpecificPart());

		assertEquals(SettingsActivity.class.getName(), select(main, R.id.menu_config).getComponent().getClassName());

		// Voting opens the store page and also records voteDone as true in the default
		// preferences.
		Intent vote = select(main, R.id.menu_votar);
		assertEquals("market://details?id=com.ixranix.horoscopepro", vote.getDataString());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("voteDone", false));

		// The more-apps item starts no activity, so the result is null. It shows a dialog of
		// promoted apps instead, fetched as the latest dialog.
		assertNull(select(main, R.id.menu_masapp));
		Dialog promoted = ShadowDialog.getLatestDialog();
		assertTrue(promoted.isShowing());
		assertNotNull(promoted.findViewById(R.id.iPromotedApp8));

		// The permission grant and the content provider setup prepare the Facebook SDK before the
		// item fires. The test expects the item to start the SDK's FacebookActivity.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		Robolectric.setupContentProvider(FacebookInitProvider.class, "com.ixranix.horoscopepro.FacebookInitProvider");
		Intent facebook = select(main, R.id.menu_recomendar);
		assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

		select(main, R.id.menu_salir);
		assertTrue(main.isFinishing());

		// The card screen carries the same six-item toolbar, and its home (up) item finishes it.
		FichaActivity ficha = Robolectric.buildActivity(FichaActivity.class).setup().get();
		assertEquals(6, ((Toolbar) ficha.findViewById(R.id.toolbar)).getMenu().size());
		select(ficha, android.R.id.home);
		assertTrue(ficha.isFinishing());
	}

	/**
	 * Finds the toolbar's navigation button as an ImageButton child; if there were several, the
	 * loop keeps the last one. The test clicks it, lets the drawer animate open, then checks the
	 * drawer's two entries and where the second one leads.
	 */
	@Test
	public void drawerOpensFromToolbarWithItsEntries() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		ImageButton navigation = null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				navigation = (ImageButton) toolbar.getChildAt(i);
			}
		}
		navigation.performClick();
		// The drawer is taken as the first child of the content view, so the layout must keep
		// DrawerLayout as its root.
		DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric draws no frames by itself: each computeScroll stands for one, as the drawer slides in.
		for (int frame = 0; frame < 3; frame++) {
			// Each step advances the main looper by 400 ms, 1200 ms over the three steps, before
			// computeScroll lets the drawer's scroller move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));

		// The entry list is the drawer's second child, after the main content, and its adapter
		// returns the entries as plain strings.
		ListView entries = (ListView) drawer.getChildAt(1);
		assertEquals(2, entries.getAdapter().getCount());
		assertEquals("Quitar publicidad", entries.getAdapter().getItem(0));
		assertEquals("Acerca de", entries.getAdapter().getItem(1));
		// Clicking position 1, the about entry, must start AboutActivity.
		entries.performItemClick(null, 1, 1);
		assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTitleVersionAuthorAndYear() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Title, version and credit line are joined by newlines and compared as one exact string.
		assertEquals("Horóscopo\nVersión 1.8\n© 2016 Nordwell Studio", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}

	/**
	 * findPreference on the activity is deprecated, hence the suppression. The theme list holds
	 * twelve values, index 11 being teal, and the daily notification box is checked when nothing
	 * has been stored.
	 */
	@Test
	@SuppressWarnings("deprecation")
	public void settingsScreenHasThemeAndNotification() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference theme = (ListPreference) settings.findPreference("pref_theme");
		assertEquals(12, theme.getEntryValues().length);
		assertEquals("teal", theme.getEntryValues()[11]);
		assertTrue(((CheckBoxPreference) settings.findPreference("notificacionDiaria")).isChecked());
	}

	@Test
	public void themeChangeRestartsTheScreenInTheNewTheme() {
		// Stores one profile and selects it, so that edit mode (accion 2) has a profile to load.
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), PerfilActivity.class).putExtra("accion", 2);
		ActivityController<PerfilActivity> controller = Robolectric.buildActivity(PerfilActivity.class, edit).setup();
		// commit writes the new theme synchronously, so the value is in place before the restart
		// below.
		PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putString("pref_theme", "green").commit();
		// pause, stop and restart stand for leaving the screen and coming back. On that return the
		// test expects the screen to finish and start a fresh copy of itself.
		controller.pause().stop().restart();
		assertTrue(controller.get().isFinishing());
		Intent restart = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(PerfilActivity.class.getName(), restart.getComponent().getClassName());

		// The restarted screen keeps its extras: still editing the selected profile.
		PerfilActivity again = Robolectric.buildActivity(PerfilActivity.class, restart).setup().get();
		assertFalse(again.isFinishing());
		assertEquals("Ana", ((TextView) again.findViewById(R.id.tNombre)).getText().toString());
		TypedValue primary = new TypedValue();
		// colorPrimary is resolved from the new instance's theme and must equal the green chosen
		// above.
		again.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
		assertEquals(Color.parseColor("#4CAF50"), primary.data);
	}

	/**
	 * Setting up the main screen must schedule an alarm for AlarmaReceiver at a future time whose
	 * local hour is 1. After notificacionDiaria is set to false, a fresh main screen must schedule
	 * nothing.
	 */
	@Test
	public void dailyNotificationFollowsTheSetting() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		Robolectric.buildActivity(MainActivity.class).setup();
		// getNextScheduledAlarm consumes the alarm it returns, so the null check at the end only
		// sees what the second setup scheduled.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		Calendar due = Calendar.getInstance();
		// The trigger time is read back in the default time zone: the hour must be 1 and the time
		// must lie after now.
		due.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(1, due.get(Calendar.HOUR_OF_DAY));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		// The alarm's PendingIntent is unwrapped through its shadow to check that it targets
		// AlarmaReceiver.
		assertEquals(AlarmaReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// commit stores false before the second main screen reads the setting.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notificacionDiaria", false).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(alarms.getNextScheduledAlarm());
	}

	/**
	 * Calls the receiver directly, as the alarm would. Notification id 1 must carry the daily
	 * title and text, and a next alarm must be armed at a future time whose hour is 1.
	 */
	@Test
	public void receiverPostsTheNotificationAndArmsTheNextAlarm() {
		Context context = RuntimeEnvironment.getApplication();
		new AlarmaReceiver().onReceive(context, new Intent(context, AlarmaReceiver.class));
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Horóscopo", shadowOf(notification).getContentTitle().toString());
		assertEquals("Ya está disponible tu horóscopo de hoy", shadowOf(notification).getContentText().toString());

		ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(next.triggerAtTime);
		assertEquals(1, due.get(Calendar.HOUR_OF_DAY));
		assertTrue(next.triggerAtTime > System.currentTimeMillis());
	}
}
