/*
 * Function object that returns a new CustomerServiceAdapter on each call.
 */
package app.salesrep

import view.CustomerServiceAdapter

internal object ViewModelInitializer : () -> CustomerServiceAdapter {
  override fun invoke(): CustomerServiceAdapter {
    return CustomerServiceAdapter()
  }
}
