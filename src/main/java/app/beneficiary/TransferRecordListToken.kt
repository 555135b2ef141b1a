/*
 * Gson type token that keeps the List<TransferRecord> element type for parsing.
 */
package app.beneficiary

import com.google.gson.reflect.TypeToken
import com.hs.steps.utils.BeneficiaryStorage.TransferRecord

class TransferRecordListToken : TypeToken<List<TransferRecord>>()
