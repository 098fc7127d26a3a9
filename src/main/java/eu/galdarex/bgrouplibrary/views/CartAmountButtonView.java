/*
 * An amount input: an EditTextSingleTextWatcher between two image buttons, each wired at
 * construction to listener objects that receive this view and an index, 0 or 1, choosing their
 * behaviour. setAmount writes a value and a colour into the field, and amountChanged compares the
 * typed digits with a reference amount, restoring it on empty or zero input. getAmount parses the
 * field. The CartCallback set through setListener is told the amount only when the field is reset.
 */
package eu.galdarex.bgrouplibrary.views;

import callbacks.KeyboardCallback;

import app.listeners.AmountButtonClickListener;
import app.listeners.AmountLongClickListener;
import app.listeners.CartCallback;
import app.listeners.EditorActionListener;
import app.listeners.KeyActionListener;
import app.listeners.MultiFocusChangeListener;
import app.listeners.MultiTextWatcher;
import app.listeners.MultiTouchListener;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import app.text.TextChecks;
import eu.galdarex.bgrouplibrary.R;

public class CartAmountButtonView extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;

    public final EditTextSingleTextWatcher amountInput;
    /**
     * The last value passed to setAmount; the field's text can differ from it while the user
     * edits.
     */
    public Long amount;

    public final Handler handler;
    public CartCallback listener;
    public String lastText;
    public boolean enabled;
    public Timer timer;

    public CartAmountButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.handler = new Handler();
        this.lastText = null;
        this.enabled = true;
        this.timer = new Timer();
        MultiTouchListener multiTouchListener = new MultiTouchListener(this, 0);
        EditorActionListener editorActionListener = new EditorActionListener(this, 0);
        KeyboardCallback keyboardCallback = new KeyboardCallback(16);
        KeyActionListener keyActionListener = new KeyActionListener(this, 0);
        // With attachToRoot true, the layout is attached to this view and the lookups below search
        // its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_cart_amount_button, this, true);
        AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(2131428009);
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) inflate.findViewById(2131428012);
        EditTextSingleTextWatcher editTextSingleTextWatcher = (EditTextSingleTextWatcher) inflate.findViewById(2131427965);
        this.amountInput = editTextSingleTextWatcher;
        setOrientation(HORIZONTAL);
        editTextSingleTextWatcher.setVisibility(View.VISIBLE);
        // Switches off clearing on back while keeping the keyboard-hidden callback.
        editTextSingleTextWatcher.setEmptyOnBack(false);
        editTextSingleTextWatcher.setOnKeyBoardHiddenListener(keyboardCallback);
        editTextSingleTextWatcher.setOnFocusChangeListener(new MultiFocusChangeListener(this, 0));
        editTextSingleTextWatcher.setTextChangedListener(new MultiTextWatcher(this, 0));
        editTextSingleTextWatcher.setOnEditorActionListener(editorActionListener);
        editTextSingleTextWatcher.setOnKeyListener(keyActionListener);
        appCompatImageView.setVisibility(View.VISIBLE);
        // Both buttons use the same listener classes; the second argument, 0 or 1, tells each
        // listener which button it serves.
        appCompatImageView.setOnClickListener(new AmountButtonClickListener(this, 0));
        appCompatImageView.setOnLongClickListener(new AmountLongClickListener(this, 0));
        // One MultiTouchListener instance serves both buttons.
        appCompatImageView.setOnTouchListener(multiTouchListener);
        appCompatImageView2.setVisibility(View.VISIBLE);
        appCompatImageView2.setOnClickListener(new AmountButtonClickListener(this, 1));
        appCompatImageView2.setOnLongClickListener(new AmountLongClickListener(this, 1));
        appCompatImageView2.setOnTouchListener(multiTouchListener);
    }

    /**
     * Steps by one and clamps at 1: "5" up gives "6", and "1" down gives "1". Non-numeric text
     * throws NumberFormatException, and "2147483647" up overflows to a negative value, which is
     * clamped to "1".
     */
    public static String adjustAmount(String amountString, boolean up) {
        int value = Integer.parseInt(amountString) + (up ? 1 : -1);
        return value >= 1 ? String.valueOf(value) : String.valueOf(1);
    }

    public final void setAmount(Long amount, boolean orderAhead, boolean hidePrices) {
        this.amount = amount;
        // Red marks order-ahead amounts, but when prices are hidden the normal colour is always
        // used.
        int color = hidePrices ? getResources().getColor(R.color.cart_amount_button_text)
                : orderAhead ? getResources().getColor(R.color.status_red) : getResources().getColor(R.color.cart_amount_button_text);
        this.amountInput.setTextColor(color);
        // A null amount is formatted as the text "null".
        this.amountInput.setText(String.format(Locale.getDefault(), "%d", amount));
    }

    public final boolean amountChanged(Long amount) {
        // Non-digits are stripped first, so "12 pcs" compares as 12 and "-3" as 3.
        String digits = this.amountInput.getText().toString().replaceAll("\\D+", "");
        if (digits.equals(String.valueOf(1))) {
            Objects.toString(this.amountInput);
        }
        if (!TextChecks.isBlank(digits)) {
            Long l = Long.valueOf(digits);
            // Returns true only for a non-zero value different from amount: field "5" against 3
            // gives true, against 5 false. A digit run too long for a long makes Long.valueOf
            // throw.
            if (l.longValue() != 0L) {
                return !l.equals(amount);
            }
        }
        // empty or zero input falls back to the given amount, and the listener is told of it
        this.amountInput.setText(String.format(Locale.getDefault(), "%d", amount));
        if (this.listener != null) {
            // getAmount re-reads the field that was just reset, so the listener gets amount's
            // value, or 1 when amount was null and "null" fails to parse.
            this.listener.setAmount(getAmount());
        }
        return false;
    }

    /**
     * Parses the raw text without stripping, so empty or non-numeric text yields 1.
     */
    public long getAmount() {
        try {
            return Long.parseLong(this.amountInput.getText().toString());
        } catch (Exception e) {
            return 1L;
        }
    }

    public void setListener(CartCallback listener) {
        this.listener = listener;
    }
}
