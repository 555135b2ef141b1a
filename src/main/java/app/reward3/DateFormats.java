/*
 * Holds one shared formatter that renders dates as eight digits: year, month, then day.
 */
package app.reward3;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * date format like yyyyMMdd
 */

public abstract class DateFormats {

    public static final SimpleDateFormat dateFormat
            = new SimpleDateFormat("yyyyMMdd", Locale.US);
}
