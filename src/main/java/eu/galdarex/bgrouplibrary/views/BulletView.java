/*
 * A vertical LinearLayout that turns a list of HTML strings into bullet rows. Each string gives
 * one "•" row for the text before its first <li>, plus one "◦" sub-row per <li>…</li> element; a
 * string without both tags becomes a single "•" row. Each row is a horizontal layout with a bullet
 * TextView and a TextViewFont holding the parsed HTML. An anchor at the very end of the HTML is
 * moved into its own clickable TextView, and optional XML size and colour apply to both the bullet
 * and the text.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.util.Pair;
import eu.galdarex.bgrouplibrary.R;

public class BulletView extends LinearLayout {
    /**
     * Non-greedy, so each <li>…</li> pair matches on its own; since "." stops at line breaks,
     * items that span lines are not matched.
     */
    public static final Pattern listItemPattern = Pattern.compile("(?:<li>.*?<\\/li>)");
    /**
     * One shared full-width, wrap-height params object is used for every row added to this view.
     */
    public static final LayoutParams bulletParams = new LayoutParams(-1, -2);
    public Integer textColor;
    public Integer textSize;

    public BulletView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        // Attributes are read only when inflated from XML; index 1 gives the text size in pixels
        // and index 0 the colour, and each stays null if absent.
        if (attributeSet != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, ThemeAttributeIds.bulletViewAttrs, 0, 0);
            if (attributes.hasValue(1)) {
                this.textSize = Integer.valueOf(attributes.getDimensionPixelSize(1, 0));
            }
            if (attributes.hasValue(0)) {
                this.textColor = Integer.valueOf(attributes.getColor(0, 0));
            }
            attributes.recycle();
        }
    }

    public void setBulletList(List<String> list) {
        // Old rows are removed first, so a null list leaves the view empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        boolean first = true;
        for (String item : list) {
            ArrayList<Pair> parts = new ArrayList<>();
            if (item.contains("<li>") && item.contains("</li>")) {
                // The text before the first <li> becomes a top-level row even when empty:
                // "Intro<li>A</li><li>B</li>" gives "Intro" with "•", then "A" and "B" with "◦".
                parts.add(new Pair(item.substring(0, item.indexOf("<li>")), "•"));
                String listPart = item.substring(item.indexOf("<li>"));
                Matcher matcher = listItemPattern.matcher(listPart);
                while (matcher.find()) {
                    // strip the surrounding <li> and </li> tags
                    parts.add(new Pair(listPart.substring(matcher.start() + 4, matcher.end() - 5), "◦"));
                }
            } else {
                parts.add(new Pair(item, "•"));
            }
            for (Pair part : parts) {
                String html = (String) part.first;
                String bullet = (String) part.second;
                LinearLayout linearLayout = new LinearLayout(getContext());
                // Sub-items are told apart only by their bullet character, so this literal must
                // match the one added above.
                boolean isSubItem = "◦".equals(bullet);
                LayoutParams layoutParams = new LayoutParams(-2, -2);
                layoutParams.rightMargin = (int) ViewUtils.dpToPx(getContext(), 4.0f);
                // Only sub-items get the 10dp left indent.
                layoutParams.leftMargin = (int) (ViewUtils.dpToPx(getContext(), 10.0f) * (float) (isSubItem ? 1 : 0));
                // The top margin is 8dp, except 0 for sub-items after the first row, so "◦" rows
                // sit right under their parent; the view's first row always gets 8dp.
                layoutParams.topMargin = (int) (ViewUtils.dpToPx(getContext(), 8.0f) * (!first && isSubItem ? 0 : 1));
                LayoutParams layoutParams2 = new LayoutParams(-2, -2);
                layoutParams2.topMargin = (int) (ViewUtils.dpToPx(getContext(), 8.0f) * (!first && isSubItem ? 0 : 1));
                TextView textView = new TextView(getContext());
                textView.setTextAppearance(R.style.BodyText);
                textView.setText(bullet);
                TextViewFont textViewFont = new TextViewFont(getContext(), null);
                // content starts as the text view and is replaced by a row holding text and link
                // when a trailing anchor is split out.
                View content = textViewFont;
                textViewFont.setTextAppearance(R.style.BodyText);
                textViewFont.setText(Html.fromHtml(html));
                Integer size = this.textSize;
                if (size != null) {
                    textViewFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.intValue());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.intValue());
                }
                Integer color = this.textColor;
                if (color != null) {
                    textViewFont.setTextColor(color.intValue());
                    textView.setTextColor(color.intValue());
                }
                linearLayout.addView(textView, layoutParams);
                // Only the span from the first "<a href=" to the first "</a>" is considered, and
                // only when the HTML ends with it.
                if (html.contains("<a href=") && html.contains("</a>")) {
                    String link = html.substring(html.indexOf("<a href="), html.indexOf("</a>") + 4);
                    if (html.endsWith(link)) {
                        // a trailing link is moved into its own clickable view
                        Spanned linkText = Html.fromHtml(link);
                        String shownText = textViewFont.getText().toString();
                        String linkString = linkText.toString();
                        int linkStart = shownText.lastIndexOf(linkString);
                        // The anchor's visible text is cut from its last occurrence in the shown
                        // text; if it is not found, the text stays as it is.
                        textViewFont.setText(linkStart < 0 ? shownText : shownText.substring(0, linkStart) + shownText.substring(linkStart + linkString.length()));
                        LinearLayout linkRow = new LinearLayout(content.getContext());
                        linkRow.setOrientation(HORIZONTAL);
                        linkRow.addView(content);
                        TextView textView2 = new TextView(content.getContext());
                        textView2.setTextAppearance(R.style.BodyText);
                        // The link colour is set to the normal text colour, so the link looks like
                        // plain text but stays clickable through LinkMovementMethod.
                        textView2.setLinkTextColor(textView2.getCurrentTextColor());
                        textView2.setMovementMethod(LinkMovementMethod.getInstance());
                        textView2.setLinksClickable(true);
                        linkRow.addView(textView2);
                        textView2.setText(linkText);
                        content = linkRow;
                    }
                }
                linearLayout.addView(content, layoutParams2);
                // Each part, top-level or sub-item, becomes a separate child row of this view.
                addView(linearLayout, bulletParams);
                // This flag marks only the first row across all strings, not the first row of each
                // string.
                first = false;
            }
        }
    }
}
