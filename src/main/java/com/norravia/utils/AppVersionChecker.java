/*
 * Gates features behind a stored "version" preference: only the value "full" lets checkVersion
 * return true. For any other value, including the "limited" default when the key is missing, it
 * shows a centred dialog offering the full version and returns false at once, without waiting for
 * the user. Prefs must already be built, which App.onCreate does.
 */
package com.norravia.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norravia.R;
import com.norravia.activity.HamrahPayShopActivity;
import com.norravia.activity.ShopActivity;
import com.pixplicity.easyprefs.library.Prefs;

public final class AppVersionChecker {

    public static boolean checkVersion(final Context ctx) {
        if(!Prefs.getPreferences().getString("version","limited").equals("full")){
            new MaterialDialog.Builder(ctx)
                    .typeface("Vazir-Medium.ttf", "Vazir-Medium.ttf")
                    .titleGravity(GravityEnum.CENTER)
                    .contentGravity(GravityEnum.CENTER)
                    .title("ارتقاء به نسخه کامل")
                    .buttonsGravity(GravityEnum.END)
                    .titleColorRes(R.color.colorPrimaryDark)
                    .content("برای انجام این عملیات نگارش ویژه برنامه را دریافت کنید.")
                    .positiveColorRes(R.color.colorPrimaryDark)
                    .neutralColorRes(R.color.colorPrimaryDark)
                    .positiveText("فعلا نه")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The positive button only closes the dialog; the caller has already
                            // received false.
                            dialog.dismiss();
                        }
                    })
                    .neutralText("دریافت نسخه کامل")
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Market.marcket selects the purchase screen: the value "hamrahPay"
                            // opens HamrahPayShopActivity, and anything else opens ShopActivity,
                            // both started from the same ctx the dialog was built with.
                            if (Market.marcket.equals("hamrahPay")) {
                                Intent intent = new Intent(ctx, HamrahPayShopActivity.class);
                                ctx.startActivity(intent);
                            } else {
                                Intent intent = new Intent(ctx, ShopActivity.class);
                                ctx.startActivity(intent);
                            }
                        }
                    }).show();

            // Returned right after show(); the user's choice in the dialog never changes this
            // result.
            return false;
        }
        return true;
    }
}
