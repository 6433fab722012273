/*
 * Gives the utils package one set of names for string ids. Callers pass Links.x where they would
 * pass R.string.x; NavDrawer and PromotedAppDialog, for example, read their titles and button
 * labels through getString(Links.x). Adding a string for shared code means adding the resource and
 * a constant here under the same name.
 */
package com.ixranix.utils;

/**
 * String resource ids of the shared code: ad units, store and cookie links, and the texts of the
 * shared dialogs. Each value is the id aapt gives the string of the same name.
 */
public final class Links {
    public static final int app_name = R.string.app_name;
    public static final int des_package = R.string.des_package;
    public static final int license_key = R.string.license_key;
    /**
     * Ad unit ids, one constant per ad format or targeting string; code of the utils package reads
     * them from here and not from R.
     */
    public static final int adMobMain = R.string.adMobMain;
    public static final int adMobBanner = R.string.adMobBanner;
    public static final int adMobInterstitial = R.string.adMobInterstitial;
    public static final int adMobRewarded = R.string.adMobRewarded;
    public static final int adMobNative = R.string.adMobNative;
    public static final int adMobSex = R.string.adMobSex;
    public static final int adMobAge = R.string.adMobAge;
    public static final int tApp = R.string.tApp;
    public static final int tAppWeb = R.string.tAppWeb;
    public static final int tTextCookies = R.string.tTextCookies;
    public static final int tCloseCookies = R.string.tCloseCookies;
    public static final int tSeeMoreCookies = R.string.tSeeMoreCookies;
    public static final int tLinkCookies = R.string.tLinkCookies;
    /**
     * Texts for sending mail and for the errors shown when mail or the store cannot be opened.
     */
    public static final int tEnviarCorreo = R.string.tEnviarCorreo;
    public static final int eErrorCorreo = R.string.eErrorCorreo;
    public static final int eErrorMarket = R.string.eErrorMarket;
    /**
     * Texts of the exit review flow: its question and buttons, then the prompts that follow a No
     * or a Yes, with their negative, positive and neutral buttons.
     */
    public static final int tReviewT = R.string.tReviewT;
    public static final int tReviewBNo = R.string.tReviewBNo;
    public static final int tReviewBYes = R.string.tReviewBYes;
    public static final int tReviewNoT = R.string.tReviewNoT;
    public static final int tReviewYesT = R.string.tReviewYesT;
    public static final int tReviewYesBNeg = R.string.tReviewYesBNeg;
    public static final int tReviewYesBPos = R.string.tReviewYesBPos;
    public static final int tReviewYesBNeu = R.string.tReviewYesBNeu;
    public static final int tVote1 = R.string.tVote1;
    public static final int tVote2 = R.string.tVote2;
    /**
     * Read by PromotedAppDialog for its title and its Accept and Cancel buttons, and by NavDrawer
     * for its about and remove-ads entries.
     */
    public static final int tMasApps = R.string.tMasApps;
    public static final int tAceptar = R.string.tAceptar;
    public static final int tCancelar = R.string.tCancelar;
    public static final int tAcercaDe = R.string.tAcercaDe;
    public static final int tQuitarPublicidad = R.string.tQuitarPublicidad;
}
