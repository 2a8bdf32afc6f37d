/*
 * Static helpers shared across the app: network checks, private preferences, a device identifier,
 * bitmap loading with a file cache, date and time arithmetic on pattern strings, and dp
 * conversion. getContext hands out StartActivity.mainContext, and the network-type, cookie and
 * DpToPx helpers go through it, so they need that field set first. checkNetworkConnection asks the
 * connectivity service for the active network type and only then runs the blocking online probe.
 * getImageBitmapFromImage falls back to getImageBitmap whenever it skips or fails its cache. The
 * date helpers build a new SimpleDateFormat on each call and report parse failures through
 * fallback values rather than exceptions.
 */
package kr.co.elbevan.dannian.studycube.common.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.StartActivity;
import kr.co.elbevan.dannian.studycube.connection.util.L;

/**
 * Util 클래스
 * 클래스 변수(Member Var)는 최상단에 기입한다.
 * 클래스 변수(Member var) 최상단에 기입 후 줄띄우고 함수가 작성되었다면
 * 함부로 클래스변수를 생성하면 안된다.
 * 필요한 클래스변수는 각각 기능하는 클래스 최상단에 위치해야 한다.
 *
 */
@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored", "StringConcatenationInsideStringBufferAppend"})
public class Utils {
    public final static String NONE_STATE = "NONE";
    public final static String MOBILE_STATE = "MOBILE";
    public final static String WIFI_STATE = "WIFE";

    // Probed by isOnline through CheckConnect; success is decided inside CheckConnect.
    public static final String CONNECTION_CONFIRM_CLIENT_URL = "https://clients3.google.com/generate_204";

    // Starts CheckConnect and then joins it, so the caller waits for the whole probe; an interrupt
    // or other exception while waiting makes the result false.
    public static boolean isOnline() {
        CheckConnect checkConnect = new CheckConnect(CONNECTION_CONFIRM_CLIENT_URL);
        checkConnect.start();
        try {
            checkConnect.join();
            return checkConnect.isSuccess();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    // Reads only the active network; no active network, or any type other than wifi and mobile
    // (ethernet, for instance), gives NONE_STATE.
    public static String getWhatKindOfNetwork() {
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return WIFI_STATE;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return MOBILE_STATE;
            }
        }
        return NONE_STATE;
    }

    public static boolean checkNetworkConnection() {
        // The cheap local check runs first, so the blocking probe in isOnline happens only when a
        // wifi or mobile network is active.
        if (getWhatKindOfNetwork().equals(NONE_STATE)) {
            return false;
        }

        return isOnline();
    }

    /**
     * Activity에서는 getApplicationContext를 사용하여 context를 얻고
     * Fragment에서는 getActivity를 이욯마녀 context를 얻었는데
     * context를 얻고자하는 Fragment가 alive상태라면 getActivity사용하면 됨
     * but Fragment가 Dead상태일 수도 있으므로 null이 반환될 수 있음
     * 모든 상황에서 안정되게 사용되는 함수
     *
     * @return context (same getApplicationContext())
     */
    public static Context getContext() {
        // Every helper here that calls getContext depends on this static field having been
        // assigned before it runs.
        return StartActivity.mainContext;
    }

    public static String getPreferenceString(Context context, String key) {
        // All four preference helpers use the same private file named by preference_file_key, so a
        // key written by one setter is read back by the matching getter.
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Returns null when the key was never stored.
        return sharedPref.getString(key, null);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored; its success flag is
        // ignored.
        editor.commit();
    }

