/*
 * Supplies the App instance given at construction to Dagger as a singleton-scoped dependency.
 */
package app.di2

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vi.com.quanji.app.App

@Module
class AppModule(private val application: App) {

    @Provides
    @Singleton
    fun provideApp(): App {
        return application
    }
}
