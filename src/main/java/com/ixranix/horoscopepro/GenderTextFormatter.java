package com.ixranix.horoscopepro;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fits a text to a profile. A part that differs by gender is written {man's form|woman's form},
 * and {nombre} stands for the profile's name. Gender 0 is a man, 1 a woman.
 */
public class GenderTextFormatter {
	private static final Pattern GENDER_FORMS = Pattern.compile("\\{([^{}|]*)\\|([^{}|]*)\\}");

	private String name;
	private int gender;

	public GenderTextFormatter() {
		this("", 0);
	}

	public GenderTextFormatter(String name, int gender) {
		this.name = name;
		this.gender = gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String formatText(String text) {
		Matcher matcher = GENDER_FORMS.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(gender == 0 ? 1 : 2)));
		}
		matcher.appendTail(result);
		return result.toString().replace("{nombre}", name);
	}
}
