package app.cart

import android.app.Application
import orders.ApprovalViewModel

/**
 * Inherits all behaviour from ApprovalViewModel without changes.
 */
class OrderViewModel(application: Application) : ApprovalViewModel(application)
