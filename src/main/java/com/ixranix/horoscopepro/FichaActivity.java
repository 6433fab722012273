/*
 * Shows the selected profile's chart: western sign, Chinese animal, element, decan and Mayan sign,
 * each worked out from the stored birth date by ZodiacProfile. onCreate fills five image and text
 * pairs and keeps the resource base names in fields. The five detalle* handlers reuse those fields
 * to launch FichaDetalleActivity with a title, image name, gender, short label and long
 * description. The fields are set only inside onCreate's try block, so the handlers depend on that
 * block having reached their part.
 */
package com.ixranix.horoscopepro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.ImageUtils;
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.ThemeUtils;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class FichaActivity extends BaseActivity {
	/**
	 * Profile data read in onCreate and sent on to the detail screen with every handler's intent.
	 */
	private String nombre;
	private int anio, mes, dia, sexo;

	/**
	 * Base names from ZodiacProfile. Each is used as a drawable, string or array name, and with
	 * "_desc" added as the name of the long-description string.
	 */
	private String imagenHoroscopo, imagenHorChino, imagenElemento, imagenDecanato, imagenMaya;

	private MenuOptionsHandler menuHelper;

	/**
	 * The Chinese animal's short label is a plain string named after it, unlike the sign and
	 * decan, which take the first item of a string array.
	 */
	public void detalleChino(View v) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "detalleChino");
		Intent intent = new Intent(this, FichaDetalleActivity.class);
		intent.putExtra("nombre", nombre);
		intent.putExtra("titulo", getResources().getString(R.string.tHorChino));
		intent.putExtra("imagen", imagenHorChino);
		intent.putExtra("sexo", sexo);
		int idx = getResources().getIdentifier(imagenHorChino, "string", getPackageName());
		intent.putExtra("dato", getResources().getString(idx));
		intent.putExtra("detalle", getResources().getString(getResources().getIdentifier(imagenHorChino + "_desc", "string", getPackageName())));
		startActivity(intent);
	}

	public void detalleDecanato(View v) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "detalleDecanato");
		Intent intent = new Intent(this, FichaDetalleActivity.class);
		intent.putExtra("nombre", nombre);
		intent.putExtra("titulo", getResources().getString(R.string.tDecanato));

		// The decan name has a prefix up to its first underscore, and only the rest names the
		// image: "a_b" gives the image "b", while the array and "_desc" lookups use the full
		// "a_b". With no underscore, indexOf returns -1 and the whole name is kept.
		String imagen = imagenDecanato.substring(imagenDecanato.indexOf("_") + 1, imagenDecanato.length());
		intent.putExtra("imagen", imagen);
		intent.putExtra("sexo", sexo);
		int idx = getResources().getIdentifier(imagenDecanato, "array", getPackageName());
		String[] signos = getResources().getStringArray(idx);
		// The first array entry is the short label shown under the heading.
		intent.putExtra("dato", signos[0]);
		intent.putExtra("detalle", getResources().getString(getResources().getIdentifier(imagenDecanato + "_desc", "string", getPackageName())));
		startActivity(intent);
	}

	public void detalleElemento(View v) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "detalleElemento");
		Intent intent = new Intent(this, FichaDetalleActivity.class);
		intent.putExtra("nombre", nombre);
		intent.putExtra("titulo", getResources().getString(R.string.tElemento));
		// The element, like the Chinese animal and Mayan sign, uses a string for its short label
		// rather than an array.
		intent.putExtra("imagen", imagenElemento);
		intent.putExtra("sexo", sexo);
		int idx = getResources().getIdentifier(imagenElemento, "string", getPackageName());
		intent.putExtra("dato", getResources().getString(idx));
		intent.putExtra("detalle", getResources().getString(getResources().getIdentifier(imagenElemento + "_desc", "string", getPackageName())));
		startActivity(intent);
	}

	public void detalleHoroscopo(View v) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "detalleHoroscopo");
		Intent intent = new Intent(this, FichaDetalleActivity.class);
		intent.putExtra("nombre", nombre);
		intent.putExtra("titulo", getResources().getString(R.string.tHoroscopo));
		intent.putExtra("imagen", imagenHoroscopo);
		intent.putExtra("sexo", sexo);
		// Same array convention as onCreate: item 0 is the visible sign name.
		int idx = getResources().getIdentifier(imagenHoroscopo, "array", getPackageName());
		String[] signos = getResources().getStringArray(idx);
		intent.putExtra("dato", signos[0]);
		intent.putExtra("detalle", getResources().getString(getResources().getIdentifier(imagenHoroscopo + "_desc", "string", getPackageName())));
		startActivity(intent);
	}

	public void detalleMaya(View v) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "detalleMaya");
		Intent intent = new Intent(this, FichaDetalleActivity.class);
		intent.putExtra("nombre", nombre);
		intent.putExtra("titulo", getResources().getString(R.string.tHorMaya));
		intent.putExtra("imagen", imagenMaya);
		intent.putExtra("sexo", sexo);
		int idx = getResources().getIdentifier(imagenMaya, "string", getPackageName());
		intent.putExtra("dato", getResources().getString(idx));
		intent.putExtra("detalle", getResources().getString(getResources().getIdentifier(imagenMaya + "_desc", "string", getPackageName())));
		startActivity(intent);
	}

	@Override
	protected void hideAdViews() {
		super.hideAdViews();
		
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean appPaid = mSharedPreferences.getBoolean("bAppComprada", false);
		
		// For paid users the scroll area is pinned to the bottom of its RelativeLayout parent.
		if(appPaid){
			ScrollView detalle = findViewById(R.id.scroll);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)detalle.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			detalle.setLayoutParams(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());

		Crashlytics.log(Log.DEBUG, "FichaActivity", "onStop");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ficha);

		// Runs after setContentView, because it looks up the scroll view in this layout.
		hideAdViews();

		Answers.getInstance().logCustom(new CustomEvent("Ficha"));

		SharedPreferences mSharedPreferences = getSharedPreferences("horoscopo", Context.MODE_PRIVATE);		
		// The "seleccionado" index picks the "perfilN" entry, whose value is the name of the
		// active profile's own preferences file.
		SharedPreferences mProfile = getSharedPreferences(mSharedPreferences.getString("perfil" + mSharedPreferences.getInt("seleccionado", -1), ""), Context.MODE_PRIVATE);
		Calendar mCalendar = Calendar.getInstance();
		
		nombre = mProfile.getString("nombre", "");
		// Missing date fields default to today; the month is zero-based as in Calendar, which is
		// what GregorianCalendar expects below.
		anio = mProfile.getInt("year", mCalendar.get(Calendar.YEAR));
		mes = mProfile.getInt("month", mCalendar.get(Calendar.MONTH));
		dia = mProfile.getInt("day", mCalendar.get(Calendar.DAY_OF_MONTH));
		
		// Defaults to 0 when not stored; it is only forwarded so the detail screen can format text
		// for the profile's gender.
		sexo = mProfile.getInt("sexo", 0);
		
		setTitle(getResources().getString(R.string.title_activity_ficha) + " - " + nombre);
		
		// Formatted only for the debug log line that follows.
		GregorianCalendar fechaNac = new GregorianCalendar(anio, mes, dia);
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM, yyyy");
		Crashlytics.log(Log.DEBUG, "FichaActivity", "onCreate: fechaNac: " + dateFormat.format(fechaNac.getTime()));

		// All five lookups share one try. A failure in any of them skips the rest, leaving later
		// views empty and later name fields null.
		try {
			ZodiacProfile zp = new ZodiacProfile(fechaNac);

			ImageView imageHoroscopo = findViewById(R.id.imageHoroscopo);
			TextView textHoroscopo = findViewById(R.id.tHoroscopoRes);
			imagenHoroscopo = zp.getSign();
			// Resources are found by name at runtime, so the string ZodiacProfile returns must
			// match a drawable, an array and a "_desc" string exactly.
			int idx = getResources().getIdentifier(imagenHoroscopo, "drawable", getPackageName());
			ImageUtils.applySampledResourceToImageView(getResources(), idx, imageHoroscopo, true);

			idx = getResources().getIdentifier(imagenHoroscopo, "array", getPackageName());
			String[] signos = getResources().getStringArray(idx);
			textHoroscopo.setText(signos[0]);

			ImageView imageHorChino = findViewById(R.id.imageHorChino);
			TextView textHorChino = findViewById(R.id.tHorChinoRes);
			// The same base name serves as both the drawable name and the short-label string name.
			imagenHorChino = zp.getChineseAnimal();
			idx = getResources().getIdentifier(imagenHorChino, "drawable", getPackageName());
			ImageUtils.applySampledResourceToImageView(getResources(), idx, imageHorChino, true);

			idx = getResources().getIdentifier(imagenHorChino, "string", getPackageName());
			textHorChino.setText(getResources().getString(idx));

			ImageView imageElemento = findViewById(R.id.imageElemento);
			TextView textElemento = findViewById(R.id.tElementoRes);
			imagenElemento = zp.getElement();
			idx = getResources().getIdentifier(imagenElemento, "drawable", getPackageName());
			ImageUtils.applySampledResourceToImageView(getResources(), idx, imageElemento, true);

			idx = getResources().getIdentifier(imagenElemento, "string", getPackageName());
			textElemento.setText(getResources().getString(idx));

			ImageView imageDecanato = findViewById(R.id.imageDecanato);
			TextView textDecanato = findViewById(R.id.tDecanatoRes);
			// Unlike the others, the decan drawable comes from the part after the underscore,
			// while its array uses the full name.
			imagenDecanato = zp.getSignPair();
			String imagen = imagenDecanato.substring(imagenDecanato.indexOf("_") + 1, imagenDecanato.length());
			idx = getResources().getIdentifier(imagen, "drawable", getPackageName());
			ImageUtils.applySampledResourceToImageView(getResources(), idx, imageDecanato, true);

			idx = getResources().getIdentifier(imagenDecanato, "array", getPackageName());
			signos = getResources().getStringArray(idx);
			textDecanato.setText(signos[0]);

			ImageView imageHorMaya = findViewById(R.id.imageHorMaya);
			TextView textHorMaya = findViewById(R.id.tHorMayaRes);
			// The Mayan sign follows the string convention, like the Chinese animal.
			imagenMaya = zp.getMayanSign();
			idx = getResources().getIdentifier(imagenMaya, "drawable", getPackageName());
			ImageUtils.applySampledResourceToImageView(getResources(), idx, imageHorMaya, true);

			idx = getResources().getIdentifier(imagenMaya, "string", getPackageName());
			textHorMaya.setText(getResources().getString(idx));

		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		// Drawer setup and startUp run even when the chart lookups above failed.
		menuHelper = new MenuOptionsHandler(this);
		this.setDrawerHandler(menuHelper);

		startUp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.activity_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "onOptionsItemSelected");
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "FichaActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}
}
