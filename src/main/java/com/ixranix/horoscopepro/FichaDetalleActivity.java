/*
 * A shared detail page opened from FichaActivity. It takes a section title, image name, gender,
 * short label and long text from the launching intent and shows them. The long text goes through
 * GenderTextFormatter set to the profile's gender. The section title is also sent with the
 * analytics event to record which section was opened.
 */
package com.ixranix.horoscopepro;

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
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.ThemeUtils;

import io.fabric.sdk.android.Fabric;

public class FichaDetalleActivity extends BaseActivity {


	private MenuOptionsHandler menuHelper;

	@Override
	protected void hideAdViews() {
		super.hideAdViews();

		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean appPaid = mSharedPreferences.getBoolean("bAppComprada", false);

		// For paid users the scroll area is pinned to the bottom of its RelativeLayout parent.
		if (appPaid) {
			ScrollView detalle = findViewById(R.id.scroll);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detalle.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			detalle.setLayoutParams(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());

		Crashlytics.log(Log.DEBUG, "FichaDetalleActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ficha_detalle);

		hideAdViews();


		// Everything shown comes from the extras, with no preferences read, so each caller must
		// supply all six keys.
		Bundle bundle = getIntent().getExtras();
		String nombre = bundle.getString("nombre");
		int sexo = bundle.getInt("sexo");
		String seccion = bundle.getString("titulo");
		String imagen = bundle.getString("imagen");
		String descripcionBreve = bundle.getString("dato");
		String detalleCompleto = bundle.getString("detalle");

		Answers answers = Answers.getInstance();
		CustomEvent ce = new CustomEvent("FichaDetalle");
		// The section title is used as the attribute, so the recorded value follows the user's
		// language.
		ce.putCustomAttribute("Screen", seccion);
		answers.logCustom(ce);

		setTitle(getResources().getString(R.string.title_activity_ficha_detalle) + " - " + nombre);

		ImageView image = findViewById(R.id.image);
		TextView tTitulo = findViewById(R.id.tTitulo);
		TextView tDato = findViewById(R.id.tDato);
		TextView tDetalle = findViewById(R.id.tDetalle);

		tTitulo.setText(seccion);

		// The image name is resolved at runtime and set directly, without the sampled loading the
		// other screens use.
		int idx = getResources().getIdentifier(imagen, "drawable", getPackageName());
		image.setImageResource(idx);
		tDato.setText(descripcionBreve);
				
		GenderTextFormatter gtf = new GenderTextFormatter();
		// The gender is set before formatText so the long description is formatted for this
		// profile.
		gtf.setGender(sexo);
		tDetalle.setText(gtf.formatText(detalleCompleto));

		menuHelper = new MenuOptionsHandler(this);
		this.setDrawerHandler(menuHelper);

		// Runs last, after the drawer handler is registered, as on the other screens.
		startUp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "FichaDetalleActivity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.activity_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, "FichaDetalleActivity", "onOptionsItemSelected");
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "FichaDetalleActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}
}
