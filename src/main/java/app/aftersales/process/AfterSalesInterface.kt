package app.aftersales.process

/** The after-sales screen that its step fragments report to: a step is done and the next opens. */
interface AfterSalesInterface {
    fun onStepAction(position: Int)
}
