package kotlin.core

/**
 * Renders a lambda as the function type it implements, e.g. "kotlin.jvm.functions.Function1<...>"
 * shown without its "kotlin.jvm.functions." prefix. A subclass that names no interface itself is
 * shown through its generic superclass.
 */
fun renderLambdaToString(lambda: Lambda<*>): String {
    val type = lambda.javaClass.genericInterfaces.firstOrNull() ?: lambda.javaClass.genericSuperclass
    return type.toString().removePrefix("kotlin.jvm.functions.")
}
