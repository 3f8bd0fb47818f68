/*
 * Gathers the app's shared helpers behind one lazily created instance. The helpers cover device
 * and package queries, dialog sizing, safe number parsing, and size and count formatting. They
 * also handle URL query parsing, chapter lookups, ad-type rotation, gradient building and tab
 * setup. State is kept in public fields: the cached AppConfig from ConfigManager, the ApkConfig
 * read from a channel file inside the installed APK, the last click time and three ad counters.
 * Each call sees this state through getInstance. Several methods reach the application context
 * through Book.getInstance() rather than taking a Context argument. Apart from getInstance, none
 * of this state is guarded by locks.
 */
package app.config2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeno.red.Book;
import com.solbeno.red.cartoons.entity.CartoonChapterInfo;
import com.solbeno.red.main.entity.ApkConfig;
import com.solbeno.red.main.entity.AppConfig;
import com.solbeno.red.main.entity.ConfiBackgroundAd;
import com.solbeno.red.main.entity.MainTab;
import com.solbeno.red.main.entity.TabTarget;

import ad.manager.AdDataStore;
import app.books.index.IndexBooksFragment;
import app.index.view.IndexCartoonFragment;
import app.ui.index.IndexFragment;
import app.profile.ui.UserFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {
	public static volatile AppUtils instance;

	/**
	 * Locks on the class on every call, so only one instance is created even when several threads
	 * race. The field is public and volatile, so it can also be read or replaced directly.
	 */
	public static AppUtils getInstance() {
		synchronized (AppUtils.class) {
			if (instance == null)
				instance = new AppUtils();
			return instance;
		}
	}

	/**
	 * Returns the telephony device id, or null if READ_PHONE_STATE is not granted. Any exception
	 * or error thrown along the way is printed and also yields null.
	 */
	@SuppressLint("HardwareIds")
	public String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The permission is checked before asking for the id, so a denied permission returns
			// null instead of reaching getDeviceId.
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return null;
			}

			return tm.getDeviceId();
		}catch (RuntimeException rex){
			rex.printStackTrace();
		}
		catch (Throwable ex){
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Recursively deletes every file and subdirectory inside dir, but not dir itself. Returns true
	 * in all cases. A null or empty listing leaves nothing to do.
	 */
	public boolean deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDir(file);
					try {
						file.delete();
					} catch (Exception e) {}
				} else {
					if (file.exists()) {
						deleteDir(file);
						try {
							file.delete();
						} catch (Exception e) {}
					}
				}
			}
		}
		return true;
	}

    /**
     * Values returned by nextAdType to say which ad kind comes next. 0 from nextAdType means none.
     */
    public static final int AD_FULL_SCREEN = 1;
    public static final int AD_TABLE_SCREEN = 2;
    public static final int AD_START_SCREEN = 3;

	/**
	 * Both bounds are inclusive: min 3, max 5 gives nextInt(3) in 0..2, shifted to 3..5. max must
	 * be at least min, otherwise nextInt receives a non-positive bound and throws
	 * IllegalArgumentException.
	 */
	public int randomInt(int min,int max){
		return new Random().nextInt(max-min+1)+min;
	}



	/**
	 * Picks the dialog width by subtracting a margin that grows with the default display's pixel
	 * width. For example, 1080 px falls in the second range and gives 1080 - 180 = 900. The width,
	 * wrap-content height and centre gravity are written into the window's attribute object, a
	 * transparent background is set, and the width is returned.
	 */
	public int setDialogWidth(Dialog dialog) {
		Window window = dialog.getWindow();
		// set width, height and gravity
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager wm = (WindowManager) dialog.getContext().getSystemService(Activity.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int screenW = wm.getDefaultDisplay().getWidth();
		if (screenW <= 720) {
			lp.width = screenW - 80;
		} else if (screenW > 720 && screenW < 1100) {
			lp.width = screenW - 180;
		} else if (screenW > 1100 && screenW < 1500) {
			lp.width = screenW - 220;
		} else {
			lp.width = screenW - 240;
		}
		lp.gravity = Gravity.CENTER;
		return lp.width;
	}

	/**
	 * Same as setDialogWidth, but with a fixed margin from the caller: a 1080 px display and a
	 * margin of 100 give 980.
	 */
	public int setDialogWidthWithMargin(Dialog dialog,int margin) {
		Window window = dialog.getWindow();
		// set width, height and gravity
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager wm = (WindowManager) dialog.getContext().getSystemService(Activity.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int screenW = wm.getDefaultDisplay().getWidth();
		lp.width = screenW - margin;
		lp.gravity = Gravity.CENTER;
		return lp.width;
	}

	private boolean contains(List<String> list,String item){
		for(String s:list){
			if(s.equals(item)){
				return true;
			}
		}
		return false;
	}
    /**
     * True as soon as any package in the configured black_package list is among the installed
     * non-system apps. An empty or null list gives false without querying the package manager.
     * getAppConfig never returns null, so the config call needs no null check.
     */
    public boolean isBlacklisted() {
		List<String>blackList=getAppConfig().getBlack_package();
		if(blackList!=null&&blackList.size()>0){
			List<String> list = getNonSystemPackages();
			for(int i=0;i<blackList.size();i++){
				if(contains(list,blackList.get(i))){
					return true;
				}
			}
		}
		return false;
    }

	/**
	 * Lists package names of installed applications whose flags lack FLAG_SYSTEM, using the
	 * application context from Book.
	 */
	public List<String> getNonSystemPackages() {
		Context context = Book.getInstance().getContext();
		List<ApplicationInfo> packageInfoList = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		List<String> packageList = new ArrayList<>();
		// 剔除系统应用，只保留第三方应用
		for (ApplicationInfo packageInfo : packageInfoList) {
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				packageList.add(packageInfo.packageName);
			}
		}
		return packageList;
	}

	/**
	 * Pads to two hex digits so colour components join into a fixed-width string: 10 gives "0a",
	 * 255 gives "ff". It is meant for values 0 to 255; larger values yield more digits.
	 */
	public String toHex(int n) {
		String hex = Integer.toHexString(n);
		if (hex.length() == 1)
			hex = "0" + hex;
		return hex;
	}
	/**
	 * Returns the continue prefix plus the chapter name when lastChapterId matches a chapter's id.
	 * It falls back to the empty-chapter text when the id is empty, the list is null or empty, or
	 * nothing matches. Both strings come from AdDataStore.
	 */
	public String getChapterContinueText(List<CartoonChapterInfo> chapterList, String lastChapterId) {
		if (TextUtils.isEmpty(lastChapterId))
			return AdDataStore.getInstance().getStrings().getBook_chapter_empty();
		if (chapterList == null || chapterList.size() <= 0)
			return AdDataStore.getInstance().getStrings().getBook_chapter_empty();
		for (CartoonChapterInfo chapter : chapterList) {
			if (lastChapterId.equals(chapter.getId())) {
				return AdDataStore.getInstance().getStrings().getBook_chapter_continue() + chapter.getChapter_name();
			}
		}
		return AdDataStore.getInstance().getStrings().getBook_chapter_empty();
	}

	/**
	 * Converts a byte count into the unit chosen by type (one of the SIZE_ constants), rounds to
	 * two decimals through the "#.00" text and parses it back. Example: 1536 with SIZE_KB gives
	 * 1.5, formatted "1.50", returned 1.5. An unknown type, or any failure while parsing the text
	 * back, yields 0.
	 */
	private double formatSize(long size, int type) {
		try {
			DecimalFormat df = new DecimalFormat("#.00");
			switch (type) {
				case SIZE_GB:
					return Double.valueOf(df.format((double) size / 1024 / 1024 / 1024));
				case SIZE_MB:
					return Double.valueOf(df.format((double) size / 1024 / 1024));
				case SIZE_KB:
					return Double.valueOf(df.format((double) size / 1024));
				case SIZE_B:
					return Double.valueOf(df.format((double) size));
				default:
					return 0;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private String formatBytes(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is handled first because "#.00" would render 0 as ".00". Other values pick the
		// largest unit they reach: 1536 gives "1.50KB" and 5 gives "5.00B".
		if (size == 0) {
			return "0B";
		}
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Returns the file's length, opening and closing a FileInputStream first, so an unreadable
	 * file throws to the caller. A missing file is created empty and counts as 0.
	 */
	private long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = file.length();
			fis.close();
		} else {
			file.createNewFile();
		}
		return size;
	}

	/**
	 * Sums file lengths over the whole tree by recursing into subdirectories. If listFiles returns
	 * null, indexing it throws; getPathSize catches that and reports 0.
	 */
	private long getDirSize(File file) throws Exception {
		//递归计算目录内容的总大小
		File[] children = file.listFiles();
		long size = 0;
		for (int i = 0; i < children.length; i++) {
			if (children[i].isDirectory()) {
				size = size + getDirSize(children[i]);
			} else {
				size = size + getFileSize(children[i]);
			}
		}
		return size;
	}

	/**
	 * Returns the id of the chapter after playChapterPosition, or null when there is none. With 5
	 * chapters, position 3 gives index 4 and position 4 gives null.
	 */
	public String getNextChapterId(List<CartoonChapterInfo> chapters, int playChapterPosition) {
		if (chapters != null && chapters.size() > playChapterPosition + 1) {
			if(chapters.size()>0) {
				return chapters.get(playChapterPosition + 1).getId();
			}
		}
		return null;
	}
	/**
	 * Returns the index of the chapter whose id equals lastChapterId. An empty id, an empty or
	 * null list, or no match all return 0, which cannot be told apart from a match on the first
	 * chapter.
	 */
	public int indexOfChapter(List<CartoonChapterInfo> chapters, String lastChapterId) {
		if (TextUtils.isEmpty(lastChapterId))
			return 0;
		if (chapters == null || chapters.size() <= 0)
			return 0;
		for (int i=0;i<chapters.size();i++) {
			if (lastChapterId.equals(chapters.get(i).getId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Unit selectors for formatSize and getPathSize. Being final ints initialised with constants,
	 * they can serve as switch case labels.
	 */
	public final int SIZE_B = 1, SIZE_KB = 2, SIZE_MB = 3, SIZE_GB = 4;

	public Spanned fromHtml(String text) {
		if (TextUtils.isEmpty(text)) return new SpannableString("");
		return Html.fromHtml(text);
	}

	public Spanned fromHtmlOrPlain(String text, String plainText) {
		if (TextUtils.isEmpty(text)) {
			return new SpannableString(plainText);
		} else {
			return Html.fromHtml(text);
		}
	}

	// 保留前几个字符，其余以*代替
	public String maskText(String text, int keepLength) {
		// Keeps the first keepLength characters and replaces each remaining character with '*':
		// "abcdef" with 2 gives "ab****". Empty, null and one-character text is returned
		// unchanged. A keepLength at or above the length leaves the text as is.
		if (!TextUtils.isEmpty(text) && text.length() != 1) {
			int length = text.length();
			StringBuilder builder = new StringBuilder(text.substring(0, Math.min(keepLength, length)));
			for (int i = keepLength; i < length; i++) {
				builder.append("*");
			}
			text = builder.toString();
		}
		return text;
	}

	/**
	 * Rounds to one decimal by formatting with "0.0 " and parsing back; Double.parseDouble ignores
	 * the trailing space. Example: 1.2345 gives "1.2 ", then 1.2. If formatting or parsing fails,
	 * the unrounded value is returned.
	 */
	public double formatOneDecimal(Double value) {
		try {
			value = Double.parseDouble(new DecimalFormat("0.0 ").format(value));
			return value;
		} catch (RuntimeException e) {
			return value;
		}
	}

	public String formatCount(int count, boolean exact) {
		return formatLongCount(count, exact);
	}

	/**
	 * Divides by ten thousand, rounds to one decimal and appends the same unit suffix as
	 * formatLongCount: 123456 becomes 12.3 plus the suffix.
	 */
	public String toTenThousands(long count) {
		return formatOneDecimal(count / 10000.0) + "\u4e07";
	}

	// exact为true且不超过一万时直接显示数字，否则以“万”为单位
	public String formatLongCount(long count, boolean exact) {
		// With exact and 9500 the number is returned as "9500". With exact false, 3000 becomes 0.3
		// plus the suffix. Counts over 10000 always take the suffixed form.
		if (exact && count <= 10000L) {
			return String.valueOf(count);
		}
		return formatOneDecimal(count / 10000.0) + "\u4e07";
	}

	/**
	 * Empty text gives "0". Unparseable text parses to 0, so it gives "0" when exact is set, and
	 * "0.0" plus the suffix otherwise.
	 */
	public String formatCountString(String count, boolean exact) {
		if (TextUtils.isEmpty(count)) {
			return "0";
		}
		return formatCount(parseInt(count), exact);
	}

	/**
	 * Unwraps nested android.view.ContextThemeWrapper layers until an Activity is found. A null
	 * context, or any other context type including other wrappers, yields null.
	 */
	public Activity getActivity(Context context) {
		if (context == null) {
			return null;
		}
		if (context instanceof Activity) {
			return (Activity) context;
		}
		if (context instanceof ContextThemeWrapper) {
			return getActivity(((ContextThemeWrapper) context).getBaseContext());
		}
		return null;
	}

	/**
	 * Returns the application meta-data value for key as text, so a numeric value comes back as
	 * its string form. A missing key, missing meta-data or a lookup failure gives an empty string,
	 * never null.
	 */
	public String getMetaData(Context context, String key) {
		Object msg = null;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				msg = appInfo.metaData.get(key);
			}
		} catch (Exception e) {
		}
		if (msg == null) {
			msg = new String();
		}
		return msg.toString();
	}

	public String getPackageName() {
		return Book.getInstance().getContext().getPackageName();
	}

	/**
	 * Reads the installed version code from the package manager; any failure is printed and gives
	 * 0. getVersionName below falls back to "0" the same way.
	 */
	public int getVersionCode() {
		Context context = Book.getInstance().getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}
	}

	public String getVersionName() {
		Context context = Book.getInstance().getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Throwable e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * Time in milliseconds of the previous isRepeatClick call; 0 means no click seen yet.
	 */
	public long lastClickTime = 0;

	/**
	 * A click is a repeat when it comes within 2000 ms of the previous one. Non-repeats also show
	 * the hint as a toast. The time is updated in both branches, so steady rapid clicking keeps
	 * counting as repeats: clicks at 1000 and 2500 ms make the second a repeat, and a third at
	 * 4600 ms is not.
	 */
	public boolean isRepeatClick(String hint) {
		boolean isRepeat=false;
		long time = System.currentTimeMillis();
		if (0 == lastClickTime | (time - lastClickTime) > 2000) {
			lastClickTime = time;
			ToastUtils.showToast(hint);
		} else {
			isRepeat=true;
			lastClickTime = time;
		}
		return isRepeat;
	}

	/**
	 * True only when an active network exists and reports itself available. A missing
	 * ConnectivityManager or any exception gives false.
	 */
	public boolean isNetworkAvailable() {
		Context context = Book.getInstance();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Remaining number of each ad kind to hand out before nextAdType reloads the counts from
	 * config.
	 */
	public int fullScreenAdCount=0;
	public int tableScreenAdCount=0;
	public int startScreenAdCount=0;
	/**
	 * When all three counters reach zero, they are refilled from change_app_ad_config. Each call
	 * then returns full-screen until that count is used up, then table, then start. Example:
	 * config 2, 1, 0 yields 1, 1, 2 and then refills. A missing config, or counts that parse to
	 * zero or less, make every call return 0.
	 */
	public int nextAdType(){
		if(fullScreenAdCount==0&&tableScreenAdCount==0&&startScreenAdCount==0){
			ConfiBackgroundAd config=getAppConfig().getChange_app_ad_config();
			if(config!=null){
				fullScreenAdCount=parseInt(config.getFull_screen_ad());
				tableScreenAdCount=parseInt(config.getTable_screen_ad());
				startScreenAdCount=parseInt(config.getStart_screen_ad());
			}
		}
		if(fullScreenAdCount>0){
			fullScreenAdCount--;
			if(fullScreenAdCount<0){
				fullScreenAdCount=0;
			}
			return AD_FULL_SCREEN;
		}else if(tableScreenAdCount>0){
			tableScreenAdCount--;
			if(tableScreenAdCount<0){
				tableScreenAdCount=0;
			}
			return AD_TABLE_SCREEN;
		}
		else if(startScreenAdCount>0){
			startScreenAdCount--;
			if(startScreenAdCount<0){
				startScreenAdCount=0;
			}
			return AD_START_SCREEN;
		}
		return 0;
	}
	public void onActivityChanged(Activity activity,int pre,int next){
	}

	/**
	 * Detaches the view from its parent, which must be a ViewGroup. A null view or no parent does
	 * nothing, and any error, such as a non-ViewGroup parent, is printed and swallowed.
	 */
	public void removeFromParent(View view) {
		try {
			if (view != null) {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike the parse helpers below, this does not catch: an unknown colour string throws
	 * IllegalArgumentException to the caller.
	 */
	public int parseColor(String color) {
		return Color.parseColor(color);
	}

	public float parseFloat(String value) {
		try {
			return Float.parseFloat(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * True only for text that parses to an integer above zero; "0", "-3", "abc" and empty text
	 * give false.
	 */
	public boolean isPositiveInt(String value) {
		if (TextUtils.isEmpty(value))return false;
		return parseInt(value)>0;
	}

	public int parseInt(String value) {
		return parseIntOrDefault(value, 0);
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null, blank, out-of-range or non-numeric
	 * text ("12a"); each case returns defaultValue.
	 */
	public int parseIntOrDefault(String value, int defaultValue) {
		try {
			return Integer.valueOf(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

	public long parseLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public double parseDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return defaultValue;
		}
	}


	/**
	 * Decodes percent escapes and '+' as UTF-8: "a%20b+c" gives "a b c". Empty input, or a
	 * malformed escape that makes the decoder throw, returns the input unchanged.
	 */
	public String urlDecode(String param){
		if(!TextUtils.isEmpty(param)){
			try {
				return URLDecoder.decode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return param;
	}

	/**
	 * 把url解析成map 可以解析多个参数
	 * @param url url
	 * @return 解析过后的集合
	 */
	public Map<String, String> parseUrlParams(String url) {
		if (TextUtils.isEmpty(url)){
			return null;
		}
		//如果被解析的地址中含有  ?  就包含这个问号 ，在出现的这个问号的位置的前一个字符开始截取
		if (url.contains("?")){
			url = url.substring(Math.max(url.lastIndexOf("?") - 1, 0), url.length() );
		}
		Map<String, String> paramsMap = new HashMap<>();
		String[] split = url.split("[?]");
		// No query, or a blank one, gives an empty map rather than null. Only an empty url returns
		// null.
		if (split.length != 2 || "".equals(split[1].trim())) {
			return paramsMap;
		}
		String[] params = split[1].split("&");//如果有多个参数
		if (params == null || params.length == 0) {
			return paramsMap;
		}
		for (int i = 0; i < params.length; i++) {
			if (params[i] == null || !params[i].trim().contains("=")) {//如果参数中没有=号 舍弃这个参数
				continue;
			}
			// "b=" splits to just ["b"] because trailing empty strings are dropped, so it maps to
			// "". "k=v=w" has three parts and "=v" has an empty key, so both are skipped. Later
			// duplicates overwrite earlier ones, and values are not URL-decoded.
			String[] keyValue = params[i].split("=");
			if (keyValue.length == 1) {
				paramsMap.put(keyValue[0],"");
			}else if (keyValue.length == 2 && !"".equals(keyValue[0].trim())) {
				paramsMap.put(keyValue[0], keyValue[1]);
			}
		}
		return paramsMap;
	}

	public String doubleToString(double value) {
		try {
			return String.valueOf(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "" + value;
		}
	}

	public String floatToString(float value) {
		try {
			return String.valueOf(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "" + value;
		}
	}

	public String intToString(int value) {
		try {
			return String.valueOf(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "" + value;
		}
	}

	public String longToString(long value) {
		try {
			return String.valueOf(value);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "" + value;
		}
	}

	/**
	 * Rounds to two decimals through text: 3.14159f gives "3.14", then 3.14. Any failure gives 0.
	 */
	public double formatFloatTwoDecimals(float originData) {
		try {
			DecimalFormat df = new DecimalFormat("0.00");//格式化小数
			String dataString = df.format(originData);//返回的是String类型
			return Double.parseDouble(dataString);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Reads the whole stream with the platform default charset. Every line, including the last,
	 * gets a trailing "\n", so "a\nb" yields "a\nb\n".
	 */
	public String readStream(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		return sb.toString();
	}

	// 获取渠道
	public ApkConfig getApkConfig(Context context) {
		// Reads META-INF/channelconfig.json from the installed APK file at sourceDir and caches
		// the parsed result in apkConfig. A missing entry or read failure leaves channelContent
		// null. The zip file is closed in all cases.
		if(apkConfig==null) {
			String sourceDir = context.getApplicationInfo().sourceDir;
			ZipFile zipFile = null;
			String channelContent = null;
			try {
				zipFile = new ZipFile(sourceDir);
				ZipEntry zipEntry = zipFile.getEntry("META-INF/channelconfig.json");
				InputStream is = zipFile.getInputStream(zipEntry);
				channelContent = readStream(is);
			} catch (Exception e) {
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Gson returns null for null input and parseApkConfig turns parse errors into null. A
			// null result is not cached, so each later call tries the APK again.
			apkConfig = parseApkConfig(channelContent);
		}
		return apkConfig;
	}

	public ApkConfig apkConfig=null;
	private ApkConfig parseApkConfig(String json) {
		try {
			Gson gson = new Gson();
			ApkConfig apkConfig = gson.fromJson(json, new TypeToken<ApkConfig>() {
			}.getType());
			return apkConfig;
		} catch (Exception e) {
			return null;
		}
	}

    public AppConfig appConfig=null;
	/**
	 * Loads the config once through ConfigManager and caches it. If loading yields null, a fresh
	 * empty AppConfig is returned without being cached, so callers never see null and the next
	 * call retries the load.
	 */
	public AppConfig getAppConfig() {
		if(appConfig==null) {
			appConfig= ConfigManager.getInstance().loadConfig(Book.getInstance().getContext());
		}
		if(appConfig!=null)return appConfig;
		return new AppConfig();
	}

	/**
	 * Replaces the cached config; setting null makes the next getAppConfig reload from
	 * ConfigManager.
	 */
	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	/**
	 * Samples one pixel at the bitmap's horizontal centre, one fifth of the way down. It builds
	 * "#B3" plus the pixel's RGB as the top colour of a top-to-bottom fade to transparent: a pixel
	 * of red 255, green 10, blue 0 gives "#B3ff0a00". A null bitmap or any error gives a
	 * grey-to-transparent left-to-right gradient instead.
	 */
	public  GradientDrawable createGradientFromBitmap(Bitmap bitmap){
		if(bitmap==null)return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{parseColor("#FFCCCCCC"),parseColor("#00000000")});
		try {
			int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 5);
			int red = Color.red(pixel);
			int blue = Color.blue(pixel);
			int green = Color.green(pixel);
			return createGradient("270","#B3" + toHex(red) + toHex(green) + toHex(blue),"#00000000");
		}catch (Throwable ex){
			ex.printStackTrace();
			return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
					new int[]{parseColor("#FFCCCCCC"),parseColor("#00000000")});
		}
	}

	/**
	 * Maps "270" to top-to-bottom, "90" to bottom-to-top and "180" to right-to-left; "360" and any
	 * other text give left-to-right. orientation must not be null, because switching on a null
	 * String throws NullPointerException. Bad colour strings throw from parseColor.
	 */
	public GradientDrawable createGradient(String orientation, String startColor, String endColor) {
		GradientDrawable gradientDrawable = null;
		switch (orientation) {
			case "270":
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{parseColor(startColor), parseColor(endColor)});
				break;
			case "90":
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{parseColor(startColor), parseColor(endColor)});
				break;
			case "180":
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{parseColor(startColor), parseColor(endColor)});
				break;
			case "360":
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColor(startColor), parseColor(endColor)});
				break;
			default:
				gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parseColor(startColor), parseColor(endColor)});
				break;
		}
		return gradientDrawable;
	}

	public List<CartoonChapterInfo> chapters;

	public void setChapters(List<CartoonChapterInfo> chapters) {
		this.chapters = chapters;
	}



	public int getTabPosition(){
		return parseInt(getAppConfig().getTab_position());
	}

	/**
	 * 配置了游戏地址时启动后进入游戏页面
	 */
	public boolean isGameMode(){
		return !TextUtils.isEmpty(getAppConfig().getGame_url());
	}

	public List<TabTarget> getMainTabs(){
		return getAppConfig().getMain_content();
	}

	/**
	 * Builds parallel lists of fragments and MainTab entries from the targets and hands them to
	 * the callback. A null callback does nothing. A null or empty target list reports null for
	 * both lists.
	 */
	public void setupTabs(List<TabTarget> targets,TabsCallback callback){
		if(callback==null)return;
		if(targets!=null&&targets.size()>0){
			List<Fragment> fragments=new ArrayList<>();
			List<MainTab> tabs = new ArrayList<>();
			for (int i = 0; i < targets.size(); i++) {
				TabTarget targetTab = targets.get(i);
				MainTab mainTab = new MainTab(targetTab.getText(), targetTab.getTarget_id(), targetTab.getIcon(), targetTab.getIcon_check(), i);
				String tabPath = targetTab.getTarget_id();
				// Only target ids "1" to "4" produce a tab, and each MainTab keeps its original
				// index i. Ids ["1", "9", "4"] give two fragments and tabs with indexes 0 and 2. A
				// null target id throws here.
				switch (tabPath) {
					case "1":
						fragments.add(new IndexFragment());
						tabs.add(mainTab);
						break;
					case "2":
						fragments.add(new IndexBooksFragment());
						tabs.add(mainTab);
						break;

					case "3":
						fragments.add(new IndexCartoonFragment());
						tabs.add(mainTab);
						break;
					case "4":
						fragments.add(new UserFragment(i, targetTab.getTarget_id()));
						tabs.add(mainTab);
						break;
					default:
						break;
				}
			}
			callback.onTabsReady(fragments,tabs);
		}else{
			callback.onTabsReady(null,null);
		}
	}

	public  interface  TabsCallback{
		public  void onTabsReady(List<Fragment> fragments, List<MainTab>tabs);
	}

	public String lastValue;
	/**
	 * Returns the size of a file, or the summed size of a directory tree, in the unit chosen by
	 * type. Empty paths, missing paths and any failure give 0. Example: a 2 MB file with SIZE_MB
	 * gives 2.0.
	 */
	public double getPathSize(String filePath, int type) {
		if (TextUtils.isEmpty(filePath))return 0;
		File file = new File(filePath);
		if (!file.exists()) {//判断文件是否存在
			return 0;
		}
		long size=0;
		try {
			if (file.isDirectory()) {
				size=getDirSize(file);
			} else {
				size=getFileSize(file);
			}
			return formatSize(size,type);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
