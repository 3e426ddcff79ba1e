/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null when the
 * platform lacks the algorithm.
 */
package app.util2

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Util {
    /**
     * 获取原文的32位MD5值
     *
     * @param plainText 原文
     * @return 不支持MD5算法时返回null
     */
    fun md5(plainText: String): String? {
        var secretBytes: ByteArray? = null
        try {
            secretBytes = MessageDigest.getInstance("md5").digest(
                plainText.toByteArray(Charsets.UTF_8))
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
        // Signum 1 keeps the value positive, but leading zero nibbles vanish: a digest starting
        // with byte 0x0a gives 31 digits, and the loop pads it back to 32.
        var md5Code = BigInteger(1, secretBytes!!).toString(16)
        var i = 0
        val j = 32 - md5Code.length
        while (i < j) {
            md5Code = "0$md5Code"
            i++
        }
        return md5Code
    }
}
