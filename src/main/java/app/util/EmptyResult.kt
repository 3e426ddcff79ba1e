/*
 * Singleton whose text form is the same string that Kotlin's Unit prints.
 */
package app.util

object EmptyResult {
  override fun toString(): String {
    return "kotlin.Unit"
  }
}
