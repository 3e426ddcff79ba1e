package app.di

import app.di2.ActivityModule
import dagger.Component
import vi.com.quanji.di.scope.ActivityScope
import vi.com.quanji.ui.main.ADActivity
import vi.com.quanji.ui.main.CardOrPwdActivity
import vi.com.quanji.ui.main.InputPwdActivity
import vi.com.quanji.ui.main.LaunchActivity
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.main.PayQRActivity
import vi.com.quanji.ui.main.ReadCardActivity
import vi.com.quanji.ui.main.ScanActivity
import vi.com.quanji.ui.main.SelectBoxSizeActivity
import vi.com.quanji.ui.main.TipsActivity
import vi.com.quanji.ui.set.AddUserActivity
import vi.com.quanji.ui.set.BoxSetActivity
import vi.com.quanji.ui.set.FuguiSetActivity
import vi.com.quanji.ui.set.FuncSetActivity
import vi.com.quanji.ui.set.LoginActivity
import vi.com.quanji.ui.set.NetSetActivity
import vi.com.quanji.ui.set.OutSetActivity
import vi.com.quanji.ui.set.PayRecordActivity
import vi.com.quanji.ui.set.RecordActivity
import vi.com.quanji.ui.set.UserManageActivity

/**
 * Depends on AppComponent, so only RealmDbHelper and PrefsHelper are visible from the app graph.
 * Member injection needs the concrete type. Each activity therefore needs its own method here and
 * must call it from injectComponent, or its presenter stays unset. Builds share ActivityScope
 * bindings within one component instance.
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [(ActivityModule::class)])
interface ActivityComponent {
    fun injectLaunchActivity(activity: LaunchActivity?)

    fun injectMainActivity(activity: MainActivity?)

    fun injectUserManageActivity(activity: UserManageActivity?)
    fun injectPayRecordActivity(activity: PayRecordActivity?)

    fun injectAddUserActivity(activity: AddUserActivity?)

    fun injectScanActivity(activity: ScanActivity?)

    fun injectNetSetActivity(activity: NetSetActivity?)

    fun injectTipsActivity(activity: TipsActivity?)

    fun injectFuncSetActivity(activity: FuncSetActivity?)

    fun injectLoginActivity(activity: LoginActivity?)

    fun injectFuguiSetActivity(activity: FuguiSetActivity?)
    fun injectInputPwdActivity(activity: InputPwdActivity?)
    fun injectADActivity(activity: ADActivity?)

    fun injectRecordActivity(activity: RecordActivity?)

    fun injectCardOrPwdActivity(activity: CardOrPwdActivity?)

    fun injectSelectBoxSizeActivity(activity: SelectBoxSizeActivity?)

    fun injectOutSetActivity(activity: OutSetActivity?)
    fun injectReadCardActivity(activity: ReadCardActivity?)
    fun injectPayQRActivity(activity: PayQRActivity?)
    fun injectBoxSetActivity(activity: BoxSetActivity?)
}
