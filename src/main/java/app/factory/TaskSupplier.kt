/*
 * Bundles up to three captured values with an index, so that invoke() can run one of several
 * deferred tasks. These tasks are library parsing calls, storing worker progress inside a database
 * transaction, handling the continue action of the auto-start dialog, temporarily swapping
 * composer state, and building a trace list from a slot reader. Each branch casts the three values
 * to the types it expects. If the values were supplied in a different order, the mistake only
 * shows up at invoke() as a ClassCastException.
 */
package app.factory

import android.content.Context
import android.util.Log
import androidx.work.impl.WorkDatabase_Impl
import app.cache.CacheReference
import app.composition.Scope
import app.composition.TraceSource
import app.parcel.StepUtils
import app.permission.optimize.AutoStartPermissionDialog
import app.slots.ChangeList
import app.slots.Composer
import app.slots.GroupAnchor
import app.slots.SlotReader
import app.slots.TableCursor
import app.work.WorkProgress
import app.work.WorkProgressInsertAdapter
import app.workcore.Logger
import app.workcore.WorkData
import app.workutils.WorkProgressUpdater
import com.inmobi.media.Kl
import com.norbefen.permission.SupportPermissionActivity
import java.util.UUID
import org.xmlpull.v1.XmlPullParser

/**
 * The three captured values are untyped; what each one means depends entirely on $switch_field, as
 * read by the matching branch of invoke().
 */
