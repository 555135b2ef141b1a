/*
 * Runs one of many actions through a single zero-argument function type: the numeric kind picks a
 * branch, and invoke casts the stored target to the type that branch expects before running it.
 * Several branches return Unit, while others return a value: kind 3 returns an iterator, kind 4 a
 * NotificationManager, kind 22 a view-model factory, and the delegating branches whatever their
 * helper returns. A target of the wrong type for its kind fails with ClassCastException at the
 * cast. Every kind outside 0 to 28 falls through to the else branch.
 */
package app.savedstate

import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.widget.NumberPicker
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable
import app.analytics.EventTracker
import app.bindings.ActivityBindEmailBinding
import app.jobscheduler.JobSchedulerHelper
import app.jobscheduler.WorkJobScheduler
import app.pedometer.ForegroundNotifier
import app.refresh.RefreshState
import app.steps.MeFragment
import app.tasks3.TaskManager
import app.work.DatePickerDialog
import app.work.WorkSpecStore
import com.android.heartrate.BloodOxygenMeasureActivity
import com.android.wallet.WalletActivity
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.SettingsActivity
import com.inmobi.media.A0_2
import com.inmobi.media.Gd
import com.inmobi.media.Kc
import com.inmobi.media.L0_2
import com.inmobi.media.U2_2
import com.inmobi.media.X5_2
import com.inmobi.media.a2_2
import com.inmobi.media.bn
import com.inmobi.media.db_2
import com.inmobi.media.hd
import com.inmobi.media.k3_2
import com.inmobi.media.la_2
import com.inmobi.media.y2_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.H_2
import com.dallavik.feedback.FeedbackHistoryActivity
import com.dallavik.store.WallpaperPreviewActivity
import java.util.Calendar
import kotlin.jvm.internal.iterator

/**
 * Parameterless action whose work is selected by [kind] and applied to [target].
 */
