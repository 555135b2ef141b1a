/*
 * Exposes pedometer state to the UI as LiveData fed by broadcasts from the step service.
 * Construction registers one receiver for the pedometer broadcast actions and launches a stats
 * refresh, and onCleared unregisters that receiver. Step and status updates post values taken from
 * the intent extras. DATA_CHANGE launches a weekly refresh in viewModelScope and zeroes the
 * auto-move steps. Auto-move steps are also pulled on demand from AutoMoveManager through
 * refreshAutoMoveSteps.
 */
package com.hs.steps.viewmodel

import refresh.RefreshStatsRunner
import refresh.WeeklyStatsRefresher

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.core.unregisterReceiverSafely

import kotlinx.coroutines.launch

class PedometerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Application context, so the receiver registered below is tied to the app rather than to any
     * Activity.
     */
    val appContext = application.applicationContext

    private val _totalDuration = MutableLiveData(0L)
    val totalDurationLive: MutableLiveData<Long> = _totalDuration
    private val _todaySteps = MutableLiveData(0)
    val todayStepsLive: MutableLiveData<Int> = _todaySteps
    val durationCounter = MutableLiveData(0L)

    /**
     * -1 marks that no step count has arrived yet; getStepCount reports it as 0.
     */
    private val _stepCount = MutableLiveData(-1)
    val stepCountLive: MutableLiveData<Int> = _stepCount

    private val _autoMoveSteps = MutableLiveData(0)
    val autoMoveStepsLive: MutableLiveData<Int> = _autoMoveSteps

    private val _toQCounterAdd = MutableLiveData(0.04f)

    private val _toQCounter = MutableLiveData(1f)

    private val _eventLiveData = MutableLiveData<Any?>()
    val eventLive: MutableLiveData<Any?> = _eventLiveData

    // PedometerService 狀態資訊
    private val _isRunning = MutableLiveData(false)

    private val _isPaused = MutableLiveData(false)

    private val _commandResult = MutableLiveData<Any?>()
    val commandResultLive: MutableLiveData<Any?> = _commandResult

    val isReady = MutableLiveData(false)

    /**
     * A receiver registered without a Handler gets onReceive on the main thread, so setValue is
     * allowed below; missing extras default to 0 or false.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.hs.steps.pedometer.broadcast.STEP_UPDATE" -> {
                    val stepCount = intent?.getIntExtra("extra_today_step", 0) ?: 0
                    val totalDuration = intent?.getLongExtra("extra_today_duration", 0) ?: 0
                    _stepCount.postValue(stepCount)
                    _totalDuration.postValue(totalDuration)
                }

                "com.hs.steps.pedometer.broadcast.STATUS_UPDATE" -> {
                    val stepCount = intent?.getIntExtra("extra_today_step", 0) ?: 0
                    val totalDuration = intent?.getLongExtra("extra_today_duration", 0) ?: 0
                    val isRunning = intent?.getBooleanExtra("extra_is_running", false) ?: false
                    val isPaused = intent?.getBooleanExtra("extra_is_paused", false) ?: false
                    Log.d("PedometerViewModel", "BROADCAST_STATUS_UPDATE::receive $stepCount, $totalDuration")
                    
                    // Posts only when the value differs from the current one, so observers are not
                    // notified again with an equal count.
                    val oldStepCount = _stepCount.value as? Int
                    if (oldStepCount != stepCount) {
                        _stepCount.postValue(stepCount)
                    }
                    
                    val oldTotalDuration = _totalDuration.value as? Long
                    if (oldTotalDuration != totalDuration) {
                        _totalDuration.postValue(totalDuration)
                    }
                    
                    _isRunning.postValue(isRunning)
                    _isPaused.postValue(isPaused)
                }

                "com.hs.steps.pedometer.broadcast.DATA_CHANGE" -> {
                    val now = System.currentTimeMillis()
                    // The weekly refresh runs in viewModelScope with the receive time, so it is
                    // cancelled when the ViewModel is cleared.
                    this@PedometerViewModel.viewModelScope
                        .launch {
                            WeeklyStatsRefresher(
                                now,
                                this@PedometerViewModel
                            )()
                        }

                    // 當 DATA_CHANGE 事件時，重置 autoMoveSteps 為 0
                    _autoMoveSteps.setValue(0)
                }
            }
        }
    }

    private var receiverRegistered = false

    init {
        // receiverRegistered is still false from its initializer above, so each ViewModel
        // registers once; the flag then tells onCleared whether to unregister.
        if (!receiverRegistered) {
            Log.d("PedometerViewModel", "registerReceiver")
            val filter = IntentFilter()
            filter.addAction("com.hs.steps.pedometer.broadcast.STEP_UPDATE")
            filter.addAction("com.hs.steps.pedometer.broadcast.STATUS_UPDATE")
            filter.addAction("com.hs.steps.pedometer.broadcast.COMMAND_RESULT")
            filter.addAction("com.hs.steps.pedometer.broadcast.ERROR")
            filter.addAction("com.hs.steps.pedometer.broadcast.DATA_CHANGE")
            // From Android 13 a runtime receiver must declare its export flag;
            // RECEIVER_NOT_EXPORTED delivers only broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 及更新版本，需要指定是否可導出該廣播
                appContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                // Android 12 及以下版本
                appContext.registerReceiver(broadcastReceiver, filter)
            }
            receiverRegistered = true
        }

        // 直接進行 refreshStats 查詢
        val now = System.currentTimeMillis() // 獲取當前的時間戳
        // The initial stats load runs at construction, independent of any broadcast, and is
        // cancelled with the ViewModel like the DATA_CHANGE refresh.
        viewModelScope
            .launch {
                RefreshStatsRunner(now, this@PedometerViewModel)()
            }
    }

    override fun onCleared() {
        if (receiverRegistered) {
            // Resetting the flag makes a repeated onCleared do nothing.
            appContext.unregisterReceiverSafely(broadcastReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Never negative: a null or the -1 startup value both become 0, e.g. -1 → 0, while 1200 →
     * 1200.
     */
    fun getStepCount(): Int = (_stepCount.value as? Int ?: 0).let {
        if (it < 0) {
            0
        } else {
            it
        }
    }

    fun refreshAutoMoveSteps() {
        val todaySteps =
            com.dallavik.automove.AutoMoveManager.getTodaySteps(appContext)
        val old = _autoMoveSteps.value as? Int
        // Sets a value only when the LiveData is empty or the count changed, e.g. old 350 and
        // today 350 leaves observers untouched; setValue requires the main thread.
        if (old == null || todaySteps != old) {
            _autoMoveSteps.setValue(todaySteps)
        }
    }

}
