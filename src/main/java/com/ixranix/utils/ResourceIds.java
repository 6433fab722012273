package com.ixranix.utils;

/**
 * Array resource ids of the shared code.
 */
public final class ResourceIds {
    public static final int EuropeanCountryCodes = R.array.EuropeanCountryCodes;
}
