package com.android.core

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64

object CountryHelper {

    private const val KEY = "ct"
    private const val KEY_SIM = "st"
    private const val KEY_SIM_DONE = "sd"
    private const val GUARD_SP = "gc"

    /** 风控标记，任一为 1 时 getCountry 返回 null */
    private val GUARD_RISK_KEYS = arrayOf(
        "nt_l", "vt_l", "hw_l", "pm_l", "ab_l", "di_l",
    )

    @Volatile
    var country: String? = null
        private set

    /**
     * Returns null if any guard flag is 1, or if the SIM check is done (sd is "1") but st is
     * empty. Otherwise it tries the cached value, then decoded ct, then decoded st.
     */
    fun getCountry(context: Context): String? {
        val app = context.applicationContext

        // ===== 第一道：风控标记检测 — 任一命中直接返回 null =====
        val sp = app.getSharedPreferences(GUARD_SP, Context.MODE_PRIVATE)
        for (k in GUARD_RISK_KEYS) {
            if (sp.getInt(k, 0) == 1) {
                // The cache is cleared as well, so a later call with the flags back at 0 decodes
                // the stored values again.
                country = null
                return null
            }
        }

        // ===== 第二道：内存缓存 =====
        country?.let { return it }

        // The package name's UTF-8 bytes are the XOR key, so values written under another package
        // name decode differently.
        val kb = app.packageName.toByteArray(Charsets.UTF_8)
        val dp = PreferenceManager.getDefaultSharedPreferences(app)

        // ===== 第三道：SIM 检测守门 — sd=1 且 st 为空 => 返回 null =====
        if (dp.getString(KEY_SIM_DONE, null) == "1") {
            val simRaw = dp.getString(KEY_SIM, null)
            if (simRaw.isNullOrEmpty()) {
                country = null
                return null
            }
        }

        // ===== 第四道：解密 ct（国家码）=====
        val ctrl = decrypt(dp.getString(KEY, null), kb)
        if (ctrl != null) {
            country = ctrl
            return ctrl
        }

        // ===== 第五道：解密 st（SIM 国家码 fallback）=====
        val ctst = decrypt(dp.getString(KEY_SIM, null), kb)
        country = ctst
        return ctst
    }

    private fun decrypt(enc: String?, key: ByteArray): String? {
        if (enc.isNullOrEmpty()) return null
        var result: String? = null
        try {
            val raw = Base64.decode(enc, Base64.DEFAULT)
            val plain = ByteArray(raw.size)
            for (i in raw.indices) {
                // The key repeats cyclically. For example, with a 3-byte key, byte 4 uses key[1].
                plain[i] = (raw[i].toInt() xor key[i % key.size].toInt()).toByte()
            }
            val text = String(plain, Charsets.UTF_8)
            // Invalid Base64 throws, and an empty result is rejected, so both yield null and let
            // getCountry fall through to the next source.
            if (text.isNotEmpty()) result = text
        } catch (_: Throwable) {
        }
        return result
    }
}
