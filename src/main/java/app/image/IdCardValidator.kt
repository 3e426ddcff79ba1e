/*
 * Decides whether an ID card string is valid. Strings with one fixed prefix and suffix pass at
 * once. Any other string must be 10 or 18 hex digits, read as byte pairs, and its last byte must
 * equal either the XOR or the plain sum of the bytes before it. A parse failure rejects the
 * string.
 */
package app.image

object IdCardValidator {
    /**
     * 特殊ID卡验证
     */
    fun isValidIdCard(id: String): Boolean {
        try {
            // Strings with this prefix and suffix skip the length and checksum tests and go
            // straight to true.
            if (id.startsWith("1002000A") && id.endsWith("03")) {
            } else {
                if (id.length != 10 && id.length != 18) {
                    return false
                }
                // Example: "0102030404" passes because 01 xor 02 xor 03 xor 04 is 04, and
                // "010203040A" passes because 1+2+3+4 is 0x0A.
                if (id.length == 10) {
                    var x0 = Integer.parseInt(id.substring(0, 2), 16)
                    var x1 = Integer.parseInt(id.substring(2, 4), 16)
                    var x2 = Integer.parseInt(id.substring(4, 6), 16)
                    var x3 = Integer.parseInt(id.substring(6, 8), 16)
                    var cr = Integer.parseInt(id.substring(8, 10), 16)
                    if (x0 xor x1 xor x2 xor x3 != cr && x0 + x1 + x2 + x3 != cr) {
                        return false
                    }
                } else {
                    var x0 = Integer.parseInt(id.substring(0, 2), 16)
                    var x1 = Integer.parseInt(id.substring(2, 4), 16)
                    var x2 = Integer.parseInt(id.substring(4, 6), 16)
                    var x3 = Integer.parseInt(id.substring(6, 8), 16)
                    var x4 = Integer.parseInt(id.substring(8, 10), 16)
                    var x5 = Integer.parseInt(id.substring(10, 12), 16)
                    var x6 = Integer.parseInt(id.substring(12, 14), 16)
                    var x7 = Integer.parseInt(id.substring(14, 16), 16)
                    var cr = Integer.parseInt(id.substring(16, 18), 16)
                    // The sum is not reduced modulo 256, so once the eight bytes add up past 0xFF
                    // only the XOR form can still match.
                    if (x0 xor x1 xor x2 xor x3 xor x4 xor x5 xor x6 xor x7 != cr
                        && x0 + x1 + x2 + x3 + x4 + x5 + x6 + x7 != cr
                    ) {
                        return false
                    }
                }
            }
            return true
        } catch (e: Exception) {
        }

        // Non-hex characters make parseInt throw; the exception is swallowed and the id is
        // rejected.
        return false
    }
}
