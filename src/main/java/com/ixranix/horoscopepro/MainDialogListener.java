package com.ixranix.horoscopepro;

import android.content.DialogInterface;

/**
 * OK of the main screen's alert: closes it.
 */
class MainDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
