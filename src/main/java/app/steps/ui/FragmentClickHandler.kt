/*
 * Captures the List<OperationPositionItem> type that Gson needs to read cached promo items.
 */
package app.steps.ui

import com.google.gson.reflect.TypeToken
import com.hs.steps.model.OperationPositionItem

class FragmentClickHandler : TypeToken<List<OperationPositionItem>>() {
}
