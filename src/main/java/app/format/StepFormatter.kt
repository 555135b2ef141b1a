package app.format

import android.content.Context
import java.text.DecimalFormat

/** Number formats of the steps tab. */
object StepFormatter {
    fun formatCarbonAmount(steps: Int, context: Context): String {
        // Example: 1234 steps gives 49.36.
        val co2 = steps * 0.04f * 1.0f
        return when {
            co2 <= 0.0f -> "0"
            co2 < 0.01f -> "<0.01"
            else -> DecimalFormat("#.##").format(co2)
        }
    }

    fun formatDistanceWithUnit(steps: Int, context: Context): String {
        // Example: 2000 steps gives 1.5, or about 0.93 when the unit pref is "mi".
        var distanceKm = steps * 0.75f / 1000.0f
        val sharedPreferences = context.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)
        val distanceUnit = sharedPreferences.getString("distanceUnit", "km") ?: "km"

        distanceKm = when {
            distanceUnit == "mi" -> distanceKm * 0.621371f
            else -> distanceKm
        }

        // Results above 0.01 are shown with at most two decimals and no trailing zeros.
        return when {
            distanceKm <= 0.0f -> "0"
            distanceKm < 0.01f -> "<0.01"
            else -> DecimalFormat("#.##").format(distanceKm)
        }
    }

    fun formatMinutes(minute: Long): String {
        // Divides by 60000, so 120000 gives "2" and 90000 gives "1.5".
        val minutes = minute / 60000.0
        return when {
            minutes <= 0.0 -> "0"
            minutes < 0.01f -> "<0.01"
            else -> DecimalFormat("#.##").format(minutes)
        }
    }

    fun formatMilli(steps: Int): String {
        // Example: 1500 gives "1.5" and 1234 gives "1.234".
        val distance = steps / 1000.0f
        return DecimalFormat("#.###").format(distance)
    }
}
