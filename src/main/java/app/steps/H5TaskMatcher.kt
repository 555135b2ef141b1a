package app.steps

import com.hs.steps.model.CoinItemType
import com.hs.steps.model.CoinListItem

/**
 * H5 任务列表 item 匹配器：仅当 item 为 H5_TASK 且 serverTask.id == taskId 时命中
 */
class H5TaskMatcher(
    private val taskId: Int
) : Function1<CoinListItem, Boolean> {
    override fun invoke(param: CoinListItem): Boolean {
        val it = param
        // A null serverTask never matches, because null is never equal to an Int id.
        return it.type == CoinItemType.H5_TASK && it.serverTask?.id == taskId
    }
}
