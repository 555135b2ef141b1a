/*
 * Collects device and display helpers behind one eagerly created singleton. Most methods read from
 * the Context or Activity passed in, including resources, display metrics, system settings and
 * telephony, and they return 0, "0", -1 or false when that data is missing. Its only shared state
 * is the all-screen check, which is cached in two static fields after the first call. The
 * brightness and timeout setters write to the current window or to Settings.System.
 */
package com.android.core.device;


import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {
   private static final DeviceUtils INSTANCE = new DeviceUtils();
   /**
    * Once this flag is true, isAllScreenDevice returns mIsAllScreenDevice without measuring again
    * for the rest of the process.
    */
   private static volatile boolean mHasCheckAllScreen = false;
   private static volatile boolean mIsAllScreenDevice = false;

   private DeviceUtils() {
   }

   public static DeviceUtils getInstance() {
      return INSTANCE;
   }

   /**
    * Uses the first system locale and falls back to the JVM default locale if reading the
    * configuration throws.
    */
   private Locale getLocale() {
      try {
         LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
         return locales.get(0);
      } catch (Exception e) {
         return Locale.getDefault();
      }
   }

   /**
    * Reads the ro.build.display.id system property through reflection, because SystemProperties is
    * not public API. Any reflection failure yields an empty string.
    */
   private String getMeizuFlymeOSFlag() {
      try {
         Class systemProperties = Class.forName("android.os.SystemProperties");
         Method getMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
         // The static get(key, default) ignores the receiver, and the empty default is returned
         // when the property is unset.
         return (String)getMethod.invoke(systemProperties, new Object[]{"ro.build.display.id", ""});
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * True only when the build display id contains "flyme" in any letter case.
    */
   private boolean isFlyme() {
      String flag = this.getMeizuFlymeOSFlag();
      if(!TextUtils.isEmpty(flag)) {
         String lowerFlag = flag.toLowerCase(Locale.getDefault());
         return lowerFlag.contains("flyme");
      } else {
         return false;
      }
   }



   /**
    * Adds 0.5 before the int cast so the result rounds to nearest. For example, dp 10 at density
    * 2.75 gives 27.5 + 0.5 = 28.0, which is 28.
    */
   public int dp2px(Context context, int dp) {
      return context == null?0:(int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Float version with the same 0.5 offset but no truncation, so dp 10 at density 2.75 returns
    * 28.0 rather than 27.5.
    */
   public float dp2px(Context context, float dp) {
      return context == null?0.0F:dp * context.getResources().getDisplayMetrics().density + 0.5F;
   }

   /**
    * Returns the SIM country ISO in upper case, for example "us" becomes "US". It returns "0" when
    * there is no context, no TelephonyManager, or an empty or all-whitespace ISO.
    */
   public String getCountry(Context context) {
      if(context == null) {
         return "0";
      } else {
         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
         String simCountryIso = "";
         String country = "0";
         if(telephonyManager != null) {
            simCountryIso = telephonyManager.getSimCountryIso();
         }

         // Use the ISO code only if it contains a non-whitespace character
         if(!TextUtils.isEmpty(simCountryIso)) {
            int index = 0;

            int codePoint;
            for(int length = simCountryIso.length(); index < length; index += Character.charCount(codePoint)) {
               codePoint = simCountryIso.codePointAt(index);
               if(!Character.isWhitespace(codePoint)) {
                  country = simCountryIso;
                  break;
               }
            }
         }

         // Upper-casing "0" leaves it unchanged, so the fallback comes through as-is.
         return country.toUpperCase(Locale.getDefault());
      }
   }

   /**
    * Returns the first three characters of the network operator. For example, "310260" gives
    * "310". It returns "0" unless the operator is all digits and at least three long.
    */
   public String getDeviceMcc(Context context) {
      if(context == null) {
         return "0";
      } else {
         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
         String operator = "";
         String mcc = "0";
         if(telephonyManager != null) {
            operator = telephonyManager.getNetworkOperator();
         }

         // The MCC is the first three digits of the network operator
         if(!TextUtils.isEmpty(operator) && TextUtils.isDigitsOnly(operator) && operator.length() >= 3) {
            // The isDigitsOnly check above guarantees this prefix has no whitespace, so the loop
            // below always takes it.
            operator = operator.substring(0, 3);
            if(!TextUtils.isEmpty(operator)) {
               int index = 0;

               int codePoint;
               for(int length = operator.length(); index < length; index += Character.charCount(codePoint)) {
                  codePoint = operator.codePointAt(index);
                  if(!Character.isWhitespace(codePoint)) {
                     mcc = operator;
                     break;
                  }
               }
            }
         }

         return mcc;
      }
   }

   /**
    * A null context gives "zh", while an empty or all-whitespace language gives "0". If reading
    * the locale throws, "zh" stays and passes the check below.
    */
   public String getLanguage(Context context) {
      if(context == null) {
         return "zh";
      } else {
         String language = "zh";
         String result = "0";

         try {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            Locale locale = locales.get(0);
            language = locale.getLanguage();
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Same whitespace test as getCountry, but it falls back to "0" rather than to "zh".
         if(!TextUtils.isEmpty(language)) {
            int index = 0;

            int codePoint;
            for(int length = language.length(); index < length; index += Character.charCount(codePoint)) {
               codePoint = language.codePointAt(index);
               if(!Character.isWhitespace(codePoint)) {
                  result = language;
                  break;
               }
            }
         }

         return result;
      }
   }

   /**
    * Picks a framework dimen resource by device class and orientation value 1. On non-tablets in
    * any other orientation it reads navigation_bar_width instead of a height. It returns 0 when
    * the resource does not exist.
    */
   public float getNavigationBarHeight(Context context) {
      Resources resources = context.getResources();
      int orientation = resources.getConfiguration().orientation;
      boolean tablet = this.isTablet(context);
      int identifier = 0;
      if(tablet) {
         if(orientation == 1) {
            identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
         } else {
            identifier = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
         }
      } else if(orientation == 1) {
         identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      } else {
         identifier = resources.getIdentifier("navigation_bar_width", "dimen", "android");
      }

      // getIdentifier returns 0 for a missing resource, which is why only positive ids are read.
      return identifier > 0?(float)resources.getDimensionPixelSize(identifier):0.0F;
   }

   /**
    * Starts from the metrics width, then replaces it with the full display width from getRealSize,
    * found through reflection. If the method cannot be found or invoked, the metrics width is
    * returned.
    */
   public int getScreenAbsWidth(Activity activity) {
      Display display = activity.getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      int width = metrics.widthPixels;

      try {
         // Reflection means a Display without getRealSize lands in the catch and uses the metrics
         // value.
         Method getRealSize = Display.class.getMethod("getRealSize", new Class[]{Point.class});
         Point point = new Point();
         getRealSize.invoke(display, new Object[]{point});
         return point.x;
      } catch (Exception e) {
         return width;
      }
   }

   public int getScreenHeightInPx(Context context) {
      return context == null?0:context.getResources().getDisplayMetrics().heightPixels;
   }

   /**
    * Returns the screen-off timeout setting, or -1 when the setting does not exist.
    */
   public int getScreenOffTimeout(Context context) {
      try {
         return Settings.System.getInt(context.getContentResolver(), "screen_off_timeout");
      } catch (android.provider.Settings.SettingNotFoundException e) {
         return -1;
      }
   }

   /**
    * Formats as width_height, for example "1080_2340". It returns "0_0" for a null context.
    */
   public String getScreenSizeInPx(Context context) {
      return context == null?"0_0":this.getScreenWidthInPx(context) + "_" + this.getScreenHeightInPx(context);
   }

   public int getScreenWidthInPx(Context context) {
      return context == null?0:context.getResources().getDisplayMetrics().widthPixels;
   }

   public int getScreentAbsHeight(Activity activity) {
      Display display = activity.getWindowManager().getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      int height = metrics.heightPixels;

      try {
         Method getRealSize = Display.class.getMethod("getRealSize", new Class[]{Point.class});
         Point point = new Point();
         getRealSize.invoke(display, new Object[]{point});
         return point.y;
      } catch (Exception e) {
         return height;
      }
   }

   /**
    * Reads the window's brightness override rather than the system setting.
    */
   public float getScrrenBrightness(Activity activity) {
      return activity.getWindow().getAttributes().screenBrightness;
   }

   /**
    * Returns 0 when the framework has no status_bar_height dimen.
    */
   public int getStatusBarHeight(Context context) {
      int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      return identifier > 0?context.getResources().getDimensionPixelSize(identifier):0;
   }

   /**
    * Returns -1 rather than throwing when the brightness setting is absent.
    */
   public int getSysBrightness(Context context) {
      try {
         return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
      } catch (android.provider.Settings.SettingNotFoundException e) {
         return -1;
      }
   }

   /**
    * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
    * property override it.
    */
   public boolean hasNavigationBar(Context context) {
      Resources resources = context.getResources();
      int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
      boolean hasNavigationBar = false;
      // With no such resource the default stays false, unless the property below forces it on.
      if(identifier > 0) {
         hasNavigationBar = resources.getBoolean(identifier);
      }

      // qemu.hw.mainkeys overrides the resource: "1" means hardware keys, "0" means a navigation bar
      try {
         Class systemProperties = Class.forName("android.os.SystemProperties");
         Method getMethod = systemProperties.getMethod("get", new Class[]{String.class});
         String mainKeys = (String)getMethod.invoke(systemProperties, new Object[]{"qemu.hw.mainkeys"});
         if("1".equals(mainKeys)) {
            return false;
         } else {
            if("0".equals(mainKeys)) {
               hasNavigationBar = true;
            }

            return hasNavigationBar;
         }
      } catch (Exception e) {
         return hasNavigationBar;
      }
   }

   /**
    * 是否全面屏设备
    */
   public boolean isAllScreenDevice(Context context) {
      // Returns the cached answer, so a context is only consulted on the first call.
      if (mHasCheckAllScreen) {
         return mIsAllScreenDevice;
      }
      // The flag is set before measuring, so a missing WindowManager caches false permanently.
      mHasCheckAllScreen = true;
      mIsAllScreenDevice = false;
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      if (windowManager != null) {
         Display display = windowManager.getDefaultDisplay();
         Point point = new Point();
         display.getRealSize(point);
         int width = point.x;
         int height = point.y;
         float longSide;
         float shortSide;
         // Orders the sides so the ratio does not depend on rotation.
         if (width < height) {
            longSide = height;
            shortSide = width;
         } else {
            longSide = width;
            shortSide = height;
         }
         // For example, 2340 / 1080 is about 2.17, which counts as all-screen, while 1920 / 1080
         // is about 1.78, which does not.
         if (longSide / shortSide >= 1.97f) {
            mIsAllScreenDevice = true;
            return true;
         }
      }
      return false;
   }

   /**
    * A missing setting defaults to 0, which reads as off.
    */
   public boolean isAutoRotateOn(Context context) {
      return Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) == 1;
   }

   /**
    * Uses only the framework resource flag and does not check qemu.hw.mainkeys, so it can disagree
    * with hasNavigationBar.
    */
   public boolean isNavigationBarShow(Activity activity) {
      Resources resources = activity.getResources();
      int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
      return identifier > 0 && activity.getResources().getBoolean(identifier);
   }

   /**
    * Reports the active network only; null means no active network and yields false.
    */
   public boolean isNetAvailable(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isAvailable();
   }

   /**
    * Keeps the low four bits of screenLayout and tests whether they are at least 3. isTablet runs
    * the identical test, so the two always agree.
    */
   public boolean isPad(Context context) {
      return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
   }

   public boolean isTablet(Context context) {
      return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
   }

   /**
    * Rounds to nearest, for example px 28 at density 2.75 gives about 10.18 + 0.5, which is 10.
    */
   public int px2dp(Context context, int px) {
      return context == null?0:(int)(px / context.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Divides by scaledDensity, so the user's font scale affects the result, and rounds to nearest.
    */
   public int px2sp(Context context, float px) {
      return (int)(px / context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
   }

   /**
    * Writes brightness mode 0 before the value, then notifies observers of the brightness URI so
    * they can react to the change.
    */
   public void saveBrightness(ContentResolver resolver, int brightness) {
      Settings.System.putInt(resolver, "screen_brightness_mode", 0);
      Settings.System.putInt(resolver, "screen_brightness", brightness);
      resolver.notifyChange(Settings.System.getUriFor("screen_brightness"), null);
   }

   public void setActivity2SysBrightness(Activity activity) {
      this.setActivityBrightness(activity, -1);
   }

   /**
    * Maps a 0 to 255 level to the window's 0 to 1 scale, for example 128 becomes about 0.502. A
    * null activity does nothing.
    */
   public void setActivityBrightness(Activity activity, int brightness) {
      if(activity != null) {
         Window window = activity.getWindow();
         WindowManager.LayoutParams attributes = window.getAttributes();
         // Passing -1, as setActivity2SysBrightness does, gives a small negative value rather than
         // exactly -1.
         attributes.screenBrightness = (float)brightness / 255.0F;
         window.setAttributes(attributes);
      }
   }

   /**
    * Same effect as setActivityBrightness; it only affects this window and not the system setting.
    */
   public void setActivitySysBrightness(Activity activity, int brightness) {
      this.setActivityBrightness(activity, brightness);
   }

   /**
    * Silently does nothing when the app has not been granted permission to write system settings.
    */
   public void setScreenOffTimeout(Context context, int timeout) {
      if(Settings.System.canWrite(context)) {
         Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", timeout);
      }
   }

   /**
    * Uses scaledDensity, so the result follows the user's font scale, and rounds to nearest.
    */
   public int sp2px(Context context, float sp) {
      return (int)(sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
   }
}
