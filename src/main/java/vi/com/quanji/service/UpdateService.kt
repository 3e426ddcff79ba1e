/*
 * Downloads an APK through the system DownloadManager, reports its progress as a percent event and
 * installs the file when the download completes. onStartCommand names the file from the version
 * number, deletes old APKs from the version folder and enqueues the request. It then starts a
 * single-thread scheduler that posts a message every 100 ms. The handler turns each message into a
 * query of the download row. The receiver registered in onCreate installs the file and stops the
 * service. A failed download is removed and the service stops, and downloadId being set makes
 * later starts do nothing.
 */
package vi.com.quanji.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import installer.ApkInstaller
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import app.ui.ToastHelper
import app.util2.AppHelper
import vi.com.quanji.model.bean.EventEnum

class UpdateService : Service() {
    private var downloadManager: DownloadManager? = null
    /**
     * -1 means nothing is enqueued yet. The handler, onStartCommand and the completion receiver
     * all compare against it.
     */
    private var downloadId: Long = -1
    private var downloadUrl: String? = null
    private var apkFileName: String? = null
    private var bytesSoFar: Long = 0
    private var totalSize: Long = 0
    private var scheduler: ScheduledExecutorService? = null
    private var progressTask: Future<*>? = null
    /**
     * Built with the callback-only constructor, so messages run on the looper of the thread that
     * creates the service. Scheduler ticks from the background thread become DownloadManager
     * queries on that thread. Only what == 1 is acted on, and returning true marks every message
     * handled.
     */
    private val handler =
        Handler { msg ->
            if (msg.what == 1 && downloadId != -1L) {
                queryDownloadProgress()
            }
            true
        }

    /**
     * Runs on the scheduler thread every 100 ms and only posts a message; the query itself happens
     * in the handler.
     */
    private fun sendProgressMessage() {
        val msg = handler.obtainMessage()
        msg.what = 1
        handler.sendMessage(msg)
    }

    private fun queryDownloadProgress() {
        // Filtering by the single enqueued id gives a cursor with at most one row.
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager!!.query(query)
        // 检查下载状态
        if (cursor != null && cursor.moveToFirst()) {
            val status =
                cursor.getInt(
                    cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                )
            bytesSoFar =
                cursor.getLong(
                    cursor.getColumnIndex(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                    )
                )
            totalSize =
                cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            Log.e("UpdateService", "downloaded size: $bytesSoFar")
            Log.e("UpdateService", "total size: $totalSize")
            // Skips the percent while the total is 0. Multiplying before dividing keeps Long
            // arithmetic from truncating: 3,500,000 of 7,000,000 bytes gives 350,000,000 /
            // 7,000,000 = 50.
            if (totalSize != 0L) {
                val percent =
                    (bytesSoFar * 100 / totalSize).toInt()
                Log.e("UpdateService", "percent =: $percent")
                AppHelper.postEventWithObj(EventEnum.UPDATE_STATUS, percent)
            }
            when (status) {
                DownloadManager.STATUS_PAUSED -> {
                    Log.e("UpdateService", "STATUS_PAUSED")
                    Log.e("UpdateService", "STATUS_PENDING")
                    Log.e("UpdateService", "STATUS_RUNNING")
                }

                DownloadManager.STATUS_PENDING -> {
                    Log.e("UpdateService", "STATUS_PENDING")
                    Log.e("UpdateService", "STATUS_RUNNING")
                }

                DownloadManager.STATUS_RUNNING -> Log.e("UpdateService", "STATUS_RUNNING")
                DownloadManager.STATUS_SUCCESSFUL -> {
                    Log.e("UpdateService", "下载完成")
                    // The service stops once downloadReceiver has installed the file.
                    progressTask!!.cancel(true)
                }

                DownloadManager.STATUS_FAILED -> {
                    Log.e("UpdateService", "STATUS_FAILED")
                    // Drops the failed entry from DownloadManager, stops polling, then stops the
                    // service.
                    downloadManager!!.remove(downloadId)
                    progressTask!!.cancel(true)
                    stopSelf()
                }

            }
        }
        // Closes the cursor also when it had no row.
        cursor?.close()
    }

