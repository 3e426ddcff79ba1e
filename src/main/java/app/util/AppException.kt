/*
 * Unchecked exception with an optional detail message.
 */
package app.util

class AppException : RuntimeException {
  constructor() {}
  constructor(detailMessage: String?) : super(detailMessage) {}
}
