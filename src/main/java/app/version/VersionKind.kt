/*
 * Enumerates three kinds of version, marked as available since Kotlin 1.2.
 */
package app.version

import kotlin.SinceKotlin

@SinceKotlin("1.2")
enum class VersionKind {
    LANGUAGE_VERSION,
    COMPILER_VERSION,
    API_VERSION
}
