package com.ixranix.horoscopepro;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the birth date picked in PerfilActivity's dialog; the month is 0-based, as stored.
 */
class PerfilDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PerfilActivity activity;

	PerfilDateSetListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		activity.birthYear = year;
		activity.birthMonth = month;
		activity.birthDay = dayOfMonth;
		activity.tFechaNacimiento.setText(dayOfMonth + "-" + (month + 1) + "-" + year + " ");
	}
}
