package com.norravia.utils;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norravia.R;
import com.norravia.fragment.ActionFragment;
import com.norravia.fragment.CardFragment;
import com.pixplicity.easyprefs.library.Prefs;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

	public static Context context;
	public static SQLiteDatabase DB;
	public static CardFragment cardFragment;
	public static ActionFragment actionFragment;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before new DB(), because the DB constructor passes App.context to
		// SQLiteOpenHelper.
		context = getApplicationContext();

		// One writable handle is opened at startup and shared through the static DB field.
		DB db = new DB();
		DB = db.getWritableDatabase();

		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Vazir-Light.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);

		// With mUseDefault the file name becomes the package name plus "_preferences", opened in
		// private mode and assigned straight to Prefs.mPrefs.
		Prefs.Builder builder = new Prefs.Builder();
		builder.mContext = this;
		builder.mMode = Context.MODE_PRIVATE;
		builder.mKey = this.getPackageName();
		builder.mUseDefault = true;
		if (builder.mContext == null) {
			throw new RuntimeException("Context not set, please set context before building the Prefs instance.");
		}
		if (TextUtils.isEmpty(builder.mKey)) {
			builder.mKey = builder.mContext.getPackageName();
		}
		if (builder.mUseDefault) {
			builder.mKey = builder.mKey + "_preferences";
		}
		if (builder.mMode == -1) {
			builder.mMode = Context.MODE_PRIVATE;
		}
		Prefs.mPrefs = builder.mContext.getSharedPreferences(builder.mKey, builder.mMode);
	}
}
