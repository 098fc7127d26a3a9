/*
 * Abstract base for zero-argument lambdas returning Unit, declaring no members.
 */
package app.base

import kotlin.jvm.internal.Lambda

abstract class FunctionBase protected constructor() : Lambda<Unit>(0), Function<Unit> {

}
