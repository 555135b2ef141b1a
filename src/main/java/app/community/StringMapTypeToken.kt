/*
 * Gson type token for Map<String, String>, used by ShareStatusStore's string maps.
 */
package app.community

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
