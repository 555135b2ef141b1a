/*
 * Reads facts about the running app's own package from PackageManager: the first signing
 * certificate hashed with SHA1 and shown as Base64 or hex, plus the version code and version name.
 * Every method falls back to a fixed string or number instead of failing. The two signature
 * methods catch any Exception, but the version methods catch only NameNotFoundException.
 */
package com.android.core.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64

import java.security.MessageDigest

/**
 * 应用信息工具类
 *
 * 提供获取应用版本号、版本名、应用签名等功能
 */
object AppInfoUtils {

    /**
     * 获取应用签名哈希值
     *
     * @param context 上下文
     * @return 签名 SHA1 哈希的 Base64 字符串
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getAppSignature(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            val signatures = packageInfo.signatures

            // A null or empty signature array gives a marker string rather than an exception, so
            // callers must treat the result as text, not always a hash.
            if (signatures.isNullOrEmpty()) {
                "no_signature"
            } else {
                val signature = signatures[0] ?: return "null_signature"

                // 计算 SHA1 哈希
                val md = MessageDigest.getInstance("SHA1")
                // toByteArray gives the encoded certificate, and SHA1 turns it into 20 bytes,
                // which Base64 with NO_WRAP encodes as 28 characters with no trailing newline.
                val digest = md.digest(signature.toByteArray())

                // 转换为 Base64
                Base64.encodeToString(digest, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown_signature"
        }
    }


    /**
     * 获取应用签名的十六进制哈希值
     *
     * @param context 上下文
     * @return 十六进制字符串
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getAppSignatureHex(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            val signatures = packageInfo.signatures

            if (signatures.isNullOrEmpty()) {
                "no_signature_hex"
            } else {
                val signature = signatures[0] ?: return "null_signature_hex"

                // 计算 SHA1 哈希
                val md = MessageDigest.getInstance("SHA1")
                val digest = md.digest(signature.toByteArray())

                // 转换为十六进制字符串
                val hexString = StringBuilder()
                for (b in digest) {
                    // Masking with 0xFF removes sign extension, so a byte of -1 becomes 255 and
                    // gives "ff" rather than "ffffffff".
                    val hex = Integer.toHexString(0xFF and b.toInt())
                    // toHexString drops leading zeros, so a byte of 10 gives "a" and is padded to
                    // "0a"; this keeps the result at exactly 40 characters for 20 bytes.
                    if (hex.length == 1) {
                        hexString.append('0')
                    }
                    hexString.append(hex)
                }

                hexString.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown_signature_hex"
        }
    }

    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    fun getAppVersionCode(context: Context): Long {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)

            // longVersionCode exists only from API 28 on, and it also holds the major version
            // bits, while older systems only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // Returned only when the app's own package cannot be found; callers cannot tell this
            // from a real version code of 100.
            100L // 默认版本号
        }
    }

    /**
     * 获取应用版本名
     *
     * @param context 上下文
     * @return 版本名
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null when the manifest sets none, and that case gets the same
            // "1.0.0" as a lookup failure.
            packageInfo.versionName ?: "1.0.0"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0.0"
        }
    }
}
