/*
 * A ConstraintLayout that shows a stock status as an icon beside a TextProgress label, which
 * starts in its progress state. setStatus stores the status and an optional message, and shows
 * either the raw message (SPECIAL status) or the localized status text with its icon.
 * refreshStatus and updateStatusText later read that stored pair: the first re-localizes the
 * status text, the second acts only while no message is stored.
 */
package eu.galdarex.bgrouplibrary.views;

import app.listeners.StockStatus;

import status.StatusUpdater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;

import app.common.MainApplication;
import app.core3.ButtonTypeMapper;
import app.support.DecoderSupport;
import app.view.util.ViewHelpers;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import androidx.core.content.ContextCompat;

public class AvailabilityStatusView extends ConstraintLayout implements StatusUpdater {
    /**
     * Null until setStatus runs; while null, refreshStatus does nothing.
     */
    public StockStatus status;
    public final TextProgress statusText;
    public final ImageView statusIcon;
    /**
     * While this is non-empty, updateStatusText leaves the view unchanged.
     */
    public String statusMessage;
    public final int textColor;

    public AvailabilityStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textColor = ContextCompat.getColor(context, R.color.consent_primary);
        // Inflating with attachToRoot true must come before the findViewById calls, which search
        // the children it adds.
        LayoutInflater.from(context).inflate(R.layout.view_availability_status, this, true);
        this.statusIcon = (ImageView) findViewById(2131428389);
        TextProgress textProgress = (TextProgress) findViewById(2131429227);
        this.statusText = textProgress;
        textProgress.setProgressKey("product_details_stock_reload");
        textProgress.showProgress();
    }

    @Override // status.StatusUpdater
    public final void updateProgress(String str, String str2) {
        this.statusText.setKeyAndText(str, str2);
    }

    @Override // status.StatusUpdater
    public final void refreshStatus() {
        StockStatus stockStatus = this.status;
        if (stockStatus != null) {
            // Only the status text is used, so a SPECIAL message shown by setStatus is replaced
            // here by the localized status text.
            this.statusText.setText(LocalizationManager.localize(stockStatus.text).toString());
        }
    }

    public final void updateStatusText(String str) {
        if (TextUtils.isEmpty(this.statusMessage)) {
            // This branch reads this.status.color, so a status must already be set here.
            if (str != null) {
                this.statusText.setText(LocalizationManager.localize(str).toString());
                this.statusText.textView.setTextColor(this.textColor);
                this.statusText.setGravity(Gravity.CENTER);
                this.statusText.showWithoutImage();
                // A shared stock drawable is tinted with the status colour instead of using
                // status.drawable.
                Drawable tintedIcon = DecoderSupport.tintDrawableWithColor(DecoderSupport.loadDrawable(R.drawable.ic_stock_status, MainApplication.appInstance), this.status.color, MainApplication.appInstance);
                this.statusIcon.setImageDrawable(tintedIcon);
                this.statusIcon.setVisibility(View.VISIBLE);
                return;
            }
            // A null string re-applies the stored status and message; with a null status, only
            // gravity and alignment are reset.
            setStatus(this.status, this.statusMessage);
        }
    }

    public final void setStatus(StockStatus status, String message) {
        this.status = status;
        this.statusMessage = message;
        this.statusText.textView.setTextColor(this.textColor);
        // SPECIAL with a message shows the message verbatim and hides the icon; SPECIAL with a
        // null message takes the normal path below.
        if (this.status == StockStatus.SPECIAL && message != null) {
            this.statusText.setText(message);
            this.statusText.setGravity(Gravity.START);
            this.statusIcon.setVisibility(View.GONE);
            setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            // Both paths return here, so the gravity reset at the end of the method is skipped.
            if (ButtonTypeMapper.matches(1, 0)) {
                ViewHelpers.setMarginsOptional(this.statusText, 0, null, null, null);
                return;
            }
            return;
        }
        if (status != null) {
            this.statusText.setText(LocalizationManager.localize(status.text).toString());
            this.statusText.showWithoutImage();
            this.statusText.setGravity(GravityCompat.START);
            this.statusIcon.setVisibility(View.VISIBLE);
            this.statusIcon.setImageDrawable(status.drawable);
        }
        // Runs for a null status too, so gravity and alignment are reset even when no text or icon
        // is set.
        this.statusText.setGravity(GravityCompat.START);
        setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
    }

    public void setText(String text) {
        this.statusText.setText(text);
    }

    public void setProgressKey(String progressKey) {
    }
}
