/*
 * Declares a singleton object with no members and no state.
 */
package kotlin.core

object EmptySingleton
