/*
 * Dagger component scoped to one activity that draws its bindings from AppComponent and
 * ActivityModule and injects each listed screen.
 */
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
 * Bindings marked ActivityScope are shared within one component instance, and
 * MvpActivity.buildComponent creates a new instance on each call.
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [(ActivityModule::class)])
interface ActivityComponent {
    /**
     * Dagger injects only the members of the declared parameter type, so each concrete screen
     * needs its own method here.
     */
    fun inject(activity: LaunchActivity?)

    fun inject(activity: MainActivity?)

    fun inject(activity: UserManageActivity?)
    fun inject(activity: PayRecordActivity?)

    fun inject(activity: AddUserActivity?)

    fun inject(activity: ScanActivity?)

    fun inject(activity: NetSetActivity?)

    fun inject(activity: TipsActivity?)

    fun inject(activity: FuncSetActivity?)

    fun inject(activity: LoginActivity?)

    fun inject(activity: FuguiSetActivity?)
    fun inject(activity: InputPwdActivity?)
    fun inject(activity: ADActivity?)

    fun inject(activity: RecordActivity?)

    fun inject(activity: CardOrPwdActivity?)

    fun inject(activity: SelectBoxSizeActivity?)

    fun inject(activity: OutSetActivity?)
    fun inject(activity: ReadCardActivity?)
    fun inject(activity: PayQRActivity?)
    fun inject(activity: BoxSetActivity?)
}
