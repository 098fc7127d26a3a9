/*
 * A BgroupEditText for an order entry's comment, with a localized placeholder hint, the Done IME
 * action and listeners built around this view at construction. saveComment writes the edited text
 * into an OrderEntry when it differs and reports the change through the CommentListener set by
 * setListener.
 */
package eu.galdarex.bgrouplibrary.views;

import widgets.CommentListener;
import app.listeners.EditorActionListener;
import app.listeners.FocusChangeListener;
import app.listeners.KeyActionListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.cart.banner.EntryChangeListener;

import app.scope.MultiDelegate;

public class CartCommentInput extends BgroupEditText {
    public OrderEntry entry;
    public CommentListener commentListener;

    public CartCommentInput(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        KeyActionListener keyActionListener = new KeyActionListener(this, 1);
        setHint(LocalizationManager.localize("cart_comment_placeholder").toString());
        // Back keeps the typed comment instead of clearing it.
        setEmptyOnBack(false);
        setOnKeyBoardHiddenListener(new MultiDelegate(this, 10));
        setOnFocusChangeListener(new FocusChangeListener(this, 0));
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new EditorActionListener(this, 1));
        setOnKeyListener(keyActionListener);
    }

    public static void saveComment(CartCommentInput cartCommentInput, EditText editText, OrderEntry orderEntry) {
        String str = editText.getText().toString();
        String comment = orderEntry.getComment();
        // Null and empty count as equal on both sides, so an empty field against a null comment
        // changes nothing and notifies no one.
        if (!(str == null ? "" : str).equals(comment == null ? "" : comment)) {
            // The entry is updated before the listener runs, and only when the text really
            // changed.
            orderEntry.setComment(editText.getText().toString());
            CommentListener commentListener = cartCommentInput.commentListener;
            if (commentListener != null) {
                String newComment = editText.getText().toString();
                // The listener must be an EntryChangeListener, or this throws ClassCastException. The
                // binder's own bound entry is reported, not the orderEntry argument.
                EntryChangeListener binder = (EntryChangeListener) commentListener;
                OrderEntry boundEntry = binder.holder.entry;
                binder.entryListener.onEntryCommentChanged(boundEntry, newComment);
            }
        }
    }

    public void setListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
