package app.ui2

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference to the function [name] of [ownerClass], called with one argument: on the
 * receiver when the receiver is an instance of the owner, else as a top-level or extension function
 * that takes the receiver first. [kind] tells the references of one screen apart.
 */
class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    private val ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val method = ownerClass.declaredMethods.first { it.name == name }
        method.isAccessible = true
        return if (ownerClass.isInstance(boundReceiver)) method.invoke(boundReceiver, arg)
        else method.invoke(null, boundReceiver, arg)
    }
}
