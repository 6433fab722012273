/*
 * Lists every saved profile and lets the user pick, edit, create or delete one. recargaPerfil
 * rebuilds the list on each onResume from the "numPerfiles" count and the file names stored as
 * "perfil0", "perfil1" and so on in the "horoscopo" preferences, reading each "nombre" from its
 * own file. Changes made in PerfilActivity therefore show up on return. A row's position equals
 * its profile index, so tapping a row or its edit button stores that position directly as
 * "seleccionado".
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixranix.base.BaseActivity;
import com.ixranix.utils.MenuOptionsHandler;
import com.ixranix.utils.ThemeUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class ListaUsuariosActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private MenuOptionsHandler activityHelper;
	/**
	 * Created once in onCreate and reconfigured on every delete request, so borraElemento depends
	 * on onCreate having run.
	 */
	private AlertDialog dialog;

	public void borraElemento(final View view) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"borraElemento");

		dialog.setTitle(getResources().getString(R.string.bBorrarPerfil));
		dialog.setMessage(getResources().getString(R.string.bBorrarPerfilMsg));
		// setButton replaces the earlier listener for the same button, so OK is bound to the view
		// just tapped. The removal itself is left to DeleteProfileListener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DeleteProfileListener(this, view));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.bCancelar),
				new ListaUsuariosDialogListener(this));
		dialog.show();
	}

	public void crearPerfil(final View view) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"crearPerfil");

		final Intent i = new Intent(this, PerfilActivity.class);
		// accion 1 makes PerfilActivity start an empty form dated today.
		i.putExtra("accion", 1);
		startActivity(i);
	}

	public void editaElemento(final View view) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"editaElemento");

		// The tapped view's tag must be the row's ItemAdapter.ViewHolder, whose position is the
		// profile index. commit writes synchronously, so PerfilActivity, started next with accion
		// 2, reads the new selection in its onCreate.
		final ItemAdapter.ViewHolder viewHolder = (ItemAdapter.ViewHolder) view.getTag();

		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("seleccionado", viewHolder.position);
		editor.commit();

		final Intent i = new Intent(this, PerfilActivity.class);
		i.putExtra("accion", 2);
		startActivity(i);
	}

	@Override
	protected void hideAdViews() {
		super.hideAdViews();

		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		final boolean isAppAdFree = settings.getBoolean(
				"bAppComprada", false);

		if (isAppAdFree) {
			final LinearLayout llCrearPerfil = findViewById(R.id.llCrearPerfil);

			final RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) llCrearPerfil
					.getLayoutParams();
			parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			llCrearPerfil.setLayoutParams(parameters);
		}
	}

	public void recargaPerfil() {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"recargaPerfil");
		final List<ListItem> items = new ArrayList<ListItem>();

		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		// With no count stored, the loop runs zero times and the list shows empty.
		final int numeroPerfiles = sharedPreferences.getInt("numPerfiles", 0);

		for (int i = 0; i < numeroPerfiles; i++) {
			final SharedPreferences profileSharedPreferences = getSharedPreferences(
					sharedPreferences.getString("perfil" + i, ""),
					Context.MODE_PRIVATE);
			// Row i is profile i, which is the order onItemClick and editaElemento rely on.
			items.add(new ListItem(0, profileSharedPreferences.getString(
					"nombre", "")));
		}

		final ListItem[] array = new ListItem[items.size()];
		items.toArray(array);

		final ItemAdapter adapter = new ItemAdapter(this,
				R.layout.listview_item_row, array);

		// Asignacion del Adaptador al Control
		final ListView lv = findViewById(R.id.lllista);
		lv.setAdapter(adapter);

		// Listener de Selección de Elementos en la Lista
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_usuarios);
		hideAdViews();

		Answers.getInstance().logCustom(new CustomEvent("ListaUsuarios"));

		dialog = new AlertDialog.Builder(this).create();

		activityHelper = new MenuOptionsHandler(this);
		setDrawerHandler(activityHelper);

		startUp();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"onCreateOptionsMenu");

		getMenuInflater().inflate(R.menu.activity_standard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"onItemClick");

		final SharedPreferences sharedPreferences = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only the index changes here. Screens that read "seleccionado", such as MainActivity in
		// onResume, pick it up when shown again.
		editor.putInt("seleccionado", position);
		editor.commit();

		// Leaves through the back path right after storing, returning to the previous screen.
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity",
				"onOptionsItemSelected");

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "onResume");
		// Reloading before super.onResume keeps the list current after returning from
		// PerfilActivity.
		recargaPerfil();
		super.onResume();
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "CompatibilidadActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();
	}
}
