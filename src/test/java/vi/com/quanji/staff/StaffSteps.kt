// Steps the staff-screen tests share: a fresh start for the process-wide parts, what a person sees
// (the app's toast view, dialogs) and the taps they make (row children, dialog buttons and items).
package vi.com.quanji.staff

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.runtime.MqttClient
import app.ui.MessageDialog
import app.ui.ToastHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.UserBean

val db get() = App.instance.appComponent.realmDbHelper
val prefs get() = App.instance.appComponent.prefsHelper

fun text(id: Int): String = App.instance.getString(id)

/** Clears what survives between tests in one JVM and logs in [user] (null for nobody). */
fun reset(user: UserBean? = null) {
    ToastHelper.setInstance(null)
    MqttClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    App.user = user
    App.token = null
}

fun staff(name: String, group: String, pwd: String = "123456", card: String? = null) =
    UserBean().apply { userName = name; passWord = pwd; this.group = group; idCard = card }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The text of the last toast: ToastHelper shows it in its own view. */
fun toast(): String? {
    idle()
    return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvCustomToast)?.text?.toString()
}

fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

fun shown(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

fun tap(activity: Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
    idle()
}

/** A row's child view, after laying out the list as on screen. */
fun rowChild(activity: Activity, position: Int, childId: Int): View {
    val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(childId)
}

fun rowText(activity: Activity, position: Int, childId: Int) = (rowChild(activity, position, childId) as TextView).text.toString()

fun tapRow(activity: Activity, position: Int, childId: Int) {
    rowChild(activity, position, childId).performClick()
    idle()
}

/** The MessageDialog the screen shows, or null. */
fun messageDialog(activity: AppCompatActivity): MessageDialog? {
    idle()
    return activity.supportFragmentManager.findFragmentByTag("VioDialog") as MessageDialog?
}

/** Types [input] (when given) into the shown MessageDialog and presses its positive button. */
fun confirm(activity: AppCompatActivity, input: String? = null) {
    val dialog = messageDialog(activity)!!
    if (input != null) (dialog.findView(R.id.mEtInput) as EditText).setText(input)
    dialog.findView(R.id.mBtnPosition)!!.performClick()
    idle()
}

/** Picks item [which] of the list dialog shown last (platform or AppCompat AlertDialog). */
fun pickItem(which: Int) {
    val list = when (val dialog = ShadowDialog.getLatestDialog()) {
        is androidx.appcompat.app.AlertDialog -> dialog.listView
        else -> (dialog as AlertDialog).listView
    }
    list.performItemClick(null, which, which.toLong())
    idle()
}