class TaskSupplier(
    val `$first`: Any?,
    val `$second`: Any?,
    val `$third`: Any?,
    val `$switch_field`: Int,
) : Function0<Any?> {

    /**
     * Always selects branch 6 and passes the composer, scope and cursor as the first, second and
     * third values.
     */
    constructor(
        composer: Composer,
        scope: Scope,
        cursor: TableCursor,
        changes: ChangeList,
    ) : this(composer, scope, cursor, 6)

    /**
     * Branch 4 returns null and branch 5 returns Unit, because both work by side effects. The
     * final else branch handles every index other than 0 to 6.
     */
    override fun invoke(): Any? {
        return when (`$switch_field`) {
            // Indexes 0 and 1 differ only in the static type of the third value, which decides the
            // Kl.a overload that is called.
            0 -> Kl.a(`$first` as XmlPullParser, `$second` as Kl, `$third` as kotlin.jvm.internal.B_2)
            1 -> Kl.a(`$first` as XmlPullParser, `$second` as Kl, `$third` as ArrayList<*>)
            2 -> com.inmobi.media.e_2.a(`$first` as Function0<*>, `$second` as com.inmobi.media.M0_2, `$third` as com.inmobi.media.Hg)
            3 -> com.moloco.sdk.internal.ilrd.e_2.a(`$first` as List<*>, `$second` as Context, `$third` as com.moloco.sdk.internal.ilrd.e_2)
            4 -> {
                // Stores the worker progress while its work spec is still running.
                val updater = `$first` as WorkProgressUpdater
                // The UUID is converted to its string form, which serves as the work spec id for
                // both the lookup and the progress row.
                val it = `$second` as UUID
                val workSpecId = it.toString()
                val logger = Logger.get()
                val progress = `$third` as WorkData
                val tag = WorkProgressUpdater.TAG
                logger.debug(tag, "Updating progress for " + it.toString() + " (" + progress + ")")
                val workDatabase = updater.workDatabase
                // The outer transaction covers both the state check and the insert, so they see
                // the same data. endTransaction in the finally block commits only if
                // setTransactionSuccessful was reached.
                workDatabase.beginTransaction()
                try {
                    val workSpec = workDatabase.j().getWorkSpec(workSpecId)
                    // A missing work spec means the worker already finished, so the call fails
                    // with an exception that the catch below logs and rethrows.
                    if (workSpec == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // State 2 is the running case, as the warning in the else branch implies. Any
                    // other state logs a warning and skips the write, but still marks the outer
                    // transaction successful.
                    if (workSpec.state == 2) {
                        val workProgress = WorkProgress(workSpecId, progress)
                        val workProgressDao = workDatabase.i()
                        val database = workProgressDao.database as WorkDatabase_Impl
                        // The insert has its own begin and end pair. If the insert throws, the
                        // inner finally ends that transaction before the exception reaches the
                        // outer catch.
                        database.assertNotSuspendingTransaction()
                        database.beginTransaction()
                        try {
                            val adapter = workProgressDao.insertAdapter as WorkProgressInsertAdapter
                            adapter.insert(workProgress)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    } else {
                        Logger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.")
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (throwable: Throwable) {
                    Logger.get().error(tag, "Error updating Worker progress", throwable)
                    throw throwable
                } finally {
                    workDatabase.endTransaction()
                }
                null
            }
            5 -> {
                val companion = SupportPermissionActivity.Companion
                val dialog = `$first` as AutoStartPermissionDialog
                Log.d("AutoStart", "Continue clicked: batteryChecked=" + dialog.getBatteryCheckbox().isChecked + ", autostartChecked=" + dialog.getAutoStartCheckbox().isChecked)
                dialog.dismiss()
                // The dialog is dismissed first, then at most one follow-up screen opens. Battery
                // settings open if that box is unchecked; otherwise the auto-start guide opens if
                // its box is unchecked. With both boxes checked, nothing more happens.
                if (!dialog.getBatteryCheckbox().isChecked) {
                    Log.d("AutoStart", "Continue → openBatteryOptimizationSettings")
                    StepUtils.requestIgnoreBatteryOptimizations(`$second` as SupportPermissionActivity)
                } else if (!dialog.getAutoStartCheckbox().isChecked) {
                    Log.d("AutoStart", "Continue → launchAutoStartGuide")
                    (`$third` as SupportPermissionActivity).launchAutoStartGuide2()
                }
                Unit
            }
            6 -> {
                // Swaps in the given scope and cursor, restoring the previous state afterwards.
                val composer = `$first` as Composer
                val cursor = `$second` as Scope
                val instance = `$third` as TableCursor
                // The current scope, table cursor, group indices and pending entries are saved
                // first. The outer finally puts all four back, even when the body throws.
                val scopeState = composer.scopeState
                val previousScope = scopeState.current
                scopeState.current = cursor
                val cursor2 = composer.tableCursor
                val pingListener = composer.groupIndices
                val pongListener = composer.pendingEntries
                composer.groupIndices = null
                composer.pendingEntries = null
                try {
                    composer.tableCursor = instance
                    // enabled is turned off for the body, and the inner finally restores it before
                    // the outer finally runs.
                    val showKeyboard = scopeState.enabled
                    try {
                        scopeState.enabled = false
                        throw NullPointerException()
                    } finally {
                        scopeState.enabled = showKeyboard
                    }
                } finally {
                    composer.tableCursor = cursor2
                    composer.groupIndices = pingListener
                    composer.pendingEntries = pongListener
                    scopeState.current = previousScope
                }
            }
            else -> {
                // The reader is optionally moved to the anchor's group, and node values are
                // collected from there. The cells returned by TraceSource.collect for the first
                // reference's offset are then placed in front of that trace.
                val reader = `$second` as SlotReader
                val node = `$first` as GroupAnchor?
                if (node != null) {
                    // Passes the difference between the anchor's index and the current group; for
                    // example, anchor index 12 with current group 5 passes 7.
                    reader.reposition(reader.anchorIndex(node) - reader.currentGroup)
                }
                val axis = reader.currentGroup
                val trace = StepUtils.collectNodeValues(reader, null, axis, null)
                // The first element is cast to CacheReference?, so an empty trace gives a null
                // offset, while a first element of another type throws.
                val firstReference = trace.firstOrNull() as CacheReference?
                val firstOffset = firstReference?.offset
                val handledCell = (`$third` as TraceSource).collect(firstOffset)
                // With no offset, or when collect returns nothing, the result is simply the
                // collected cells followed by the trace.
                return if (firstOffset == null || handledCell.isEmpty()) {
                    handledCell + trace
                } else {
                    // Replaces the last entry with one that carries the offset.
                    val cacheReference = handledCell.last() as CacheReference
                    val dropLast = handledCell.dropLast(1)
                    // For example, collect returning [a, b, c] with offset 4 yields [a, b,
                    // CacheReference(null, 4)] followed by the trace.
                    val cacheReference2 = CacheReference(null, firstOffset)
                    val y = listOf(cacheReference2) as Collection<*>
                    dropLast + y + trace
                }
            }
        }
    }
}
