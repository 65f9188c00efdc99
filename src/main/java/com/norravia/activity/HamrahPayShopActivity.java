package com.norravia.activity;

/**
 * The purchase screen of the build published in the "hamrahPay" store.
 */
public class HamrahPayShopActivity extends ShopActivity {
}
