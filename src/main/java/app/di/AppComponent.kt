/*
 * Application-wide singleton component built from AppModule that exposes the database and
 * preferences helpers to dependent components.
 */
package app.di

import app.db.RealmDbHelper
import app.di2.AppModule
import app.prefs.PrefsHelper
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(AppModule::class))
interface AppComponent {
    val realmDbHelper: RealmDbHelper
    val prefsHelper: PrefsHelper
}
