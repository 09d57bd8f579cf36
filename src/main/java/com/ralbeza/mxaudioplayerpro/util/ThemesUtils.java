/*
 * Switches the app theme in two steps. changeToTheme records the chosen constant in the static
 * cTheme, restarts the given activity and opens the "MyPrefff" preferences.
 * onActivityCreateSetTheme, called from the new activity, then applies the matching style and, for
 * every choice except DEFAULT, stores the constant under "color". Because the choice lives only in
 * a static field, after the process restarts it is back to DEFAULT until changeToTheme runs again.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;

public class ThemesUtils {

	/**
	 * Shared across all activities in the process; only onActivityCreateSetTheme reads it.
	 */
	private static int cTheme;

	public static final int DEFAULT = 0, BLACK = 1, COLOR2 = 2, COLOR3 = 3,
			COLOR4 = 4, COLOR5 = 5, COLOR6 = 6, COLOR7 = 7, COLOR8 = 8,
			COLOR9 = 9;

	public static MainActivity main;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;

	public static void changeToTheme(Activity activity, int theme) {
		cTheme = theme;
		activity.finish();

		// Starting a fresh instance of the same activity class is what makes the theme visible,
		// because setTheme takes effect only while an activity is being created.
		activity.startActivity(new Intent(activity, activity.getClass()));

		activity.finish();

		Log.e("ThemesUtill", "changeTheme============>>>>>");

		prefs = activity.getSharedPreferences("MyPrefff", Context.MODE_PRIVATE);

		editor = prefs.edit();

		main = new MainActivity();

	}

	/**
	 * Must run before the activity inflates its views. For any theme but DEFAULT, changeToTheme
	 * must already have run in this process, since prefs and editor are assigned only there.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		switch (cTheme) {
		case DEFAULT:
			activity.setTheme(R.style.AppTheme);
			Log.e("ThemesUtils", "AppThemw============");
			break;
		case BLACK:
			activity.setTheme(R.style.BlackTheme);
			editor.putInt("color", BLACK);
			editor.commit();
			Log.e("ThemesUtils",
					"BlackTheme============" + prefs.getInt("color", 0));
			break;

		case COLOR2:
			activity.setTheme(R.style.ColorTheme2);
			Log.e("ThemesUtils",
					"ColorTheme2============" + prefs.getInt("color", 0));
			editor.putInt("color", COLOR2);
			editor.commit();
			break;

		case COLOR3:
			activity.setTheme(R.style.ColorTheme3);
			Log.e("ThemesUtils",
					"ColorTheme3============" + prefs.getInt("color", 0));
			editor.putInt("color", COLOR3);
			editor.commit();
			break;

		case COLOR4:
			activity.setTheme(R.style.ColorTheme4);
			editor.putInt("color", COLOR4);
			editor.commit();
			Log.e("ThemesUtils",
					"ColorTheme4============" + prefs.getInt("color", 0));
			break;

		case COLOR5:
			activity.setTheme(R.style.ColorTheme5);
			Log.e("ThemesUtils",
					"ColorTheme5============" + prefs.getInt("color", 0));
			editor.putInt("color", COLOR5);
			editor.commit();
			break;

		case COLOR6:
			activity.setTheme(R.style.ColorTheme6);
			editor.putInt("color", COLOR6);
			editor.commit();
			Log.e("ThemesUtils",
					"ColorTheme6============" + prefs.getInt("color", 0));
			break;

		case COLOR7:
			activity.setTheme(R.style.ColorTheme7);
			editor.putInt("color", COLOR7);
			editor.commit();
			Log.e("ThemesUtils",
					"ColorTheme7============" + prefs.getInt("color", 0));
			break;

		case COLOR8:
			activity.setTheme(R.style.ColorTheme8);
			editor.putInt("color", COLOR8);
			editor.commit();
			Log.e("ThemesUtils",
					"ColorTheme8============" + prefs.getInt("color", 0));
			break;

		case COLOR9:
			activity.setTheme(R.style.ColorTheme9);
			editor.putInt("color", COLOR9);
			editor.commit();
			Log.e("ThemesUtils",
					"ColorTheme9============" + prefs.getInt("color", 0));
			break;

		// Values outside 0 to 9 leave the activity's own theme unchanged and store nothing.
		default:
			break;
		}
	}

}
