/*
 * Application subclass that sets up static state at process start: App.context, one writable
 * SQLite connection in App.DB, and the default fonts and preferences. Other classes read these
 * fields directly, so they work only after onCreate has run. When the bank table is empty, it is
 * filled from a JSON asset.
 */
package com.norravia.utils;

import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.norravia.R;
import com.norravia.fragment.ActionFragment;
import com.norravia.fragment.CardFragment;
import com.norravia.models.Bank;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

	public static Context context;
	public static SQLiteDatabase DB;
	public static CardFragment cardFragment;
	public static ActionFragment actionFragment;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before new DB(), whose constructor passes App.context to SQLiteOpenHelper.
		context = getApplicationContext();

		DB db = new DB();
		DB = db.getWritableDatabase();

		// The bank table is seeded on the first start only, from assets/banks.json; the file's
		// order gives the ids 1–34 that the card backgrounds are chosen by.
		if (DatabaseUtils.queryNumEntries(DB, "bank") == 0) {
			dbQuery.saveBankList(readBankList());
		}

		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Vazir-Light.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);

		// With setUseDefaultSharedPreference the file name becomes the package name plus
		// "_preferences", opened in private mode.
		new Prefs.Builder()
				.setContext(this)
				.setMode(Context.MODE_PRIVATE)
				.setPrefsName(getPackageName())
				.setUseDefaultSharedPreference(true)
				.build();
	}

	private List<Bank> readBankList() {
		List<Bank> list = new ArrayList<>();
		try (InputStream in = getAssets().open("banks.json")) {
			// The \A delimiter makes Scanner return the whole file as one token.
			JSONArray banks = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			for (int i = 0; i < banks.length(); i++) {
				JSONObject b = banks.getJSONObject(i);
				// name, pishShomare and image are required, and getString throws JSONException if
				// one is missing; the other keys use optString and become empty strings when
				// absent.
				list.add(new Bank(b.getString("name"), b.getString("pishShomare"), b.optString("phoneNumber"),
						b.optString("ussd"), b.optString("smsNumbers"), b.optString("receivingLink"),
						b.optString("transferLink"), b.getString("image"), b.optString("cardImage"),
						b.optString("smsProtect"), b.optString("shebaLink")));
			}
		} catch (IOException | JSONException e) {
			// Any read or parse failure is rethrown unchecked, so onCreate fails before anything
			// is saved.
			throw new RuntimeException(e);
		}
		return list;
	}
}