    private val downloadReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // The receiver gets every ACTION_DOWNLOAD_COMPLETE broadcast, so the id comparison
                // picks out this service's download.
                val completeId =
                    intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                Log.e("UpdateService", "receive downloadCompleteReceiver")
                if (completeId == downloadId) {
                    Log.e("UpdateService", "download complete")
                    // Rebuilt from apkFileName and must equal the destination set in
                    // onStartCommand.
                    val path = Environment.getExternalStorageDirectory().toString() + "/vipro/version/" + apkFileName
                    installApk(this@UpdateService, path)
                    // Stopping runs onDestroy, which unregisters this receiver and shuts down the
                    // scheduler.
                    stopSelf()
                }
            }
        }

    /**
     * Started-only service; binding is not supported.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Empty when external storage is not mounted, and onStartCommand treats empty as no SD card.
     * It is recomputed and logged on every read.
     */
    val sdCardPath: String
        get() {
            var sdDir: File? = null
            val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory() // 获取根目录
            }
            val sdpath = if (sdDir != null) sdDir.toString() else ""
            Log.e("UpdateService", "sdcard path = $sdpath")
            return sdpath
        }

    /**
     * versionNo 12 gives "vipro_v12.apk"; a missing extra gives 0 and "vipro_v0.apk".
     */
    private fun buildFileName(versionNo: Int) {
            apkFileName = "vipro_v$versionNo.apk"
    }

    private fun installApk(context: Context, path: String) {
        ApkInstaller.install(context, path)
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("UpdateService", "onCreate")
        // 下载完成广播
        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Registered before any start command can enqueue, so the completion broadcast cannot
        // arrive unheard.
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(downloadReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
        // shutdownNow also interrupts a polling task that is still scheduled.
        scheduler?.shutdownNow()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Log.e("UpdateService", "onStartCommand")
        // A restart by the system brings no intent, so nothing to download.
        if (intent == null || downloadId != -1L) return super.onStartCommand(intent, flags, startId)
        // With no storage path only a toast is shown; nothing is enqueued and no polling starts.
        if (TextUtils.isEmpty(sdCardPath)) {
            ToastHelper.showShort("未检测到SD卡")
        } else {
            val versionNo = intent.getIntExtra("versionNo", 0)
            buildFileName(versionNo)
            // Runs before the download, so any earlier file with the same name is gone as well.
            deleteOldApks()
            downloadUrl = intent.getStringExtra("url")
            val request =
                DownloadManager.Request(Uri.parse(downloadUrl))
            // The file that downloadReceiver installs. A public-dir destination must be one of the
            // standard directories on newer systems, which /vipro/version/ is not.
            request.setDestinationUri(Uri.fromFile(File(Environment.getExternalStorageDirectory().toString() + "/vipro/version/" + apkFileName)))
            request.setTitle("Download ViPro")
            request.setDescription("下载中")
            // Storing the id starts the guard above and gives the handler and receiver their
            // filter.
            downloadId = downloadManager!!.enqueue(request)

            // One thread is enough, because each tick only posts a message. A 0 ms initial delay
            // makes the first query immediate.
            scheduler = Executors.newScheduledThreadPool(1)
            progressTask =
                scheduler?.scheduleAtFixedRate(
                    { sendProgressMessage() },
                    0,
                    100,
                    TimeUnit.MILLISECONDS
                )
        }
        // The default result lets the system restart a killed service, which is where the null
        // intent above comes from.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Creates the folder if missing, deletes each regular file whose path ends in ".apk", and
     * always returns "". mkdir creates only the last level, so a null listing returns early.
     */
    fun deleteOldApks(): String {
        val path = Environment.getExternalStorageDirectory().toString() + "/vipro/version"
        val dir = File(path)
        if (!dir.exists()) { // 判断文件目录是否存在
            dir.mkdir()
        }
        //遍历该目录下的文件对象
        val allfiles = dir.listFiles() ?: return ""
        for (f in allfiles) {
            if (f.isFile) {
                // Compares the last four characters, so only the lower-case ".apk" suffix matches.
                val end = f.path.substring(f.path.length - 4)
                if (end == ".apk") {
                    Log.e("UpdateService", "filename = " + f.name)
                    Log.e("UpdateService", "filepath = " + f.path)
                    if (f.exists()) {
                        f.delete()
                    }
                }
            }
        }
        return ""
    }
}
