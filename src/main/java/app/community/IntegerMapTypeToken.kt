/*
 * Gson type token that keeps the generic Map<String, Int> type at runtime.
 */
package app.community

import com.google.gson.reflect.TypeToken

class IntegerMapTypeToken : TypeToken<Map<String, Int>>()
