/*
 * Serializable message holder with command, numeric version, version name and URL, mutable and
 * defaulting to null or 0.
 */
package vi.com.quanji.model.bean

import java.io.Serializable

class MsgBase : Serializable {
    var cmd: String? = null
    var version: Int = 0
    var versionName: String? = null
    var url: String? = null

    /**
     * Leaves out versionName.
     */
    override fun toString(): String {
        return "MsgBase{" +
                "cmd='" + cmd + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                '}'
    }
}
