/*
 * Test helper that seeds and reads the SharedPreferences stores used for profiles: the shared
 * "horoscopo" list and one store per profile name.
 */
package com.ixranix.horoscopepro;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/** Saves a profile as PerfilActivity does: listed in "horoscopo" and selected, with a file of its own. */
final class TestProfiles {
	/**
	 * Appends at index numPerfiles and selects the new entry. On an empty store the first save
	 * writes perfil0, seleccionado 0 and numPerfiles 1; the second writes perfil1 and seleccionado
	 * 1. The name is used unchanged as the profile's store name.
	 */
	static void save(String name, int year, int month, int day, int sexo) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences list = horoscopo();
		int count = list.getInt("numPerfiles", 0);
		// commit rather than apply, so the values are written before an activity built next reads
		// them.
		list.edit().putString("perfil" + count, name).putInt("seleccionado", count).putInt("numPerfiles", count + 1).commit();
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString("nombre", name)
				.putInt("year", year).putInt("month", month).putInt("day", day).putInt("sexo", sexo).commit();
	}

	static SharedPreferences horoscopo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("horoscopo", Context.MODE_PRIVATE);
	}

	static SharedPreferences profile(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
