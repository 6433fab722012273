package com.ixranix.horoscopepro;

/**
 * A row of the profile list: an icon (0 for none) and a title.
 */
public class ListItem {
	public int icon;
	public String title;

	public ListItem(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}
}
