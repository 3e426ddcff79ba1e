/*
 * Returns a random decimal string from 1 to 65535, drawn from SecureRandom.
 */
package app.util2

import java.security.SecureRandom

/**
 * 随机数
 */
object RandomCodeGenerator {
    /**
     * 生成一个1-65535的随机整数字符串。
     */
    fun generateCode(): String {
        val random = SecureRandom()
        return (random.nextInt(65535) + 1).toString()
    }
}
