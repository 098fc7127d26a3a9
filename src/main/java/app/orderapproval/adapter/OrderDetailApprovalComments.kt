/*
 * The comment texts sent with an approval action. Each one may be null.
 */
package app.orderapproval.adapter

data class OrderDetailApprovalComments(val comment: String?, val approverComment: String?, val orderNumberComment: String?)
