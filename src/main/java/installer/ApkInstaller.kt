package installer

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object ApkInstaller {
    /**
     * Hands the downloaded package to the system installer. The context may be a service, so the
     * installer starts in a new task.
     */
    fun install(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(File(path)), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
