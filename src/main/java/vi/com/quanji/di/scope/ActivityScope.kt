/*
 * Declares a Dagger scope annotation, kept at runtime, which ActivityModule uses on its provided
 * Activity.
 */
package vi.com.quanji.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
