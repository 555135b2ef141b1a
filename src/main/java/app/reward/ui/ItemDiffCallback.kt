/*
 * Compares list entries for DiffUtil, with the model type picked by the kind fixed at
 * construction: 0 means RuleListItem, 1 MyItem, 2 RewardRecord, 3 StoreProduct, and any other
 * value WallpaperProduct. Each entry is cast to that type, so a list holding any other type throws
 * ClassCastException.
 */
package app.reward.ui

import androidx.recyclerview.widget.DiffUtil
import com.android.coin.RewardRecord
import com.hs.steps.model.RuleListItem
import com.dallavik.store.api.WallpaperProduct
import app.store.model.MyItem
import app.store.model.StoreProduct

/**
 * DiffUtil 回调：处理不同类型列表数据的差异比对
 */
class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * Kinds 0, 2, 3 and the default compare whole objects with the models' own equals.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as RuleListItem) == (newItem as RuleListItem)
        // Kind 1 compares only the status, so other field changes do not trigger a rebind.
        1 -> (oldItem as MyItem).status == (newItem as MyItem).status
        2 -> (oldItem as RewardRecord) == (newItem as RewardRecord)
        3 -> (oldItem as StoreProduct) == (newItem as StoreProduct)
        else -> (oldItem as WallpaperProduct) == (newItem as WallpaperProduct)
    }

    /**
     * Rule items match on text plus type, reward records on recordId and wallpapers on productId.
     * Kinds 1 and 3 report every pair as the same item, so only areContentsTheSame decides whether
     * a row is rebound.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> {
            val old = oldItem as RuleListItem
            val new = newItem as RuleListItem
            old.text == new.text && old.type == new.type
        }
        1 -> {
            oldItem as MyItem
            newItem as MyItem
            true
        }
        2 -> {
            oldItem as RewardRecord
            newItem as RewardRecord
            oldItem.recordId == newItem.recordId
        }
        3 -> {
            oldItem as StoreProduct
            newItem as StoreProduct
            true
        }
        else -> {
            oldItem as WallpaperProduct
            newItem as WallpaperProduct
            oldItem.productId == newItem.productId
        }
    }
}
