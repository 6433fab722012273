/*
 * Robolectric tests of the readings. They cover the daily horoscope screen and its share action,
 * the card with five sign systems and their detail screens, and two-profile compatibility. They
 * also check ZodiacProfile's results at the edges of signs, decanates, Chinese years and Mayan
 * signs. Screen tests save profiles with TestProfiles, start from the main screen and feed the
 * intent it started into the next activity, then compare shown texts and images. The ZodiacProfile
 * tests build it straight from a GregorianCalendar and compare the lower-case keys its getters
 * return.
 */
package com.ixranix.horoscopepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

	/**
	 * Reads a TextView's text as a plain String.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns and consumes the next intent the activity started, or null if it started none.
	 */
	private static Intent startedFrom(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Only checks that some drawable is set, not which one.
	 */
	private static void assertPicture(Activity activity, int id) {
		assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
	}

	/**
	 * With one saved profile, the screen shows the name with its sign in parentheses, the sign's
	 * element and date range, and three filled readings with no template braces left. Sharing
	 * wraps a text intent in a chooser. The subject carries the heading and the text carries the
	 * readings.
	 */
	@Test
	public void horoscopeShowsTheSignAndTodaysTextsAndShares() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.horoscopo(null);
		HoroscopoActivity activity = Robolectric.buildActivity(HoroscopoActivity.class, startedFrom(main)).setup().get();

		assertPicture(activity, R.id.imageHoroscopo);
		assertEquals("Ana (Capricornio)", text(activity, R.id.tHoroscopo1));
		assertEquals("Signo de tierra, del 22 de diciembre al 20 de enero.", text(activity, R.id.tHoroscopo2));
		for (int id : new int[] {R.id.tAmor, R.id.tSalud, R.id.tDinero}) {
			assertFalse(text(activity, id).isEmpty());
			assertFalse(text(activity, id).contains("{"));
		}

		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_compartir)));
		Intent chooser = startedFrom(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Ana (Capricornio)"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text(activity, R.id.tAmor)));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text(activity, R.id.tDinero)));

		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_salir)));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Two screens built one after the other for the same profile must show identical readings.
	 */
	@Test
	public void horoscopeTextsStayTheSameThroughTheDay() {
		TestProfiles.save("Luis", 1985, 6, 30, 0);
		HoroscopoActivity first = Robolectric.buildActivity(HoroscopoActivity.class).setup().get();
		HoroscopoActivity again = Robolectric.buildActivity(HoroscopoActivity.class).setup().get();
		for (int id : new int[] {R.id.tAmor, R.id.tSalud, R.id.tDinero}) {
			assertEquals(text(first, id), text(again, id));
		}
	}

	/**
	 * The card for the saved profile shows five results, each with a picture. Tapping the parent
	 * of a section's image opens FichaDetalleActivity with that section's title, its value, a text
	 * written for the profile's sex, and an imagen extra.
	 */
	@Test
	public void cardShowsFiveSectionsAndTheirDetails() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.ficha(null);
		FichaActivity ficha = Robolectric.buildActivity(FichaActivity.class, startedFrom(main)).setup().get();

		assertEquals("Capricornio", text(ficha, R.id.tHoroscopoRes));
		assertEquals("Serpiente", text(ficha, R.id.tHorChinoRes));
		assertEquals("Tierra", text(ficha, R.id.tElementoRes));
		assertEquals("Segundo decanato de Capricornio, con influencia de Tauro", text(ficha, R.id.tDecanatoRes));
		assertEquals("Lagarto", text(ficha, R.id.tHorMayaRes));
		for (int id : new int[] {R.id.imageHoroscopo, R.id.imageHorChino, R.id.imageElemento, R.id.imageDecanato, R.id.imageHorMaya}) {
			assertPicture(ficha, id);
		}

		((android.view.View) ficha.findViewById(R.id.imageDecanato).getParent()).performClick();
		Intent detail = startedFrom(ficha);
		// The decanate detail's image key is the influencing sign, tauro here, not the profile's
		// own sign.
		assertEquals("tauro", detail.getStringExtra("imagen"));
		FichaDetalleActivity detalle = Robolectric.buildActivity(FichaDetalleActivity.class, detail).setup().get();
		assertEquals("Decanato", text(detalle, R.id.tTitulo));
		assertEquals("Segundo decanato de Capricornio, con influencia de Tauro", text(detalle, R.id.tDato));
		assertEquals("Nacida en el segundo decanato de Capricornio, Tauro te hace más tranquila: "
				+ "buscas seguridad y disfrutas de los placeres sencillos.", text(detalle, R.id.tDetalle));
		assertPicture(detalle, R.id.image);

		((android.view.View) ficha.findViewById(R.id.imageHorChino).getParent()).performClick();
		FichaDetalleActivity chino = Robolectric.buildActivity(FichaDetalleActivity.class, startedFrom(ficha)).setup().get();
		assertEquals("Horóscopo chino", text(chino, R.id.tTitulo));
		assertEquals("Serpiente", text(chino, R.id.tDato));
		// The detail texts use the feminine form because the profile was saved with sexo 1.
		assertTrue(text(chino, R.id.tDetalle).startsWith("Nacida en el año de la Serpiente, eres intuitiva"));

		((android.view.View) ficha.findViewById(R.id.imageElemento).getParent()).performClick();
		FichaDetalleActivity elemento = Robolectric.buildActivity(FichaDetalleActivity.class, startedFrom(ficha)).setup().get();
		assertEquals("Los signos de tierra son prácticos y constantes; pisas firme. Eres una mujer de tierra.", text(elemento, R.id.tDetalle));
	}

	/**
	 * Both spinners list profiles in stored order: index 0 is the profile saved first and index 1
	 * the one saved second. The first spinner starts on the selected profile, index 1, and the
	 * second on index 0. Setting the second to 1 duplicates the first and gives an error with no
	 * start. Setting it back to 0 opens the detail with both names and pictures and a text built
	 * from both signs and elements.
	 */
	@Test
	public void compatibilityOfTwoDifferentProfiles() {
		TestProfiles.save("Ana", 1990, 0, 5, 1);
		TestProfiles.save("Luis", 1985, 6, 30, 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.compatibilidad(null);
		CompatibilidadActivity activity = Robolectric.buildActivity(CompatibilidadActivity.class, startedFrom(main)).setup().get();
		Spinner first = activity.findViewById(R.id.cbPerfil1);
		Spinner second = activity.findViewById(R.id.cbPerfil2);
		assertEquals("Luis", first.getSelectedItem());
		assertEquals("Ana", second.getSelectedItem());

		second.setSelection(1);
		activity.compatibilidad(null);
		AlertDialog duplicate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Elige dos perfiles distintos.", shadowOf(duplicate).getMessage().toString());
		assertEquals(null, startedFrom(activity));

		second.setSelection(0);
		activity.compatibilidad(null);
		CompatibilidadDetalleActivity detalle = Robolectric.buildActivity(CompatibilidadDetalleActivity.class, startedFrom(activity)).setup().get();
		assertEquals("Luis", text(detalle, R.id.tPerf1));
		assertEquals("Ana", text(detalle, R.id.tPerf2));
		assertPicture(detalle, R.id.image1);
		assertPicture(detalle, R.id.image2);
		assertEquals("Leo (fuego) y Capricornio (tierra) ven las cosas de forma distinta y necesitan paciencia. Compatibilidad baja.",
				text(detalle, R.id.tDetalle));
	}

	/**
	 * Builds a profile from a GregorianCalendar, whose months are zero-based like the stored ones.
	 */
	private static ZodiacProfile born(int year, int month, int day) {
		return new ZodiacProfile(new GregorianCalendar(year, month, day));
	}

	/**
	 * Each pair straddles a boundary, the day before and the day of the switch. getSignPair joins
	 * the sign with its decanate's sign, and in the first decanate that is the sign itself. In
	 * month index 11, day 12 is still in the second decanate (aries) and day 13 starts the third
	 * (leo).
	 */
	@Test
	public void signAndDecanateEdges() {
		assertEquals("piscis", born(1990, 2, 20).getSign());
		assertEquals("aries", born(1990, 2, 21).getSign());
		assertEquals("aries_aries", born(1990, 2, 21).getSignPair());
		assertEquals("fuego", born(1990, 2, 21).getElement());
		assertEquals("sagitario", born(1990, 11, 21).getSign());
		assertEquals("capricornio_capricornio", born(1990, 11, 22).getSignPair());
		assertEquals("capricornio", born(1991, 0, 20).getSign());
		assertEquals("acuario", born(1991, 0, 21).getSign());
		assertEquals("sagitario_aries", born(1990, 11, 12).getSignPair());
		assertEquals("sagitario_leo", born(1990, 11, 13).getSignPair());
	}

	/**
	 * Early dates keep the previous year's animal until the new year's day: in 2021, month index 1
	 * day 11 is still rata and day 12 is buey. Later years follow the twelve-year cycle. 2028 is 8
	 * steps after the rata year 2020, giving mono, and 2031 is 11 steps after, giving cerdo.
	 */
	@Test
	public void chineseTableEdgesAndFallback() {
		assertEquals("serpiente", born(1990, 0, 26).getChineseAnimal());
		assertEquals("caballo", born(1990, 0, 27).getChineseAnimal());
		assertEquals("rata", born(1900, 0, 31).getChineseAnimal());
		assertEquals("cerdo", born(2020, 0, 24).getChineseAnimal());
		assertEquals("rata", born(2020, 5, 1).getChineseAnimal());
		assertEquals("buey", born(2021, 5, 1).getChineseAnimal());
		assertEquals("rata", born(2021, 1, 11).getChineseAnimal());
		assertEquals("buey", born(2021, 1, 12).getChineseAnimal());
		assertEquals("mono", born(2028, 5, 1).getChineseAnimal());
		assertEquals("cerdo", born(2031, 5, 1).getChineseAnimal());
	}

	/**
	 * The Mayan sign across the year end: in month index 11, day 12 is pavoreal and day 13 starts
	 * lagarto. Lagarto carries into the new year through day 9 of month index 0, and gorila begins
	 * on day 10.
	 */
	@Test
	public void mayanYearEndSplit() {
		assertEquals("pavoreal", born(1990, 11, 12).getMayanSign());
		assertEquals("lagarto", born(1990, 11, 13).getMayanSign());
		assertEquals("lagarto", born(1991, 0, 1).getMayanSign());
		assertEquals("lagarto", born(1991, 0, 9).getMayanSign());
		assertEquals("gorila", born(1991, 0, 10).getMayanSign());
	}
}
