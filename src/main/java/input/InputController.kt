package input

/** A control that applies its field's current value when the field loses or gains focus. */
interface InputController {
    fun currentValue(): Any?

    fun update(value: Any?)
}
