/*
 * Gson type token that keeps the List<MilestoneConfig> element type for parsing.
 */
package app.beneficiary

import com.google.gson.reflect.TypeToken

class MilestoneConfigListToken : TypeToken<List<MilestoneConfig>>()
