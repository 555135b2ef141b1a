package com.android.core

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object LocaleHelper {

    private const val PREFS_NAME = "language_prefs"
    private const val KEY_LANGUAGE = "app_language"

    /** 默认语言（可由 init 注入） */
    private var defaultLang = "en"

    const val LANG_EN = "en"
    const val LANG_HINDI = "hi"
    const val LANG_HINGLISH = "hi-Latn"

    /** 缓存当前语言，避免重复读取 SharedPreferences */
    @Volatile
    private var cachedLang: String? = null

    /** 缓存 Locale 实例，避免每次 wrap 都 new Locale */
    @Volatile
    private var cachedLocale: Locale? = null

    /** 注入默认语言 */
    fun init(defaultLang: String) {
        // This only affects reads before a language is cached, so call it before the first
        // getLanguage.
        this.defaultLang = defaultLang
    }

    fun getLanguage(context: Context): String {
        // Once cached, the value is not re-read, so changes to the prefs made outside setLanguage
        // are not seen.
        return cachedLang ?: run {
            (context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, defaultLang) ?: defaultLang)
                .also { cachedLang = it }
        }
    }

    /** 语言变化时调用，清缓存并保存（强一致：commit 同步落盘） */
    fun setLanguage(context: Context, language: String) {
        cachedLang = language
        // The cached Locale is derived from the language, so it must be dropped here or wrap keeps
        // returning the old one.
        cachedLocale = null // 清 locale 缓存
        // commit writes synchronously, so the value is on disk before setLanguage returns.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_LANGUAGE, language).commit()
    }

    fun wrap(context: Context): Context {
        val lang = getLanguage(context)
        val locale = cachedLocale ?: run {
            val l = when {
                // "hi-Latn" is a tag rather than a language code, so it is built as language hi
                // with script Latn. Any unrecognised code falls back to English.
                lang == LANG_HINGLISH -> Locale.Builder().setLanguage(LANG_HINDI).setScript("Latn").build()
                lang == LANG_HINDI -> Locale(LANG_HINDI)
                lang == "zh" -> Locale.CHINESE
                else -> Locale.ENGLISH
            }
            cachedLocale = l
            l
        }
        // This also changes the JVM-wide default, so Locale-sensitive formatting elsewhere follows
        // the app language.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }

    fun getDisplayName(context: Context): String {
        return when (getLanguage(context)) {
            LANG_HINDI -> "हिंदी"
            LANG_HINGLISH -> "Hinglish"
            "zh" -> "中文"
            else -> "English"
        }
    }
}
