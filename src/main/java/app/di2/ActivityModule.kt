/*
 * Supplies the Activity passed to its constructor to Dagger as a dependency bound to
 * ActivityScope.
 */
package app.di2

import android.app.Activity
import dagger.Module
import dagger.Provides
import vi.com.quanji.di.scope.ActivityScope

@Module
class ActivityModule(private val mActivity: Activity) {

    @Provides
    @ActivityScope
    fun provideActivity(): Activity {
        return mActivity
    }
}
