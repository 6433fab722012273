/*
 * Home screen whose buttons route to the horoscope, profile card, compatibility and profile list
 * screens. launchScreen opens a feature screen only when at least one profile is saved, and
 * otherwise opens PerfilActivity with accion 1 to create one. Compatibility also needs two
 * profiles. onCreate schedules or cancels the daily alarm from the "notificacionDiaria" setting,
 * and onResume shows the name of the profile selected in the "horoscopo" preferences.
 */
package com.ixranix.horoscopepro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.ThemeUtils;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity {
	private MenuOptionsHandler activityHelper;

	public void launchScreen(final View view, final Class<?> targetClass) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "ejecutaBoton");
		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		// The default -1 and a stored 0 both fail the test below, so a fresh install goes straight
		// to profile creation.
		final int numeroPerfiles = sharedPreferences.getInt("numPerfiles", -1);

		Intent i;

		// Si tenemos perfiles guardados
		if (numeroPerfiles > 0) {
			// The target starts with no extras. HoroscopoActivity, for one, reads the selected
			// profile from preferences itself.
			i = new Intent(this, targetClass);
			startActivity(i);
		} else { // Tenemos que crear un perfil
			i = new Intent(this, PerfilActivity.class);
			i.putExtra("accion", 1);
			startActivity(i);
		}
	}

	public void compatibilidad(final View view) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "compatibilidad");
		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		final int numeroPerfiles = sharedPreferences.getInt("numPerfiles", 0);

		// Debe tener al menos dos perfiles para comparar
		if (numeroPerfiles < 2) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle(getResources().getString(R.string.tAtencion));
			alertDialog.setMessage(getResources().getString(
					R.string.tDosPerfiles));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new MainDialogListener(this));
			alertDialog.show();
		} else {
			launchScreen(view, CompatibilidadActivity.class);
		}
	}

	@Override
	protected void hideAdViews() {
		super.hideAdViews();

		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		final boolean isAppAdFree = settings.getBoolean(
				"bAppComprada", false);

		// Once the app is bought, the button bar is anchored to the parent's bottom. setAdFree
		// applies the same change.
		if (isAppAdFree) {
			final LinearLayout llBotones = findViewById(R.id.llBotones);

			final RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) llBotones
					.getLayoutParams();
			parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			llBotones.setLayoutParams(parameters);
		}
	}

	public void ficha(final View view) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "ficha");

		launchScreen(view, FichaActivity.class);
	}

	@Override
	protected void setAdFree(){
		// Same layout change as hideAdViews: once bAppComprada is true the button bar is anchored
		// to the parent's bottom.
		super.setAdFree();
		
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		final boolean isAppAdFree = settings.getBoolean(
				"bAppComprada", false);

		if (isAppAdFree) {
			final LinearLayout llBotones = findViewById(R.id.llBotones);

			final RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) llBotones
					.getLayoutParams();
			parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			llBotones.setLayoutParams(parameters);
		}
	}
	
	public void horoscopo(final View view) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "horoscopo");
		launchScreen(view, HoroscopoActivity.class);
	}

	public void listaUsuarios(final View view) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "listaUsuarios");

		// The profile list opens without the profile count check used by the other buttons.
		final Intent i = new Intent(this, ListaUsuariosActivity.class);
		startActivity(i);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());
		Crashlytics.log(Log.DEBUG, "MainActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		final AlarmHelper alarmHelper = new AlarmHelper(this);
		// The setting defaults to true, so the alarm is scheduled until turned off. The check runs
		// on each onCreate, so a changed setting takes effect the next time this screen is
		// created.
		if (sharedPref.getBoolean("notificacionDiaria", true)) {
			alarmHelper.scheduleAlarm();
		}
		else {
			alarmHelper.cancelAlarm();
		}
		
		activityHelper = new MenuOptionsHandler(this);
		setDrawerHandler(activityHelper);
		markAppReady();

		startUp();
		hideAdViews();
		
		getRemoteConfig().setAboutActivity(AboutActivity.class);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "onCreateOptionsMenu");

		getMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Crashlytics.log(Log.DEBUG, "MainActivity", "onOptionsItemSelected");

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		Crashlytics.log(Log.DEBUG, "MainActivity", "onResume");
		// Recuperamos el perfil seleccionado en ese momento
		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		// Without a stored selection the index defaults to 0, so the name comes from the file
		// listed under "perfil0".
		final String fileName = sharedPreferences.getString(
				"perfil"
						+ String.valueOf(sharedPreferences.getInt(
								"seleccionado", 0)), "");
		final SharedPreferences profileSharedPreferences = getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		final String profileName = profileSharedPreferences.getString("nombre",
				"");

		final TextView t = findViewById(R.id.tPerfil2);
		// A name that is blank after trimming clears the label. Any other name is shown as stored,
		// untrimmed.
		if (!profileName.trim().equals("")) {
			t.setText(profileName);
		} else {
			t.setText("");
		}

		super.onResume();
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "MainActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}
}
