package app.address.adapter

import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity

/** Hands the approval buttons' clicks to the approval screen that shows them. */
class ApprovalActionHandler(@JvmField val activity: OrderDetailApprovalActivity)
