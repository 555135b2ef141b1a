/*
 * Keeps the app's visitor session. Tokens and timestamps are stored in AppPreferences, and login
 * goes through AuthApi with retries. After a successful login or token reuse, a refresh is
 * scheduled for when the access TTL runs out. ensureInit must run first, because appContext and
 * androidId are lateinit. ensureSession is the main entry point: it either reuses a recent token
 * or launches a retry loop on ioScope around ensureLoggedIn, which tries a refresh and then falls
 * back to visitor login. The state changes made inside ensureSession and handleRefreshFailure take
 * a lock on the object, and loginDeferred is completed on success.
 */
package user.session

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import com.android.core.device.DeviceUtils
import com.android.core.id.AndroidIdUtils
import com.android.log.LogManager
import com.android.user.model.LoginData
import com.android.user.model.RefreshTokenRequest
import com.android.user.model.VisitorLoginRequest
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.MyApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import storage.AppPreferences

object UserManager {

  /**
   * Reading appContext or androidId before ensureInit throws UninitializedPropertyAccessException;
   * ensureSession reads appContext and loginAsVisitor reads androidId.
   */
  lateinit var appContext: Context
  lateinit var androidId: String

  /** 延迟初始化，首次调用时才创建接口实例 */
  val api = lazy { AuthRetrofit.build() }

  // 登录状态
  @Volatile private var state = LoginState.IDLE
  /**
   * Completed on the first success; completing it again has no effect, so later successes do not
   * change it.
   */
  @Volatile private var loginDeferred = CompletableDeferred<Unit>()
  /**
   * The SupervisorJob keeps one failed child coroutine, such as a refresh timer, from cancelling
   * the whole scope.
   */
  private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  /**
   * The pending auto-refresh timer; each success cancels it before scheduling a new one.
   */
  private var refreshJob: Job? = null

  // 登录成功回调（登录/自动刷新后触发）
  var loginSuccessCallback: (() -> Any?)? = null

  // 重试配置
  private val retryDelaysMillis = longArrayOf(2_000L, 4_000L, 8_000L)

  /** Sets the context and device id; the application calls it at start-up. */
  fun ensureInit() {
    appContext = MyApplication.appContext
    androidId = AndroidIdUtils.getProcessedAndroidId(appContext)
  }