class ActionFunction(val target: Any?, val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // Adds a kind 0 StateChangeObserver, which accepts only ON_CREATE as its first
                // event, so this must run before the owner reaches CREATED.
                val owner: LifecycleOwner = target as SavedStateRegistryOwner
                owner.lifecycle.addObserver(StateChangeObserver(owner, 0))
                Unit
            }
            1 -> {
                EventTracker.trackSimpleEvent("user_delete_all_data")
                val context: Context = target as SettingsActivity
                // Only the "AppSettings" file is cleared, and apply writes it asynchronously.
                val sharedPreferences: SharedPreferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.clear()
                editor.apply()
                Toast.makeText(context, context.getString(R.string.all_data_has_been_deleted), Toast.LENGTH_SHORT).show()
                Unit
            }
            2 -> {
                val context: Context = (target as MeFragment).requireContext()
                // claimLiveView may not hold a value yet; a null balance is sent to the wallet
                // screen as 0.
                val balance: Int? = TaskManager.claimLiveView.getValue() as Int?
                val amount: Int = balance ?: 0
                val intent = Intent(context, WalletActivity::class.java)
                intent.putExtra("balance", amount)
                context.startActivity(intent)
                Unit
            }
            // Returns an iterator over the array target rather than Unit.
            3 -> iterator(target as Array<Any?>)
            // This branch returns the manager instead of Unit.
            4 -> (target as ForegroundNotifier).context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            5 -> {
                (target as RefreshState).refreshing = false
                Unit
            }
            6 -> {
                val chain = target as WorkContinuationImpl
                // run is called directly, so the enqueue work happens on the calling thread before
                // this branch returns.
                EnqueueRunnable(chain).run()
                Unit
            }
            7 -> {
                // Cancel every scheduled job, reset the scheduled state and schedule the work again.
                val workManager = target as WorkManagerImpl
                val sdkInt = Build.VERSION.SDK_INT
                val context: Context = workManager.applicationContext
                // The WorkJobScheduler cancellation happens only on API 34 and above; older
                // versions go straight to the JobScheduler cleanup below.
                if (sdkInt >= 34) {
                    WorkJobScheduler.forContext(context).cancelAll()
                }
                // getSystemService may return null here, and the possibly null scheduler is passed
                // on to the helper unchanged.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs: List<JobInfo>? = JobSchedulerHelper.getPendingJobs(context, jobScheduler)
                // A null or empty pending list skips cancellation entirely.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        JobSchedulerHelper.cancelJobById(jobScheduler, info.id)
                    }
                }
                val workDatabase: WorkDatabase = workManager.workDatabase
                val store: WorkSpecStore = WorkSpecStore(workDatabase)
                val database: RoomDatabase = store.database
                database.assertNotSuspendingTransaction()
                val statement: SharedSQLiteStatement = store.resetScheduledStateStatement
                // The compiled statement is borrowed from the shared statement, so the outer
                // finally must return it even when the update or the transaction throws.
                val compiled = statement.acquire()
                try {
                    database.beginTransaction()
                    try {
                        compiled.executeUpdateDelete()
                        // Without this call, endTransaction rolls the update back.
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    statement.release(compiled)
                }
                // Scheduling runs only after the reset has been committed, so the schedulers read
                // the work specs in their reset state.
                Schedulers.schedule(workManager.configuration, workDatabase, workManager.schedulers)
                Unit
            }
            8 -> {
                // Limit the day picker to the number of days in the selected month.
                val dialog = target as DatePickerDialog
                // The year comes from picker and the month from secondView, a 1-based value.
                val year = ((dialog.binding as ActivityBindEmailBinding).picker as NumberPicker).value
                val binding = dialog.binding as ActivityBindEmailBinding
                val month = (binding.secondView as NumberPicker).value
                val calendar = Calendar.getInstance()
                // Calendar months are zero-based, hence month - 1; day 1 keeps set from rolling
                // into the next month, as setting day 31 in a 30-day month would.
                calendar.set(year, month - 1, 1)
                // For example, month 2 gives 29 in a leap year and 28 otherwise.
                val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                val dayPicker: NumberPicker = binding.thirdView as NumberPicker
                // The picker is rebuilt only when the month length changes; moving from March with
                // day 31 selected to April gives maxDay 30, so the day is clamped to 30.
                if (maxDay != dayPicker.maxValue) {
                    val day = dayPicker.value
                    val newDay = if (day > maxDay) maxDay else day
                    // The old labels are dropped before maxValue changes, and the new label array
                    // is set only once the range matches its length of maxDay.
                    dayPicker.displayedValues = null
                    dayPicker.maxValue = maxDay
                    dayPicker.displayedValues = DatePickerDialog.dayLabels(maxDay)
                    // The value is set last so it already lies within the new range.
                    dayPicker.value = newDay
                }
                Unit
            }
            // Kinds 9 and 24 call a static provideValue on the activity itself and return its
            // result.
            9 -> FeedbackHistoryActivity.provideValue(target as FeedbackHistoryActivity)
            // Kinds 10 to 21, 25 to 28 and the else branch pass the cast target to a static method
            // of an imported class and return whatever it returns.
            10 -> A0_2.b(target as A0_2)
            11 -> Gd.a(target as Gd)
            12 -> Kc.a(target as Kc)
            13 -> L0_2.a(target as L0_2)
            14 -> X5_2.a(target as X5_2)
            15 -> a2_2.e(target as a2_2)
            16 -> bn.a(target as bn)
            17 -> db_2.a(target as db_2)
            18 -> hd.a(target as hd)
            19 -> k3_2.b(target as U2_2)
            20 -> la_2.d(target as la_2)
            21 -> y2_2.a(target as y2_2)
            // Returns the activity's default ViewModelProvider.Factory.
            22 -> (target as ComponentActivity).defaultViewModelProviderFactory
            23 -> {
                val activity: Activity = target as WallpaperPreviewActivity
                // The result is set before finish so the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                Unit
            }
            24 -> BloodOxygenMeasureActivity.provideValue(target as BloodOxygenMeasureActivity)
            25 -> com.moloco.sdk.acm.services.g_2.a(target as com.moloco.sdk.acm.services.g_2)
            26 -> MolocoLogger.b_2.a(target as MolocoLogger.b_2)
            27 -> com.moloco.sdk.internal.b_2.a(target as com.moloco.sdk.internal.b_2)
            28 -> com.moloco.sdk.internal.ilrd.a_2.a(target as com.moloco.sdk.internal.ilrd.a_2)
            else -> H_2.a(target as com.moloco.sdk.internal.publisher.J_2)
        }
    }
}
