package app.cms.ui;

import app.view.util.ViewHelpers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContent;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;

import kotlin.text.StringsKt;

/**
 * Renders the component text as Markdown with bold support into one text view; clicks open
 * nothing.
 */
public final class MarkdownTextHolder extends CmsComponentHolder {
    public MarkdownTextHolder(View view) {
        super(view);
    }

    @Override
    public final void bindComponent(CmsItem cmsItem) {
        String str;
        super.bindComponent(cmsItem);
        View view = this.itemView;
        // Both views are hidden on every bind, and with null text the text view is hidden too.
        ViewHelpers.setGone(view.findViewById(R.id.view_in_deferred_lookup_deferred_lookup));
        ViewHelpers.setGone(view.findViewById(R.id.markdown_text_holder_item));
        CmsContent content = cmsItem.component.getContent();
        if (content != null) {
            str = content.getText();
        } else {
            str = null;
        }
        if (str != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.app_compat_text_view_markdown_text_holder);
            Context context = view.getContext();
            // Markwon's core rendering plus bold spans for strong emphasis; the theme takes
            // Markwon's density-scaled defaults.
            Markwon markwon = Markwon.builderNoCore(context)
                    .usePlugin(CorePlugin.create())
                    .usePlugin(new StrongSpanPlugin())
                    .build();
            // "h1. " is replaced before "h1." so the space goes too. An escaped \n becomes
            // a newline before the bullet rules run, so "h2.Title\n* a\n** b" with escaped
            // breaks becomes "## Title", "- a", "  - b". A bullet at the very start has no
            // newline before it and stays unchanged.
            String str3 = "\n*** ";
            // Turns the CMS heading and bullet notation into Markdown.
            String markdown = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, "h1. ", "# ", false), "h1.", "# ", false), "h2. ", "## ", false), "h2.", "## ", false), "\\n", "\n", false), "\n* ", "\n- ", false), "\n** ", "\n  - ", false), str3, "\n    - ", false);
            Spanned rendered = markwon.toMarkdown(markdown);
            // If rendering yields nothing from non-empty Markdown, the converted text is shown
            // unstyled rather than blank. SPANNABLE keeps the spans attached to the view's text.
            if (TextUtils.isEmpty(rendered) && !TextUtils.isEmpty(markdown)) {
                appCompatTextView.setText(new SpannableStringBuilder(markdown), TextView.BufferType.SPANNABLE);
            } else {
                markwon.setParsedMarkdown(appCompatTextView, rendered);
            }
            ViewHelpers.setVisible(appCompatTextView);
        } else {
            ViewHelpers.setGone(view.findViewById(R.id.app_compat_text_view_markdown_text_holder));
        }
    }

    @Override
    public final void openContentPage(CmsComponent cmsComponent, Context context) {
    }
}
