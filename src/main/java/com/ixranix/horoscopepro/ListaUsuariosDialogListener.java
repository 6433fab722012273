package com.ixranix.horoscopepro;

import android.content.DialogInterface;

/**
 * Cancel of the delete dialog: closes it and changes nothing.
 */
class ListaUsuariosDialogListener implements DialogInterface.OnClickListener {
	final ListaUsuariosActivity activity;

	ListaUsuariosDialogListener(ListaUsuariosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
