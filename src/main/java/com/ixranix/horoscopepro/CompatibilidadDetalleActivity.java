/*
 * Shows how compatible two profiles are, given their indices as intent extras. Each index leads to
 * that profile's preferences file, which supplies a name and birth date. ZodiacProfile turns each
 * date into a sign. The screen then loads both sign images and a text resource named by joining
 * the two signs. All lookups are by name at runtime, so a missing resource is caught and logged,
 * and views filled before the failure keep their content.
 */
package com.ixranix.horoscopepro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
public class CompatibilidadDetalleActivity extends BaseActivity {

	private MenuOptionsHandler menuHelper;

	@Override
	protected void hideAdViews() {
		super.hideAdViews();
		
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean appPaid = mSharedPreferences.getBoolean("bAppComprada", false);
		
		if(appPaid){
			// For paid users the scroll area is pinned to the bottom of its RelativeLayout parent.
			ScrollView detalle = findViewById(R.id.scroll);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)detalle.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			detalle.setLayoutParams(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());
		
		Crashlytics.log(Log.DEBUG, "CompatibilidadDetalleActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compatibilidad_detalle);
		
		hideAdViews();
		
		Answers.getInstance().logCustom(new CustomEvent("CompatabilidadDetalle"));

		// The extras are required: getExtras returns null when the intent has none, and the getInt
		// calls below would then throw.
		Bundle bundle = getIntent().getExtras();
		int perfil1 = bundle.getInt("perfil1");
		int perfil2 = bundle.getInt("perfil2");
		
		SharedPreferences mSharedPreferences = getSharedPreferences("horoscopo", Context.MODE_PRIVATE);
		
		SharedPreferences mProfile = getSharedPreferences(mSharedPreferences.getString("perfil" + perfil1, ""), Context.MODE_PRIVATE);
		Calendar mCalendar = Calendar.getInstance();
		String nombre1 = mProfile.getString("nombre", "");
		// Missing date fields fall back to today, so a profile without a stored date counts as
		// born today. The month is zero-based, matching the GregorianCalendar constructor used
		// below.
		int dia1 = mProfile.getInt("day", mCalendar.get(Calendar.DAY_OF_MONTH));
		int mes1 = mProfile.getInt("month", mCalendar.get(Calendar.MONTH));
		int anio1 = mProfile.getInt("year", mCalendar.get(Calendar.YEAR));
		
		mProfile = getSharedPreferences(mSharedPreferences.getString("perfil" + perfil2, ""), Context.MODE_PRIVATE);
		
		String nombre2 = mProfile.getString("nombre", "");
		int dia2 = mProfile.getInt("day", mCalendar.get(Calendar.DAY_OF_MONTH));
		int mes2 = mProfile.getInt("month", mCalendar.get(Calendar.MONTH));
		int anio2 = mProfile.getInt("year", mCalendar.get(Calendar.YEAR));
		
		// This format only feeds the debug log lines and uses the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM, yyyy");
		
		GregorianCalendar fechaNac1 = new GregorianCalendar(anio1, mes1, dia1);
		Crashlytics.log(Log.DEBUG, "CompatibilidadDetalleActivity", "onCreate: fechaNac1: " + dateFormat.format(fechaNac1.getTime()));
		
		GregorianCalendar fechaNac2 = new GregorianCalendar(anio2, mes2, dia2);		
		Crashlytics.log(Log.DEBUG, "CompatibilidadDetalleActivity", "onCreate: fechaNac2: " + dateFormat.format(fechaNac2.getTime()));
		
		TextView textCompatibilidad = findViewById(R.id.tPerf1);
		textCompatibilidad.setText(nombre1);
		
		textCompatibilidad = findViewById(R.id.tPerf2);
		textCompatibilidad.setText(nombre2);

		ImageView imageCompatibilidad = findViewById(R.id.image1);
		ImageView imageCompatibilidad2 = findViewById(R.id.image2);
		
		try{
			ZodiacProfile zp1 = new ZodiacProfile(fechaNac1);
			String signo = zp1.getSign();
			// The sign string doubles as a drawable name; a sign value of x loads the drawable
			// named x from this package.
			ImageUtils.applySampledResourceToImageView(getResources(), getResources().getIdentifier(signo, "drawable", getPackageName()), imageCompatibilidad, true);
			
			ZodiacProfile zp2 = new ZodiacProfile(fechaNac2);
			String signo2 = zp2.getSign();
			ImageUtils.applySampledResourceToImageView(getResources(), getResources().getIdentifier(signo2, "drawable", getPackageName()), imageCompatibilidad2, true);
			  
			// The key depends on order: signs a and b look up "a_b", so swapping the two profiles
			// reads a different string. A missing name gives id 0, and getString then throws
			// Resources.NotFoundException, which is caught below and leaves tDetalle unchanged.
			String desc_detalle = getResources().getString(getResources().getIdentifier(signo + "_" + signo2, "string", getPackageName()));
			textCompatibilidad = findViewById(R.id.tDetalle);
			textCompatibilidad.setText(desc_detalle);
		}catch(Exception ex){
			// Covers missing resources and anything ZodiacProfile throws; after logging, the
			// drawer and startUp still run.
			Crashlytics.logException(ex);
		}
		menuHelper = new MenuOptionsHandler(this);
		this.setDrawerHandler(menuHelper);

		startUp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadDetalleActivity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.activity_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadDetalleActivity", "onOptionsItemSelected");
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "CompatibilidadDetalleActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}
}
