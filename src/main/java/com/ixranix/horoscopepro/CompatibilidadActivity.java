/*
 * Lets the user pick two stored profiles and opens their compatibility detail. onCreate reads the
 * profile count and each profile's name into two spinners that share one adapter, so a spinner
 * position equals the profile index N used in the "perfilN" keys. compatibilidad() compares the
 * two positions: it either warns about a duplicate or passes both indices to
 * CompatibilidadDetalleActivity. hideAdViews() moves the button bar when the purchase flag is set.
 */
package com.ixranix.horoscopepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.ThemeUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class CompatibilidadActivity extends BaseActivity {
	private AlertDialog dialog;

	private MenuOptionsHandler menuHelper;

	/**
	 * Closes the screen exactly as the Back button would.
	 */
	public void cancelar(View v) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "cancelar");
		super.onBackPressed();
	}

	public void compatibilidad(View v) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "compatibilidad");
		
		Spinner perfil1 = findViewById(R.id.cbPerfil1);
		Spinner perfil2 = findViewById(R.id.cbPerfil2);
		
		// The check is by position, so picking index 0 twice is refused, but two different
		// profiles that share a name pass.
		if(perfil1.getSelectedItemPosition() == perfil2.getSelectedItemPosition()){
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getResources().getString(R.string.tAtencion));
			dialog.setMessage(getResources().getString(R.string.tPerfilDuplicado));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Nothing else to do; pressing OK just dismisses the warning.
					return;
				}
			});
			dialog.show();
		}else{
			Intent intent = new Intent(this, CompatibilidadDetalleActivity.class);
			// Only indices are passed. The detail screen maps them again through "perfil"+index,
			// so the stored profile order must stay the same in between.
			intent.putExtra("perfil1", perfil1.getSelectedItemPosition());
			intent.putExtra("perfil2", perfil2.getSelectedItemPosition());
			startActivity(intent);
		}
		
	}

	@Override
	protected void hideAdViews() {
		super.hideAdViews();

		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean appPaid = mSharedPreferences.getBoolean("bAppComprada", false);

		// For paid users the bar is pinned to the parent's bottom edge; the cast requires the
		// bar's parent to be a RelativeLayout.
		if (appPaid) {
			LinearLayout llbotones = findViewById(R.id.llbotones);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llbotones.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			llbotones.setLayoutParams(lp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());
		
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compatibilidad);
		
		Answers.getInstance().logCustom(new CustomEvent("Compatabilidad"));
		
		List<String> mArrayList = new ArrayList<String>();
		SharedPreferences mSharedPreferences = getSharedPreferences("horoscopo", Context.MODE_PRIVATE);

		int numPerfiles = mSharedPreferences.getInt("numPerfiles", 0);
		for (int i = 0; i < numPerfiles; i++) {
			// Each "perfilN" value is the name of a separate preferences file, and the display
			// name is read from that file; a missing name shows as an empty string.
			mArrayList.add(getSharedPreferences(mSharedPreferences.getString("perfil" + i, ""), Context.MODE_PRIVATE).getString("nombre", ""));
		}

		String[] nombres = new String[mArrayList.size()];
		mArrayList.toArray(nombres);
		
		Spinner perfil1 = findViewById(R.id.cbPerfil1);
		Spinner perfil2 = findViewById(R.id.cbPerfil2);
		
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.my_spinner_textview, nombres);
		aa.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		perfil1.setAdapter(aa);
		perfil2.setAdapter(aa);
		
		// Spinner one starts on the selected profile and spinner two on a different index (1 when
		// the selection is 0, else 0), so the starting pair never triggers the duplicate warning.
		int idx = mSharedPreferences.getInt("seleccionado", 0);
		perfil1.setSelection(idx);
		if(idx==0)
			perfil2.setSelection(1);
		else
			perfil2.setSelection(0);
		
		menuHelper = new MenuOptionsHandler(this);
		this.setDrawerHandler(menuHelper);

		// Must come after setContentView, because hideAdViews looks up views in this layout.
		hideAdViews();
		
		startUp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.activity_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "onOptionsItemSelected");
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}
}
