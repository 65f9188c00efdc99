/*
 * A plain mutable static read at run time; tests change it and set it back after each test.
 */
package com.norravia.utils;

/**
 * The store this build is published in: "bazaar", "hamrahPay" or "myket". It picks the purchase
 * screen (AppVersionChecker) and the rating page (Dialog_exit).
 */
public final class Market {
    public static String marcket = "bazaar";
}
