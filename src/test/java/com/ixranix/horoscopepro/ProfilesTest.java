/*
 * Robolectric tests of profile handling: creating a profile from the main screen, rejecting
 * incomplete input, choosing, editing and deleting profiles from the list screen, and the
 * two-profile rule for compatibility. Profiles live in SharedPreferences. The "horoscopo" store
 * keeps numPerfiles, the names under perfil0, perfil1 and so on, and the chosen index in
 * seleccionado, while each profile's fields sit in a store of its own. Tests seed data with
 * TestProfiles.save, press buttons or dialog buttons, idle the main looper so posted work runs,
 * then read the stores back.
 */
package com.ixranix.horoscopepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * Builds the profile screen for the given intent. Its accion extra selects create (1) or edit
	 * (2), as the tests below use it.
	 */
	private static PerfilActivity openPerfil(Intent intent) {
		return Robolectric.buildActivity(PerfilActivity.class, intent).setup().get();
	}

	/**
	 * Opens the date picker through the screen's own handler, sets a date with a zero-based month
	 * and confirms it. The looper is idled so the date listener has run before the caller reads
	 * the field.
	 */
	private static void pickDate(PerfilActivity perfil, int year, int month, int day) {
		perfil.seleccionaFecha(null);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListaUsuariosActivity openList() {
		return Robolectric.buildActivity(ListaUsuariosActivity.class).setup().get();
	}

	/**
	 * Asks the adapter for a freshly built row view at position rather than the one on screen.
	 * Clicks on its buttons still reach the listeners the adapter set.
	 */
	private static View row(ListaUsuariosActivity activity, int position) {
		ListView list = activity.findViewById(R.id.lllista);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The horoscope button with no profile saved opens the profile screen in create mode (accion
	 * 1). Saving writes the list entry and the profile's own store, and the main screen shows the
	 * name after it resumes.
	 */
	@Test
	public void createFromMainScreenThenShowIt() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().horoscopo(null);
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PerfilActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("accion", 0));

		PerfilActivity perfil = openPerfil(started);
		((EditText) perfil.findViewById(R.id.tNombre)).setText("Ana María");
		pickDate(perfil, 1990, 0, 5);
		// The date field shows day, month and year, with the zero-based month index 0 shown as 1,
		// followed by a trailing space.
		assertEquals("5-1-1990 ", ((TextView) perfil.findViewById(R.id.tFechaNacimiento)).getText().toString());
		perfil.findViewById(R.id.obMujer).performClick();
		perfil.guardarPerfil(null);

		assertTrue(perfil.isFinishing());
		assertEquals(1, TestProfiles.horoscopo().getInt("numPerfiles", 0));
		// The store name is derived from the typed name: the test expects the space to become an
		// underscore and the accented letter to be dropped. The full name stays in nombre.
		assertEquals("Ana_Mara", TestProfiles.horoscopo().getString("perfil0", ""));
		assertEquals("Ana María", TestProfiles.profile("Ana_Mara").getString("nombre", ""));
		assertEquals(1990, TestProfiles.profile("Ana_Mara").getInt("year", 0));
		assertEquals(0, TestProfiles.profile("Ana_Mara").getInt("month", -1));
		assertEquals(5, TestProfiles.profile("Ana_Mara").getInt("day", 0));
		// sexo 1 is the value the woman option saves.
		assertEquals(1, TestProfiles.profile("Ana_Mara").getInt("sexo", 0));

		// pause then resume makes the main screen show the newly selected profile's name.
		main.pause().resume();
		assertEquals("Ana María", ((TextView) main.get().findViewById(R.id.tPerfil2)).getText().toString());
	}

	/**
	 * Saving without a date, and then with a name of only spaces, leaves the screen open and
	 * writes nothing. numPerfiles stays absent, so its -1 default comes back.
	 */
	@Test
	public void blankNameOrNoDateIsIgnored() {
		PerfilActivity perfil = openPerfil(new Intent().putExtra("accion", 1));
		((EditText) perfil.findViewById(R.id.tNombre)).setText("Ana");
		perfil.guardarPerfil(null);
		assertFalse(perfil.isFinishing());
		pickDate(perfil, 1990, 0, 5);
		((EditText) perfil.findViewById(R.id.tNombre)).setText("   ");
		perfil.guardarPerfil(null);
		assertFalse(perfil.isFinishing());
		assertEquals(-1, TestProfiles.horoscopo().getInt("numPerfiles", -1));
	}

	/**
	 * With two profiles saved, the list shows them in stored order. The row buttons are not
	 * focusable, which keeps a tap on the row itself reaching the list's item click. Tapping row 0
	 * selects it and closes the list.
	 */
	@Test
	public void chooseFromTheList() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		TestProfiles.save("Luis", 1985, 6, 30, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.listaUsuarios(null);
		assertEquals(ListaUsuariosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ListaUsuariosActivity activity = openList();
		ListView list = activity.findViewById(R.id.lllista);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ana", ((TextView) row(activity, 0).findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Luis", ((TextView) row(activity, 1).findViewById(R.id.txtTitle)).getText().toString());
		assertFalse(row(activity, 0).findViewById(R.id.bEditar).isFocusable());
		assertFalse(row(activity, 0).findViewById(R.id.bBorrar).isFocusable());

		list.performItemClick(row(activity, 0), 0, 0);
		// The default of 1 matters here because the second save left seleccionado at 1; reading 0
		// proves the tap changed it.
		assertEquals(0, TestProfiles.horoscopo().getInt("seleccionado", 1));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Editing row 0 selects it and opens the profile screen in edit mode (accion 2), prefilled.
	 * Saving a new date overwrites that profile in place: the count stays 2 and sexo is kept.
	 */
	@Test
	public void editARowsProfile() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		TestProfiles.save("Luis", 1985, 6, 30, 0);
		ListaUsuariosActivity activity = openList();
		row(activity, 0).findViewById(R.id.bEditar).performClick();
		assertEquals(0, TestProfiles.horoscopo().getInt("seleccionado", 1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, started.getIntExtra("accion", 0));

		PerfilActivity perfil = openPerfil(started);
		assertEquals("Ana", ((EditText) perfil.findViewById(R.id.tNombre)).getText().toString());
		assertEquals("5-1-1990 ", ((TextView) perfil.findViewById(R.id.tFechaNacimiento)).getText().toString());
		pickDate(perfil, 1991, 2, 1);
		perfil.guardarPerfil(null);

		assertEquals(2, TestProfiles.horoscopo().getInt("numPerfiles", 0));
		assertEquals(1991, TestProfiles.profile("Ana").getInt("year", 0));
		assertEquals(2, TestProfiles.profile("Ana").getInt("month", 0));
		assertEquals(1, TestProfiles.profile("Ana").getInt("sexo", 0));
	}

	/**
	 * Deleting asks first. The negative button closes the dialog and keeps both profiles. A second
	 * delete confirmed with the positive button removes the first profile, refreshes the list down
	 * to one row and empties that profile's own store.
	 */
	@Test
	public void deleteAsksThenRemovesOrCancels() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		TestProfiles.save("Luis", 1985, 6, 30, 0);
		ListaUsuariosActivity activity = openList();

		row(activity, 0).findViewById(R.id.bBorrar).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Borrar perfil", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, TestProfiles.horoscopo().getInt("numPerfiles", 0));

		row(activity, 0).findViewById(R.id.bBorrar).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, TestProfiles.horoscopo().getInt("numPerfiles", 0));
		ListView list = activity.findViewById(R.id.lllista);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Luis", ((TextView) row(activity, 0).findViewById(R.id.txtTitle)).getText().toString());
		// An empty nombre shows that the deleted profile's own store was cleared.
		assertEquals("", TestProfiles.profile("Ana").getString("nombre", ""));
	}

	/** Deletes the profile at position with the given selection; returns the names left, in order, and the selection. */
	private static String deleteAt(int position, int selected) {
		// Clears the list store so each call starts from exactly four profiles, A to D at indexes
		// 0 to 3, whatever earlier calls left behind.
		TestProfiles.horoscopo().edit().clear().commit();
		for (String name : new String[] {"A", "B", "C", "D"}) {
			TestProfiles.save(name, 2000, 0, 1, 0);
		}
		TestProfiles.horoscopo().edit().putInt("seleccionado", selected).commit();
		ListaUsuariosActivity activity = openList();
		View button = row(activity, position).findViewById(R.id.bBorrar);
		// Runs the delete listener's confirm branch directly, without showing the dialog. The
		// listener is given the delete button of the row to remove.
		new DeleteProfileListener(activity, button).onClick(null, DialogInterface.BUTTON_POSITIVE);
		StringBuilder left = new StringBuilder();
		for (int i = 0; i < TestProfiles.horoscopo().getInt("numPerfiles", 0); i++) {
			left.append(TestProfiles.horoscopo().getString("perfil" + i, "?"));
		}
		// The result appends " perfil3 left" if the old last key survives, so a stale key fails
		// the comparison.
		return left + " " + TestProfiles.horoscopo().getInt("seleccionado", -1)
				+ (TestProfiles.horoscopo().contains("perfil3") ? " perfil3 left" : "");
	}

	/**
	 * Deleting index 0 with 2 selected shifts B, C and D down and moves the selection to 1.
	 * Deleting the last index, 3, keeps selection 1. Deleting the selected index 2 resets the
	 * selection to 0.
	 */
	@Test
	public void deleteKeepsIndexesAndSelection() {
		assertEquals("BCD 1", deleteAt(0, 2));
		assertEquals("ABC 1", deleteAt(3, 1));
		assertEquals("ABD 0", deleteAt(2, 2));
	}

	/**
	 * With a single profile, compatibility shows a warning dialog and starts nothing; the dialog's
	 * positive button only dismisses it.
	 */
	@Test
	public void compatibilityNeedsTwoProfiles() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.compatibilidad(null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Atención", shadowOf(dialog).getTitle().toString());
		assertEquals("Necesitas al menos dos perfiles para ver la compatibilidad.", shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
