/*
 * Shows the daily horoscope of the selected profile. onCreate finds that profile's own preferences
 * file through the index kept in the "horoscopo" preferences, then reads its name, birth date and
 * gender. It seeds a Random from these, so one profile draws the same health, work and love texts
 * all day and new ones the next. The string from ZodiacProfile.getSign names both a drawable and a
 * string array, which give the image, the sign name and its description. The chosen texts and sign
 * name stay in fields so the share menu can send them later.
 */
package com.ixranix.horoscopepro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class HoroscopoActivity extends BaseActivity {
	private MenuOptionsHandler menuHelper;
	/**
	 * The three chosen texts after gender formatting, kept so sharing sends exactly what the
	 * screen shows.
	 */
	private String healthText;
	private String loveText;
	private String moneyText;
	/**
	 * Set only inside the try block of onCreate, so it keeps its default when the sign lookup
	 * throws.
	 */
	private String signName;
	private String profileName;
	private int gender;
	private String[] loveTexts;
	private String[] healthTexts;
	private String[] workTexts;
	private int birthYear;
	private int birthMonth;
	private int birthDay;

	@Override
	protected void hideAdViews() {
		super.hideAdViews();

		// The purchase flag lives in the default preferences and reads false until something
		// stores true.
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		final boolean isAppAdFree = settings.getBoolean(
				"bAppComprada", false);

		// Once the app is bought, the scroll view is anchored to the parent's bottom and fills the
		// space otherwise left below it.
		if (isAppAdFree) {
			final ScrollView scroll = findViewById(R.id.scroll);

			final RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) scroll
					.getLayoutParams();
			parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			scroll.setLayoutParams(parameters);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Fabric.with(this, new Crashlytics());
		Crashlytics.log(Log.DEBUG, "HoroscopoActivity", "onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horoscopo);
		hideAdViews();

		Answers.getInstance().logCustom(new CustomEvent("Horoscopo"));

		menuHelper = new MenuOptionsHandler(this);

		final SharedPreferences sharedPreference = getSharedPreferences(
				"horoscopo", Context.MODE_PRIVATE);
		// The profile's data sits in its own preferences file, whose name is stored in "horoscopo"
		// under "perfil" plus the "seleccionado" index. For example, seleccionado 2 opens the file
		// named by the "perfil2" entry.
		final SharedPreferences profileSharedPreferences = getSharedPreferences(
				sharedPreference.getString(
						"perfil"
								+ String.valueOf(sharedPreference.getInt(
										"seleccionado", -1)), ""),
				Context.MODE_PRIVATE);

		final Calendar c = Calendar.getInstance();
		profileName = profileSharedPreferences.getString("nombre", "");
		// Missing keys fall back to today's date. Month is zero-based like Calendar.MONTH, so 0
		// means January.
		birthYear = profileSharedPreferences.getInt("year", c.get(Calendar.YEAR));
		birthMonth = profileSharedPreferences
				.getInt("month", c.get(Calendar.MONTH));
		birthDay = profileSharedPreferences.getInt("day",
				c.get(Calendar.DAY_OF_MONTH));
		// Gender is 0 or 1, as PerfilActivity writes it, with 0 for the obHombre button.
		gender = profileSharedPreferences.getInt("sexo", 0);

		// Obtenemos los textos de salud, trabajo y amor
		healthTexts = getResources().getStringArray(R.array.salud);
		workTexts = getResources().getStringArray(R.array.trabajo);
		loveTexts = getResources().getStringArray(R.array.amor);

		// Obtenemos la fecha de nacimiento en formato Calendar
		GregorianCalendar fechaNac = new GregorianCalendar(birthYear,
				birthMonth, birthDay);
		// Obtenemos la fecha de hoy en formato Calendar
		GregorianCalendar hoy = new GregorianCalendar();
		// Dejamos a cero las horas, minutos y segundos
		hoy = new GregorianCalendar(hoy.get(Calendar.YEAR),
				hoy.get(Calendar.MONTH), hoy.get(Calendar.DATE));

		// Calculamos la semilla en base a la fecha de hoy, la de nacimiento y
		// el sexo.
		long seed = hoy.getTimeInMillis() - fechaNac.getTimeInMillis()
				+ gender;
		// Formato de fecha para mostrar
		SimpleDateFormat df = new SimpleDateFormat("EEEE, d MMMM, yyyy");
		Date date = new Date();

		// Establecemos el título con el formato indicado
		setTitle(getResources().getString(R.string.title_activity_horoscopo)
				+ " " + df.format(date));

		Crashlytics.log(Log.DEBUG, "HoroscopoActivity", "onCreate: fechaNac: "
				+ df.format(fechaNac.getTime()));

		// Inicializamos el generador con la semilla
		Random random = new Random(seed);
		// The seed is the milliseconds from the birth date to today's midnight, plus the gender.
		// It changes once a day and differs by one between genders with the same birth date. For
		// example, born 1 January and viewed on 2 January gives 86,400,000 plus 0 or 1, when no
		// clock change falls between them.
		GenderTextFormatter genderTextFormatter = new GenderTextFormatter(profileName, gender);

		// De cada vector, obtenemos un indice
		// Seleccionamos el texto correspondiente en base al indice
		int numSalud = random.nextInt(healthTexts.length);
		// The draws run health, then work, then love, so reordering them changes which text each
		// category gets for the same seed. nextInt(length) returns 0 to length-1 and throws
		// IllegalArgumentException for an empty array.
		healthText = genderTextFormatter.formatText(healthTexts[numSalud]);
		
		int numTrabajo = random.nextInt(workTexts.length);
		moneyText = genderTextFormatter.formatText(workTexts[numTrabajo]);
		
		int numAmor = random.nextInt(loveTexts.length);
		loveText = genderTextFormatter.formatText(loveTexts[numAmor]);

		// Poblamos los controles
		((TextView) findViewById(R.id.tAmor)).setText(loveText);
		((TextView) findViewById(R.id.tSalud)).setText(healthText);
		((TextView) findViewById(R.id.tDinero)).setText(moneyText);

		final ImageView image = findViewById(R.id.imageHoroscopo);
		final TextView tHoroscopo1 = findViewById(R.id.tHoroscopo1);
		final TextView tHoroscopo2 = findViewById(R.id.tHoroscopo2);

		// Obtenemos el signo Zodiacal
		try {
			// getIdentifier returns 0 when no resource of the requested type has the sign's name.
			final ZodiacProfile zp = new ZodiacProfile(fechaNac);
			final String signo_drawable = zp.getSign();
			ImageUtils.applySampledResourceToImageView(getResources(), getResources()
					.getIdentifier(signo_drawable, "drawable",
							getPackageName()),
					image, true);

			// The sign's array needs at least two items: index 0 is the sign name shown beside the
			// profile name, and index 1 is the text shown below it.
			final String[] resourceStrings = getResources().getStringArray(
					getResources().getIdentifier(signo_drawable, "array",
							getPackageName()));

			tHoroscopo1.setText(profileName + " (" + resourceStrings[0] + ")");
			tHoroscopo2.setText(resourceStrings[1]);

			signName = resourceStrings[0];
		} catch (final Exception e) {
			// A failure here, such as Resources.NotFoundException or a short array, is only
			// logged. The three texts are already set and the screen stays open.
			Crashlytics.logException(e);
		}

		startUp();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Crashlytics.log(Log.DEBUG, "HoroscopoActivity", "onCreateOptionsMenu");

		getMenuInflater().inflate(R.menu.activity_horoscopo, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Crashlytics.log(Log.DEBUG, "HoroscopoActivity", "onOptionsItemSelected");

		// Sends the title as subject, plus the three texts each under its heading, as plain text
		// through a chooser.
		if (item.getItemId() == R.id.menu_compartir) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			SimpleDateFormat df = new SimpleDateFormat("EEEE, d MMMM, yyyy");
			Date date = new Date();
			final String title = getResources().getString(
					R.string.title_activity_horoscopo)
					+ " "
					+ profileName + " (" + signName + ")" + ", " + df.format(date);
			// Uses the fields filled in onCreate. Each of love, health and work appears as
			// heading, newline, text and a blank line, followed by the store link.
			final String message = getResources().getString(R.string.eAmor)
					+ "\n" + loveText + "\n\n"
					+ getResources().getString(R.string.eSalud) + "\n"
					+ healthText + "\n\n"
					+ getResources().getString(R.string.eTrabajo) + "\n"
					+ moneyText + "\n\n"
					+ "http://market.android.com/details?id=com.ixranix.horoscopepro";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(sharingIntent, getResources()
					.getString(
							R.string.eEnviarCorreo)));
			return true;
		} else {
			return menuHelper.handleMenuItem(item);
		}
	}

	@Override
	protected void onStart() {
		Crashlytics.log(Log.DEBUG, "HoroscopoActivity", "onStart");
		ThemeUtils.restartIfThemeChanged(this);
		super.onStart();

	}
}
