/*
 * A list row for the approval comment section. It carries the comment texts, hint, title, label,
 * signature, and the required and editable flags. isSameItem compares nearly every field, so a
 * change to any text or flag makes the list treat the row as changed.
 */
package app.orderapproval.adapter

import android.text.TextUtils
import app.list.ListItem

class ApprovalCommentsItem(internal val comment: String,
                           internal val approverComment: String,
                           internal val orderNumberComment: String,
                           internal val commentHint: String,
                           internal val commentTitle: String,
                           internal val commentLabel: String,
                           internal val commentRequired: Boolean,
                           internal val signature: String,
                           internal val signatureHint: String,
                           internal val editable: Boolean) : ListItem("approvalComments") {

    /**
     * Both visibility flags are fixed to true, so their checks in isSameItem always pass.
     */
    internal val approverVisible = true
    internal val orderNumberVisible = true

    /**
     * TextUtils.equals is true for equal strings and also when both sides are null. Example: two
     * rows that differ only in commentHint, "a" versus "b", do not match.
     */
    override fun isSameItem(other: ListItem) = other is ApprovalCommentsItem && TextUtils.equals(comment, other.comment)
            && TextUtils.equals(approverComment, other.approverComment) && TextUtils.equals(orderNumberComment, other.orderNumberComment)
            && TextUtils.equals(commentHint, other.commentHint) && TextUtils.equals(commentTitle, other.commentTitle)
            && TextUtils.equals(commentLabel, other.commentLabel) && TextUtils.equals(signature, other.signature)
            && TextUtils.equals(signatureHint, other.signatureHint) && commentRequired == other.commentRequired
            && approverVisible == other.approverVisible && orderNumberVisible == other.orderNumberVisible
            && signature == other.signature && editable == other.editable
}
