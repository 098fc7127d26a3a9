package app.salesrep

import view.CustomerServiceAdapter

/**
 * Each call builds a new adapter. None is shared.
 */
object ViewModelInitializer : () -> CustomerServiceAdapter {
  override fun invoke(): CustomerServiceAdapter {
    return CustomerServiceAdapter()
  }
}
