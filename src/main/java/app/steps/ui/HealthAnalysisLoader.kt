/*
 * Sends a health request off the main thread and turns the result into UI once load resumes on the
 * caller's dispatcher. The loading dialog is closed first. A successful response is cached in the
 * activity's preferences and then rendered, and any failure becomes a short toast. The caller must
 * resume on the main thread, because the code touches dialogs, preferences and toasts after the IO
 * switch.
 */
package app.steps.ui

import android.widget.Toast
import androidx.core.content.edit
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.HealthAnalysisActivity
import com.hs.steps.model.HealthRequest
import com.hs.steps.model.HealthResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HealthAnalysisLoader(private val activity: HealthAnalysisActivity, private val request: HealthRequest) {

    suspend fun load() {
        // 中文注释：IO 线程执行网络请求
        val result = withContext(Dispatchers.IO) {
            HealthDataFetchCoroutine(request).fetch()
        }

        // 中文注释：关闭加载动画
        activity.loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                activity.loadingDialog = null
            }
        }

        when (result) {
            is NetworkResult.Success<*> -> {
                val response = result.data as HealthResponse
                if (response.isSuccess) {
                    // 中文注释：请求成功，先缓存数据，然后进行动态渲染
                    val yesterdayDate = activity.yesterdayDate
                    // The key carries the activity's yesterdayDate, as in health_data_ followed by
                    // that string, so each day's analysis gets its own entry.
                    activity.prefs.edit {
                        putString("health_data_$yesterdayDate", activity.gson.toJson(response.data))
                    }
                    activity.showHealthData(response.data)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_request_failed, response.msg), Toast.LENGTH_SHORT).show()
                }
            }
            is NetworkResult.Error -> {
                Toast.makeText(activity, activity.getString(R.string.toast_network_error_detail, result.message), Toast.LENGTH_SHORT).show()
            }
            // A Loading result changes nothing, since the dialog has already been closed.
            NetworkResult.Loading -> Unit
        }
    }
}