  /** The avatar chosen on the profile screen; the default one when none or an unknown one is stored. */
  fun getAvatarResId(context: Context): Int {
    val name = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE)
      .getString("selected_avatar_name", "ic_avatar_default")
    // getIdentifier returns 0 when no drawable with that name exists, which sends the code to the
    // fallback.
    val id = context.resources.getIdentifier(name, "drawable", context.packageName)
    return if (id == 0) R.drawable.ic_avatar_default else id
  }

  fun getNickname(context: Context): String =
    context.getSharedPreferences("user_profile", Context.MODE_PRIVATE)
      .getString("user_nickname", "My Account") ?: "My Account"

  /**
   * Receives an event name and a message, for example "token_refresh_fail" with the server's msg.
   */
  var errorCallback: ((String, String) -> Any?)? = null

  var analyticsCallback: ((String) -> Any?)? = null

  /**
   * Checks in order: a missing access token leads straight to visitor login. A refresh expiry that
   * has passed also leads to visitor login; the expiry is an absolute millisecond time, and
   * handleRefreshFailure sets it to 0. Otherwise it tries a refresh and falls back to visitor
   * login.
   */
  suspend fun ensureLoggedIn(): Boolean {
    val access = AppPreferences.sp.getString("access_token", "") ?: ""
    if (access.isEmpty()) {
      return loginAsVisitor()
    }
    val refreshExpireAt = AppPreferences.sp.getLong("refresh_token_expires_in", 0L)
    if (System.currentTimeMillis() >= refreshExpireAt) {
      return loginAsVisitor()
    }
    return refreshToken() || loginAsVisitor()
  }

  fun getAccessToken(): String = AppPreferences.sp.getString("access_token", "") ?: ""

  fun getAccountCreatedAt(): Long = AppPreferences.sp.getLong("account_created_at", 0L)

  /** 获取当前用户 ID（登录时从 JWT payload 中解析的 userId 字段） */
  fun getUserId(): Long = AppPreferences.sp.getLong("user_id", 0L)

  /** 持久化登录态（accessToken、refreshToken、过期时间） */
  fun saveLogin(data: LoginData) {
    LogManager.d("UserManager", "login created_at=${data.created_at}")
    saveTokens(
      accessToken = data.access_token,
      refreshToken = data.refresh_token,
      expiresIn = data.expires_in,
      refreshExpiresIn = data.refresh_token_expires_in,
      uuid = data.uuid,
      createdAt = data.created_at,
    )
    // 返回了非空邮箱时同步邮箱
    data.user_profile?.email?.takeIf { it.isNotBlank() }?.let { emailCallback?.invoke(it) }
  }

  /** 邮箱返回回调 */
  var emailCallback: ((String) -> Any?)? = null

  /** 持久化登录态（accessToken、refreshToken、过期时间） */
  fun saveTokens(
    accessToken: String,
    refreshToken: String,
    expiresIn: Int,
    refreshExpiresIn: Int,
    uuid: String,
    createdAt: Long,
  ) {
    val now = System.currentTimeMillis()
    AppPreferences.sp.edit {
      putString("access_token", accessToken)
      putString("refresh_token", refreshToken)
      // Seconds become an absolute expiry, so expiresIn 7200 gives now + 7,200,000 ms. The
      // conversion to Long before multiplying keeps large values from overflowing Int.
      putLong("expires_time", now + expiresIn.toLong() * 1000L)
      putLong("refresh_token_expires_in", now + refreshExpiresIn.toLong() * 1000L)
      putString("uuid", uuid)

      // 从 access_token JWT payload 中解析 userId 并持久化
      val uid =
        if (accessToken.isEmpty()) 0L
        else
          try {
            // The token is split on dots and the second segment is read as JSON. That segment is
            // URL-safe Base64 without padding. A missing or non-numeric userId, too few segments,
            // or a failed decode all store 0.
            val ps = accessToken.split(".")
            if (ps.size >= 2) {
              val json =
                String(Base64.decode(ps[1], Base64.URL_SAFE or Base64.NO_PADDING), Charsets.UTF_8)
              JSONObject(json).optLong("userId", 0L)
            } else 0L
          } catch (e: Exception) {
            0L
          }
      putLong("user_id", uid)

      // A createdAt of zero or less keeps whatever value was stored before.
      if (createdAt > 0L) putLong("account_created_at", createdAt)
    }
  }

  /** 刷新 Token（Refresh Token） */
  suspend fun refreshToken(): Boolean =
    try {
      // An empty refresh token is still sent; the server's answer decides the result.
      val refreshToken = AppPreferences.sp.getString("refresh_token", "") ?: ""
      val req = RefreshTokenRequest(refreshToken = refreshToken)
      val response = api.value.refreshToken(req)
      val isSuccess = response.isSuccess
      val data = response.data
      // A result counts as success only when the flag is set and data is present; a success
      // without data is reported as a failure.
      if (isSuccess && data != null) {
        saveLogin(data)
        analyticsCallback?.invoke("token_refresh_success")
        true
      } else {
        errorCallback?.invoke("token_refresh_fail", response.msg ?: "unknown")
        false
      }
    } catch (e: Exception) {
      errorCallback?.invoke("token_refresh_fail", e.message ?: "exception")
      false
    }

  /** 访客登录 */
  suspend fun loginAsVisitor(): Boolean =
    try {
      val response = api.value.visitorLogin(VisitorLoginRequest(visitor_id = androidId))
      val isSuccess = response.isSuccess
      val data = response.data
      if (isSuccess && data != null) {
        saveLogin(data)
        analyticsCallback?.invoke("login_visitor_success")
        true
      } else {
        errorCallback?.invoke("login_visitor_fail", response.msg ?: "unknown")
        false
      }
    } catch (e: Exception) {
      errorCallback?.invoke("login_visitor_fail", e.message ?: "exception")
      false
    }

  /** Token 刷新失败处理：清除有效性标记，触发 ensureSession */
  fun handleRefreshFailure() {
    LogManager.w("UserManager", "Token refresh failed, triggering re-login")
    // Setting the refresh expiry to 0 makes ensureLoggedIn go straight to visitor login. Setting
    // last_login_time to 0 makes ensureSession skip its token-reuse path.
    synchronized(this) {
      AppPreferences.sp.edit {
        putLong("refresh_token_expires_in", 0L)
        putLong("last_login_time", 0L)
      }
      state = LoginState.IDLE
    }
    // Called after the lock is released; ensureSession takes its own lock.
    ensureSession()
  }

  fun ensureSession() {
    synchronized(this) {
      // While a retry loop is running, further calls return at once instead of starting a second
      // loop.
      if (state == LoginState.RUNNING) return

      // 读取上次登录时间与当前 Token 状态
      val lastLoginTime = AppPreferences.sp.getLong("last_login_time", 0L)

      // access_token 有效期（毫秒）
      val accessTtl = tokenTtlProvider() * 1000

      val accessToken = AppPreferences.sp.getString("access_token", "") ?: ""

      // 若 Token 未过期且距离上次登录 < accessTtl，则复用旧 Token；同时保证仅执行一次 loginSuccessCallback（除非已重置）
      if (accessToken.isNotEmpty() && System.currentTimeMillis() - lastLoginTime < accessTtl) {
        // 防止重复登录：如果已成功且未重置，跳过后续逻辑
        if (state == LoginState.SUCCESS) return
        // 复用旧 Token ⇒ 立即标记 SUCCESS
        state = LoginState.SUCCESS
        // 唤醒等待线程
        loginDeferred.complete(Unit)
        // 触发登录成功回调
        loginSuccessCallback?.invoke()

        // 重新设置自动刷新任务
        val delayMs = (accessTtl - (System.currentTimeMillis() - lastLoginTime)).coerceAtLeast(0L)

        // 取消上一轮
        refreshJob?.cancel()
        refreshJob =
          ioScope.launch {
            delay(delayMs)
            LogManager.d("UserManager", "Refresh interval reached, triggering token refresh")
            // 重置状态
            synchronized(this@UserManager) { state = LoginState.IDLE }
            ensureSession()
          }
        return
      }

      // The state is set before the network check, so callers that arrive at the same time return
      // early at the RUNNING check.
      state = LoginState.RUNNING

      // 无网络时跳过登录，等待下次请求重新触发
      if (!DeviceUtils.getInstance().isNetAvailable(appContext)) {
        LogManager.w("UserManager", "No network, skip login, will retry on next entry")
        state = LoginState.FAILED
        return
      }

      // 复用当前 deferred
      val deferred = this@UserManager.loginDeferred

      // The loop runs after the lock is released; the lock only covers its launch.
      ioScope.launch {
        // Runs attempts 0 through 3: the first try plus three retries.
        repeat(3 + 1) { attempt ->
          if (ensureLoggedIn()) {
            // 记录登录时间
            val now = System.currentTimeMillis()

            // last_login_time is written only here, so the reuse window starts from this
            // successful login.
            AppPreferences.sp.edit { putLong("last_login_time", now) }

            // 标记状态为 SUCCESS
            state = LoginState.SUCCESS

            // 登录成功 ⇒ 解除等待
            deferred.complete(Unit)

            // 触发登录成功回调
            loginSuccessCallback?.invoke()

            val ttlMillis = tokenTtlProvider() * 1000
            refreshJob?.cancel()
            refreshJob =
              ioScope.launch {
                // A full TTL is used because the login has just completed.
                delay(ttlMillis)
                LogManager.d("UserManager", "Refresh interval reached, triggering token refresh")
                // 重置状态
                synchronized(this@UserManager) { state = LoginState.IDLE }
                ensureSession()
              }

            LogManager.d("UserManager", "Login succeeded" + if (attempt > 0) " after $attempt retries" else "")
            // 退出 repeat 循环
            return@launch
          }

          // No delay follows the last attempt. The waits are 2 s, 4 s and 8 s, which makes 14 s in
          // total, and minOf keeps the index within the array.
          if (attempt < 3) {
            val delayMs = retryDelaysMillis[minOf(attempt, retryDelaysMillis.lastIndex)]
            LogManager.w("UserManager", "Login attempt $attempt failed, retrying in ${delayMs}ms")
            delay(delayMs)
          }
        }

        // 全部重试耗尽
        state = LoginState.FAILED
        LogManager.e("UserManager", "Login exhausted 3 retries, giving up")
        errorCallback?.invoke("login_visitor_fail", "max_retries_exhausted")
      }
    }
  }

  /** access_token 有效期提供者（秒） */
  var tokenTtlProvider: () -> Long = { 172800L }

}
