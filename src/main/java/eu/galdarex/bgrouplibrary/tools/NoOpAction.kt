package eu.galdarex.bgrouplibrary.tools

// No Operation Action object
object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
