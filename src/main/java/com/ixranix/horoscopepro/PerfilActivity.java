/*
 * Form for creating or editing a profile, chosen by the "accion" extra. A value of 2 loads the
 * selected profile into the fields, and any other value starts from today's date with an empty
 * form. The birth date is picked through managed dialog 999. guardarPerfil turns the name into a
 * preferences file name and registers it in the "horoscopo" index if new. It then writes name,
 * date and gender into that file and leaves.
 */
package com.ixranix.horoscopepro;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.ThemeUtils;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

public class PerfilActivity extends BaseActivity {

	// Día del mes
	int birthDay;
	// Año de nacimiento
	int birthYear;
	// Mes de nacimiento
	int birthMonth;
	private MenuOptionsHandler activityHelper;
	private String profileName;
	/**
	 * Package-private, so other classes in this package can reach it. guardarPerfil treats its
	 * empty text as no date chosen.
	 */
	TextView tFechaNacimiento;
	private int gender;
	private OnDateSetListener fechaListener = new PerfilDateSetListener(this);

	public void guardarPerfil(final View view) {
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "guardarPerfil");
		// Saving is ignored while no birth date has been shown in tFechaNacimiento.
		if (tFechaNacimiento.length() == 0) {
			// Fecha no seleccionada
			return;
		}

		// The trimmed name is what gets stored as "nombre". An empty one cancels the save.
		String nombre = ((EditText) findViewById(R.id.tNombre)).getText()
				.toString().trim();

		if (nombre.length() == 0) {
			return;
		}
		// Spaces become underscores, then every character outside A-Z, a-z, digits and underscore
		// is dropped. For example, "Leo Star!" becomes "Leo_Star", and accented letters vanish.
		// Names that reduce to the same string share one file and one index entry.
		String nombreFichero = nombre.trim().replace(" ", "_")
				.replaceAll("\\W", "");

		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();

		// Obtenemos el contador
		int numeroPerfil = sharedPreferences.getInt("numPerfiles", 0);

		// Buscamos si hay otro perfil con el mismo nombre de fichero
		boolean existePerfil = false;

		for (int i = 0; i < numeroPerfil; i++) {
			if (sharedPreferences.getString("perfil" + i, "").equals(
					nombreFichero)) {
				existePerfil = true;
			}
		}

		// Si no hay ninguno con ese nombre, lo añadimos
		if (!existePerfil) {
			// Nuevo perfil
			editor.putString("perfil" + numeroPerfil, nombreFichero);
			// Marcar como seleccionado
			editor.putInt("seleccionado", numeroPerfil);
			// Incrementamos el contador
			editor.putInt("numPerfiles", numeroPerfil + 1);
			// Only a new file name is appended: with 2 profiles it becomes perfil2, is selected,
			// and the count becomes 3. A known name keeps its index and the current selection.
			// Editing a profile under a changed name appends a new entry, and the old one stays
			// listed.
			editor.commit();
		}

		final SharedPreferences profileSharedPrefecences = getSharedPreferences(
				nombreFichero, Context.MODE_PRIVATE);
		final SharedPreferences.Editor profileEditor = profileSharedPrefecences
				.edit();

		profileEditor.putString("nombre", nombre);
		profileEditor.putInt("year", birthYear);
		profileEditor.putInt("month", birthMonth);
		profileEditor.putInt("day", birthDay);

		// Establecemos el sexo del perfil
		final RadioButton rb = findViewById(R.id.obHombre);
		// obHombre maps to 0 and anything else to 1, the same mapping onCreate uses to restore the
		// buttons.
		if (rb.isChecked()) {
			gender = 0;
		} else {
			gender = 1;
		}

		profileEditor.putInt("sexo", gender);
		profileEditor.commit();

		// Returns to the caller, for example ListaUsuariosActivity, which reloads its list in
		// onResume.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "onStart");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfil);

		Answers.getInstance().logCustom(new CustomEvent("Perfil"));

		final Calendar c = Calendar.getInstance();

		// Obtenemos la referencia a la caja de texto
		tFechaNacimiento = findViewById(R.id.tFechaNacimiento);

		final Intent i = getIntent();
		// The activities here start this screen with accion 1 or 2. getInt gives 0 for a missing
		// key, which is also treated as a new profile.
		final Bundle b = i.getExtras();

		// No estamos editando, es un nuevo perfil
		if (b.getInt("accion") != 2) {
			birthYear = c.get(Calendar.YEAR);
			birthMonth = c.get(Calendar.MONTH);
			birthDay = c.get(Calendar.DAY_OF_MONTH);
		} else {
			// Estamos editando el perfil seleccionado

			// Recuperamos la posicion del perfil seleccionado y el nombre
			final SharedPreferences sharedPreference = getSharedPreferences(
					"horoscopo", Context.MODE_PRIVATE);
			final String perfil = sharedPreference.getString("perfil"
					+ String.valueOf(sharedPreference.getInt("seleccionado", 0)),
					"");
			// Recuperamos los datos de ese perfil
			final SharedPreferences profileSharedPrefecences = getSharedPreferences(
					perfil, Context.MODE_PRIVATE);

			profileName = profileSharedPrefecences.getString("nombre", "");
			((EditText) findViewById(R.id.tNombre)).setText(profileName);

			// Año de nacimiento del perfil
			// Mes de nacimiento
			// Dia de nacimiento
			birthYear = profileSharedPrefecences.getInt("year",
					c.get(Calendar.YEAR));
			birthMonth = profileSharedPrefecences.getInt("month",
					c.get(Calendar.MONTH));
			birthDay = profileSharedPrefecences.getInt("day",
					c.get(Calendar.DAY_OF_MONTH));
			// The zero-based month is shown plus one, so stored 5, 2, 1990 displays "5-3-1990 ".
			// In create mode this text stays empty, so saving does nothing until something fills
			// it.
			tFechaNacimiento.setText(birthDay + "-" + (birthMonth + 1) + "-"
					+ birthYear + " ");
			gender = profileSharedPrefecences.getInt("sexo", 0);

			if (gender == 0) {
				((RadioButton) findViewById(R.id.obHombre)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.obMujer)).setChecked(true);
			}
		}

		activityHelper = new MenuOptionsHandler(this);
		setDrawerHandler(activityHelper);

		startUp();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "onCreateDialog");

		switch (id) {
		// 999 is the id that seleccionaFecha shows, and the picker opens at the current birth
		// fields. showDialog caches dialogs from onCreateDialog, so later openings reuse this
		// instance instead of rereading the fields.
		case 999:
			return new DatePickerDialog(this, fechaListener,
					birthYear, birthMonth, birthDay);
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "onCreateOptionsMenu");

		getMenuInflater().inflate(R.menu.activity_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "onOptionsItemSelected");

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}

	public void seleccionaFecha(final View view) {
		Crashlytics.log(Log.DEBUG, "PerfilActivity", "seleccionaFecha");
		showDialog(999);
	}
}
