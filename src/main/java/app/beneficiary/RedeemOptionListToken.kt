/*
 * Gson type token that keeps the List<RedeemOption> element type for parsing.
 */
package app.beneficiary

import com.google.gson.reflect.TypeToken
import com.hs.steps.model.RedeemOption

class RedeemOptionListToken : TypeToken<List<RedeemOption>>()