    public static int getPreferenceInt(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored 0 and an absent value look the same.
        return sharedPref.getInt(key, 0);
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static Set<String> getPreferenceCookie() {
        // Read from preferences
        SharedPreferences sharedPref = getContext().getSharedPreferences(
                getContext().getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // Returns null when nothing is stored under KEY_IS_COOKIE.
        return sharedPref.getStringSet(getContext().getString(R.string.KEY_IS_COOKIE), null);
    }

    public static void setPreferenceCookie(Set<String> set) {
        SharedPreferences sharedPref = getContext().getSharedPreferences(
                getContext().getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // Write on preferences
        SharedPreferences.Editor editor = sharedPref.edit();
        // Replaces the whole stored set under the same key the getter reads.
        editor.putStringSet(getContext().getString(R.string.KEY_IS_COOKIE), set);
        editor.commit();
    }

    /**
     * Get devices UUID, needed permission
     *
     * @param context context
     * @return uuid code
     */
    public static String GetDevicesUUID (Context context){
        // Without READ_PHONE_STATE the result is an empty string instead of an identifier, so
        // callers must handle that case.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null value into the text null, so the hashCode calls below
        // always have a string to work on.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash, an int sign-extended to long, becomes the high 64 bits; the device
        // hash shifted left 32 forms the upper half of the low 64 bits and the masked SIM hash the
        // lower half. Without the 0xffffffffL mask a negative SIM hash such as -1 would
        // sign-extend to all ones and erase the device hash. The same three inputs always give the
        // same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    // Only null and zero length count as empty; a string of spaces does not, unlike
    // isStringEmptyCheck.
    public static Boolean isStringEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    // Downloads and decodes on the calling thread; returns null when the URL is malformed or any
    // I/O fails, and also when the stream is not a decodable image.
    public static Bitmap getImageBitmap(String imgURL) {
        URL url;
        Bitmap output;
        URLConnection conn;
        InputStream is;
        BufferedInputStream buf;
        try {
            url = new URL(imgURL);
            output = null;
            conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            buf = new BufferedInputStream(is);
            output = BitmapFactory.decodeStream(buf);
            buf.close();
            is.close();
            return output;
        }
        catch (IOException e) {
            L.e("Utils", "Error getting bitmap", e);
        }
        return null;
    }

    public static Bitmap getImageBitmapFromImage(Context context, String imgURL, Boolean isSampling) {
        Bitmap bitmap;

        // Downloads directly, with no cache, only when both storage permissions are missing;
        // holding either one takes the cache path, which writes under getFilesDir.
        if (ContextCompat.checkSelfPermission( context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            bitmap = getImageBitmap(imgURL);
            L.d("뭐야왜터져", "if문임");
        }
        else {
            L.d("뭐야왜터져", "else문임");
            String absolutePath;
            try {
                File root = context.getFilesDir();
                L.d("TEST", "TRY CATCH IN CENTER");

                // The cache file is named after the last path segment, so two URLs ending in the
                // same name share one cached file and whichever was stored first is returned.
                String[] imgURLSplit = imgURL.split("/");
                String imgName = imgURLSplit[imgURLSplit.length-1];
                L.d("TEST", "CENTER imgURLSplit : " + imgName + " length : " + imgName.length());

                String[] imgURLFormatSplit = imgName.split("\\.");
                int lengthOfFormatSplit = imgURLFormatSplit.length;

                L.d("TEST", "CENTER imgName : " + imgName + " && lengthOfFormatSplit : " + lengthOfFormatSplit);
                String imgFormatString = "";
                String imgString = "";
                // A name with no dot, or only a trailing one such as photo., splits into one part
                // and skips the cache. For a.b.png the format is png and imgString is a.b.
                if(lengthOfFormatSplit > 1) {
                    imgFormatString = imgURLFormatSplit[lengthOfFormatSplit-1];
                    imgString = imgName.substring(0, imgName.lastIndexOf("." + imgFormatString));

                    L.d("TEST For File Name", "CENTER imgFormatString : " + imgFormatString + " && imgString : " + imgString);

                    // Cache files live in a directory named .nomedia inside the app files
                    // directory; it is created on first use.
                    File rootAndDir = new File(root + "/.nomedia");
                    if(rootAndDir.isDirectory()) {
                        L.d("TEST", "CENTER Root Dir exist");
                    } else {
                        L.d("TEST", "CENTER Root Dir not exist");
                        rootAndDir.mkdir();
                        rootAndDir.createNewFile();
                    }

                    File fileAndName = new File(rootAndDir + "/" + imgName);
                    absolutePath = fileAndName.getAbsolutePath();
                    // A cache hit decodes from disk; with isSampling, inSampleSize 4 keeps one
                    // pixel in four along each side, so 2000x1600 loads as 500x400.
                    if(fileAndName.isFile()) {
                        L.d("TEST", "CENTER Exist File : " + absolutePath);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        // 이미지 사이즈 줄임
                        bmOptions.inSampleSize = 4;
                        if(isSampling) {
                            bitmap = BitmapFactory.decodeFile(absolutePath, bmOptions);
                        } else {
                            bitmap = BitmapFactory.decodeFile(absolutePath);
                        }
                        L.d("TEST", "CENTER bitMap : " + bitmap);
                    }
                    else {
                        L.d("TEST", "CENTER Not Exist File");
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        // 이미지 사이즈 줄임
                        bmOptions.inSampleSize = 4;

                        // A cache miss downloads once and writes the file, then reads it back
                        // sampled when isSampling is set; without sampling the result comes from a
                        // second getImageBitmap call and the file serves later calls.
                        bitmap = getImageBitmap(imgURL);

                        // If the download returned null, compress throws NullPointerException. The
                        // stream is closed, the empty file removed, and the catch below handles it
                        // by downloading again.
                        FileOutputStream stream = new FileOutputStream(fileAndName);
                        try {
                            // jpg/jpeg/JPG are re-encoded as JPEG; png/PNG and any other extension
                            // as PNG (decoding reads the content, not the name).
                            if(imgFormatString.equals("png") || imgFormatString.equals("PNG")) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            } else if(imgFormatString.equals("jpg") || imgFormatString.equals("jpeg") || imgFormatString.equals("JPG")) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            }
                            stream.flush();
                        } finally {
                            stream.close();
                            // An empty file left after a failed write is removed so that a later
                            // call does not see isFile true and decode nothing from it.
                            if(fileAndName.length() == 0) {
                                fileAndName.delete();
                            }
                        }
                        File newFile = new File(rootAndDir + "/" + imgName);
                        absolutePath = newFile.getAbsolutePath();
                        if(isSampling) {
                            bitmap = BitmapFactory.decodeFile(absolutePath, bmOptions);
                        } else {
                            bitmap = getImageBitmap(imgURL);
                        }
                    }
                }
                else {
                    bitmap = getImageBitmap(imgURL);
                }

            }
            catch (NullPointerException e) {
                // Both catches fall back to a plain download, which itself gives null when it
                // fails.
                L.e("Log", "CENTER Exeption : NULLPOINTER : " + e);
                bitmap = getImageBitmap(imgURL);
            }
            catch (IOException e) {
                L.e("Log", "CENTER Exeption2 : IOEXCEPTION : " + e);
                bitmap = getImageBitmap(imgURL);
            }
        }

        // Can be null: after a failed download, or when a cached file does not decode.
        return bitmap;
    }

    // Start Time, End Time String Based Format. A time that does not match the pattern gives 0.
    public static long getSubMin (String startTime, String endTime, String patternStr) {
        DateFormat format = new SimpleDateFormat(patternStr);
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = format.parse(startTime);
            endDate = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long startMillis = startDate.getTime();
        long endMillis = endDate.getTime();
        long diff = endMillis - startMillis;

        // Integer division truncates toward zero: 09:15 to 10:45 under HH:mm gives 90, 90 seconds
        // gives 1, and an end before the start gives a negative count.
        long min = diff / (60 * 1000);

        // 1분이 60초* 1000(고정값)
        return min;
    }

    /**
     * @param input origin Date Data
     * @param inputFormat Date format
     * @param outputFormat final output date format
     */
    public static String changeDateFormat(String input, String inputFormat, String outputFormat) {
        L.i("Date", input);

        SimpleDateFormat fm = new SimpleDateFormat(inputFormat);
        SimpleDateFormat transFormat = new SimpleDateFormat(outputFormat);

        Date to;
        try {
            to = fm.parse(input);

        } catch (ParseException e) {
            // An unparseable input silently becomes the current time, so the caller still gets
            // text; for example 0930 read with HHmm and written with HH:mm gives 09:30.
            to = new Date();
        }

        return transFormat.format(to);
    }

    public static String calDateBetweenAandB(String startDate, String endDate, String pattern) {
        String strDiffDay = "";
        L.d("TEST", "original date : " + startDate + " / " + endDate);

        try {
            // An empty pattern falls back to yyyy-MM-dd; a null pattern throws
            // NullPointerException here, outside the ParseException catch.
            if(pattern.equals("") || pattern.equals("") || pattern.isEmpty()) {
                pattern = "yyyy-MM-dd";
            }
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);

            Date bDate = formatter.parse(startDate);
            Date eDate = formatter.parse(endDate);

            long diff = bDate.getTime() - eDate.getTime();
            // Whole days are truncated toward zero before Math.abs, so 36 hours apart in either
            // order gives 1.
            long diffDay = diff / (24 * 60 * 60 * 1000);

            strDiffDay = Long.toString(Math.abs(diffDay));

        } catch (ParseException e) {
            L.v("Exception TEST", "exception : " + e);
            // Callers get the literal text exception Error instead of a number when either date
            // does not parse.
            strDiffDay = "exception Error";
        }

        return strDiffDay;
    }

    public static int compareTimeWithCurrentTime(String time, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date compareDate;
        Date currentTime;

        try {
            // Formatting now and parsing it back cuts the current time to the pattern's precision;
            // with HH:mm both values fall on the same default day, so only time of day is
            // compared. At 14:37:52, 14:37 gives 0, 15:00 gives 1 and 09:00 gives -1.
            currentTime = dateFormat.parse(dateFormat.format(new Date()));
            compareDate = dateFormat.parse(time);

            L.d("TEST", "Current time : " + dateFormat.format(currentTime));
            L.d("TEST", "compare Date : " + dateFormat.format(compareDate));


            boolean isAfter = currentTime.after(compareDate);
            boolean isBefore = currentTime.before(compareDate);
            L.d("TEST : ", "IsAfter : " + isAfter + " IsBefore : " + isBefore);

            if(isBefore==false && isAfter==false){
                // User Set Time and Current Time is Same
                L.d("TEST", "now");
                return 0;
            }

            if(isBefore==false){
                // User Set Time is earlier than Current Time
                L.d("TEST", "before");
                return -1;
            }

            if(isAfter==false){
                // User Set Time is later than Current Time
                L.d("TEST", "after");
                return 1;
            }

            // Exception case
            L.d("TEST", "-2");
            return -2;

        } catch (ParseException e) {
            e.printStackTrace();
            // -2 signals that the pattern could not parse one of the values.
            return -2;
        }
    }

    public static boolean timeIsAfterWithCurrentTime(String time, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date compareDate;
        Date currentTime;

        try {
            // The current time is cut to the pattern's precision as in compareTimeWithCurrentTime.
            currentTime = dateFormat.parse(dateFormat.format(new Date()));
            compareDate = dateFormat.parse(time);

            // Strictly after: an equal time gives false, and so does a parse failure, so false
            // alone cannot tell them apart.
            return currentTime.after(compareDate);
        } catch (ParseException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * time format에 따라서 현재 시간 반환
     *
     * @param pattern 시간 format
     * @return 현재시간을 format에 따라서 변환
     */
    public static String getCurrentTimeWithFormat(String pattern) {
        // Uses the default locale, so month and day names follow the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        return simpleDateFormat.format(new Date());
    }


    // An instance method, unlike the rest, so it needs a Utils object. Values are pixels; views
    // whose layout params are not MarginLayoutParams are left unchanged.
    public void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            // requestLayout makes the new margins take effect on the next layout pass.
            v.requestLayout();
        }
    }

    /**
     * dp를 기본 픽셀(px)로 치환
     *
     * @param dp View사이즈에 사용되는 dp size
     * @return 전달된 dp에 따라서 setLayoutParams에서 쓰일 수 있는 px단위로 치환 후 변환
     *
     */
    public static float DpToPx(float dp) {
        Resources r = getContext().getResources();
        // Multiplies by the display density: 16 dp is 32 px at density 2.0, or 48 px at 3.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * jsonObject에서 넘겨진 obj데이터 형식에 따라서 empty check
     *
     * @param obj JsonObject에서 get된 Object
     * @return empty인지 아닌지 Boolean data type으로 출력
     *
     */
    public static boolean isStringEmptyCheck(Object obj) {
        if (obj == null) return true;

        // Strings that are blank after trim count as empty, unlike isStringEmpty.
        if ((obj instanceof String) && (((String)obj).trim().length() == 0)) {
            return true;
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>)obj).isEmpty();
        }
        if (obj instanceof List) {
            return ((List<?>)obj).isEmpty();
        }
        // Only reference arrays match here; an empty int[] and any other type such as Set or
        // Integer fall through to false.
        if (obj instanceof Object[]) {
            return (((Object[])obj).length == 0);
        }
        return false;
    }

    /**
     * output : Date Type Data
     * param : date / format / reserve format
     *
     */
    public static Date parseDateFormat(String onTime, String dateFormat, String reserveDateFormat) {
        Date returnDate;
        // Stays the current time when onTime matches neither dateFormat nor reserveDateFormat.
        returnDate = Calendar.getInstance().getTime();
        try {
            SimpleDateFormat format;
            SimpleDateFormat reserveFormat;
            format = new SimpleDateFormat(dateFormat);
            // A blank or null reserve format makes the fallback retry dateFormat, which fails the
            // same way and leaves the current time.
            if(Utils.isStringEmptyCheck(reserveDateFormat)) {
                reserveFormat = new SimpleDateFormat(dateFormat);
            } else {
                reserveFormat = new SimpleDateFormat(reserveDateFormat);
            }

            try {
                returnDate = format.parse(onTime);
            } catch (ParseException e) {
                // Reached only when dateFormat fails; a failure here too is caught outside and
                // keeps the current time.
                returnDate = reserveFormat.parse(onTime);
            }
        } catch (ParseException e) {
            L.d("TEST", "Exception e : " + e);
        }

        return returnDate;
    }

    /**
     * Date to String
     *
     */
    public static String DatetoString(Date inpurDate) {
        // Fixed 12-digit pattern, year to minute, with seconds dropped; the default locale and
        // time zone apply.
        SimpleDateFormat formatterTime = new SimpleDateFormat("yyyyMMddHHmm");

        return formatterTime.format(inpurDate);
    }

    public static String calDateBetweenAandBandTIME(String startDate, String endDate, String pattern) {
        String diffDateByhhmm = "";
        L.d("TEST", "original date : " + startDate + " / " + endDate);

        try {
            if(pattern.equals("") || pattern.equals("") || pattern.isEmpty()) {
                pattern = "yyyy-MM-dd";
            }
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);

            Date bDate = formatter.parse(startDate);
            Date eDate = formatter.parse(endDate);

            // The absolute difference is split into whole days, leftover hours (0 to 23) and
            // leftover minutes (0 to 59): 1 day 2 hours 5 minutes apart gives 01일 02시간 05분. %02d
            // is only a minimum width, so 120 days prints 120.
            long diff = Math.abs(bDate.getTime() - eDate.getTime());
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
            diffDateByhhmm = String.format("%02d일 %02d시간 %02d분", diffDays, diffHours, diffMinutes);

        } catch (ParseException e) {
            L.v("Exception TEST", "exception : " + e);
            diffDateByhhmm = "exception Error";
        }

        return diffDateByhhmm;
    }
}
