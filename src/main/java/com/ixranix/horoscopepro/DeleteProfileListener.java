package com.ixranix.horoscopepro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

/**
 * OK of the delete dialog: removes the profile of the tapped row. The later perfil<i> entries
 * move down one, so indexes stay 0 to numPerfiles-1, and seleccionado keeps pointing at the same
 * profile, or at 0 when that was the one deleted.
 */
class DeleteProfileListener implements DialogInterface.OnClickListener {
	final ListaUsuariosActivity activity;
	final View view;

	DeleteProfileListener(ListaUsuariosActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int position = ((ItemAdapter.ViewHolder) view.getTag()).position;
		final SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		final int numeroPerfiles = sharedPreferences.getInt("numPerfiles", 0);
		final int seleccionado = sharedPreferences.getInt("seleccionado", 0);
		final String fileName = sharedPreferences.getString("perfil" + position, "");

		final SharedPreferences.Editor editor = sharedPreferences.edit();
		for (int i = position; i < numeroPerfiles - 1; i++) {
			editor.putString("perfil" + i, sharedPreferences.getString("perfil" + (i + 1), ""));
		}
		editor.remove("perfil" + (numeroPerfiles - 1));
		editor.putInt("numPerfiles", numeroPerfiles - 1);
		if (seleccionado == position) {
			editor.putInt("seleccionado", 0);
		} else if (seleccionado > position) {
			editor.putInt("seleccionado", seleccionado - 1);
		}
		editor.commit();

		activity.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();

		activity.recargaPerfil();
	}
}
