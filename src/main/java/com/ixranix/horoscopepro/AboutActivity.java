/*
 * Sets up the about screen on top of the shared base about activity, passing the app title,
 * author, year, version data and the view that shows the about text.
 */
package com.ixranix.horoscopepro;

import android.os.Bundle;

import lib.about.box.AboutBuilder;

public class AboutActivity extends com.ixranix.utils.AboutActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AboutBuilder ab = new AboutBuilder(this);
		ab.setTitle(R.string.app_name);
		ab.setAuthor("Nordwell Studio");
		ab.setYear(2016);
		ab.setVersion(false, 1905031812, "1.8");
		ab.setAboutTextId(R.id.about_text);
	}

}
