/*
 * Integer XML resource identifiers; pref_general gets its value in a static initializer.
 */
package com.ixranix.utils;

public final class XmlResourceIds {
    public static final int file_provider_paths = 2131886080;
    public static final int pref_general;
    public static final int pref_headers = 2131886082;

    static {
        pref_general = 2131886081;
    }
}
