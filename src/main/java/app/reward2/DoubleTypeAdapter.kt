/*
 * Serializes Double values for Gson as plain decimal JSON numbers and reads them back with
 * nextDouble.
 */
package app.reward2

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.math.BigDecimal

class DoubleTypeAdapter : TypeAdapter<Double>() {

    // Writes the plain decimal form, never scientific notation.
    override fun write(out: JsonWriter, value: Double?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // valueOf uses the double's string form, so 1.0E7 is written as 10000000; NaN or infinity
        // makes it throw NumberFormatException.
        out.jsonValue(BigDecimal.valueOf(value).toPlainString())
    }

    override fun read(`in`: JsonReader): Double {
        return `in`.nextDouble()
    }
}
