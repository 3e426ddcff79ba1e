/*
 * Flags weak numeric passwords: those made of one repeated character, or those in a fixed list of
 * common digit sequences.
 */
package app.util2

import java.util.Arrays

object PasswordChecker {

    /**
     *
     *  判断密码是否连续一样的数字
     */
    fun isSameCharSequence(pwd: String): Boolean {
        val len = pwd.length
        // An empty or one-character string has nothing to compare and counts as repeated.
        for (i in 1 until len) {
            if (pwd.substring(0, 1) != pwd.substring(i, i + 1)) {
                return false
            }
        }
        return true
    }


    /**
     *
     *  判断密码是否为弱密码
     */
    fun isWeakPassword(pwd: String): Boolean {
        val weakPasswords = arrayOf("123456", "654321", "112233", "123123", "123321", "456789", "987654", "147258", "258369")
        // The match is exact; "1234567" is not flagged.
        return Arrays.asList(*weakPasswords).contains(pwd)
    }
}
