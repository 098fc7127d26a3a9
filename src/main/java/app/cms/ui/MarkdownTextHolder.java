package app.cms.ui;

import app.dispatch.ViewStringHelpers;
import app.view.util.ViewHelpers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        View view = this.n;
        // Both views are hidden on every bind, but with null text the text view keeps its earlier
        // visibility and content.
        ViewHelpers.setGone(view.findViewById(2131429186));
        ViewHelpers.setGone(view.findViewById(2131429149));
        CmsContent content = cmsItem.component.getContent();
        if (content != null) {
            str = content.getText();
        } else {
            str = null;
        }
        if (str != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(2131428500);
            Context context = view.getContext();
            ArrayList arrayList = new ArrayList(3);
            TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
            arrayList.add(new Ra.c_2());
            arrayList.add(new StrongSpanPlugin());
            // This cannot fire here, since two plugins were just added.
            if (arrayList.isEmpty()) {
                throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
            }
            ArrayList arrayList2 = new ArrayList(arrayList.size());
            // Each plugin is added and removed again at once, so the set is empty at every check
            // and the cycle error never fires.
            HashSet hashSet = new HashSet(3);
            Iterator it = arrayList.iterator();
            while (true) {
                if (it.hasNext()) {
                    Qa.a_2 plugin = (Qa.a_2) it.next();
                    if (!arrayList2.contains(plugin)) {
                        if (hashSet.contains(plugin)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Cyclic dependency chain found: ");
                            sb.append(hashSet);
                            throw new IllegalStateException(sb.toString());
                        }
                        hashSet.add(plugin);
                        plugin.getClass();
                        hashSet.remove(plugin);
                        if (!arrayList2.contains(plugin)) {
                            // Ra.c_2 plugins are placed first.
                            if (Ra.c_2.class.isAssignableFrom(plugin.getClass())) {
                                arrayList2.add(0, plugin);
                            } else {
                                arrayList2.add(plugin);
                            }
                        }
                    }
                } else {
                    ArrayList arrayList3 = new ArrayList();
                    ArrayList arrayList4 = new ArrayList();
                    ArrayList arrayList5 = new ArrayList();
                    Set set = yc.f_2.p;
                    float f = context.getResources().getDisplayMetrics().density;
                    Ra.f_2 theme = new Ra.f_2();
                    // Sizes are scaled by density and rounded half up: at density 1.5, the values
                    // 8, 24, 4 and 1 give 12, 36, 6 and 2.
                    int i = (int) ((f * 8.0f) + 0.5f);
                    theme.d = i;
                    int i2 = (int) ((24.0f * f) + 0.5f);
                    theme.a = i2;
                    int i3 = (int) ((f * 4.0f) + 0.5f);
                    theme.b = i3;
                    int i4 = (int) ((f * 1.0f) + 0.5f);
                    theme.c = i4;
                    // e reuses the 1-unit size and f reuses the 4-unit size.
                    theme.e = i4;
                    theme.f = i3;
                    U4.c_2 configBuilder = new U4.c_2();
                    Qa.b_2 nodeBuilder = new Qa.b_2(1);
                    Qa.b_2 spanBuilder = new Qa.b_2(0);
                    Iterator it2 = arrayList2.iterator();
                    // Every plugin, in list order, fills both builders before either builder is
                    // read.
                    while (it2.hasNext()) {
                        Qa.a_2 plugin2 = (Qa.a_2) it2.next();
                        plugin2.getClass();
                        plugin2.d(nodeBuilder);
                        plugin2.c(spanBuilder);
                    }
                    // Copied field by field, so the configuration holds its own theme values.
                    Ra.f_2 theme2 = new Ra.f_2();
                    theme2.a = theme.a;
                    theme2.b = theme.b;
                    theme2.c = theme.c;
                    theme2.d = theme.d;
                    theme2.e = theme.e;
                    theme2.f = theme.f;
                    Map unmodifiableMap = Collections.unmodifiableMap(spanBuilder.o);
                    K0.h_2 spanFactories = new K0.h_2(unmodifiableMap, 14);
                    configBuilder.n = theme2;
                    configBuilder.t = spanFactories;
                    // Defaults fill only the slots that are still null.
                    if (configBuilder.o == null) {
                        configBuilder.o = new g5.e_2(20);
                    }
                    if (configBuilder.p == null) {
                        configBuilder.p = new g5.e_2(22);
                    }
                    if (configBuilder.q == null) {
                        configBuilder.q = new g5.e_2(19);
                    }
                    if (configBuilder.r == null) {
                        configBuilder.r = new g5.e_2(21);
                    }
                    if (configBuilder.s == null) {
                        configBuilder.s = new A5.a_2(21);
                    }
                    C.e_2 configuration = new C.e_2(configBuilder);
                    Set set2 = yc.f_2.p;
                    ArrayList arrayList6 = new ArrayList();
                    arrayList6.addAll(arrayList5);
                    // Extra factories, none here, go before the ones listed in yc.f_2.p, looked up
                    // through yc.f_2.q.
                    for (Class cls : (Set<Class>) set) {
                        arrayList6.add(yc.f_2.q.get(cls));
                    }
                    V3.e_2 parserFactory = new V3.e_2(7);
                    Map emptyMap = Collections.emptyMap();
                    Q1.B_2 parserContext = new Q1.B_2(arrayList3, emptyMap);
                    new yc.k_2(parserContext);
                    List<Qa.a_2> unmodifiableList = Collections.unmodifiableList(arrayList2);
                    // "h1. " is replaced before "h1." so the space goes too. An escaped \n becomes
                    // a newline before the bullet rules run, so "h2.Title\n* a\n** b" with escaped
                    // breaks becomes "## Title", "- a", "  - b". A bullet at the very start has no
                    // newline before it and stays unchanged.
                    String str3 = "\n*** ";
                    for (Qa.a_2 plugin3 : unmodifiableList) {
                        plugin3.getClass();
                    }
                    // Turns the CMS heading and bullet notation into Markdown.
                    String markdown = wb.m_2.J(wb.m_2.J(wb.m_2.J(wb.m_2.J(wb.m_2.J(wb.m_2.J(wb.m_2.J(wb.m_2.J(str, "h1. ", "# ", false), "h1.", "# ", false), "h2. ", "## ", false), "h2.", "## ", false), "\\n", "\n", false), "\n* ", "\n- ", false), "\n** ", "\n  - ", false), str3, "\n    - ", false);
                    yc.f_2 parser = new yc.f_2(arrayList6, parserFactory, arrayList3);
                    // Feeds one line at a time; \n, \r and \r\n each end a line, so "a\r\nb" gives
                    // "a" and "b".
                    int i6 = 0;
                    while (true) {
                        int length = markdown.length();
                        int i7 = i6;
                        while (true) {
                            if (i7 < length) {
                                char charAt = markdown.charAt(i7);
                                if (charAt == 10 || charAt == 13) {
                                    break;
                                }
                                i7++;
                            } else {
                                i7 = -1;
                                break;
                            }
                        }
                        if (i7 == -1) {
                            break;
                        }
                        parser.i(markdown.substring(i6, i7));
                        i6 = i7 + 1;
                        if (i6 < markdown.length()) {
                            if (markdown.charAt(i7) == 13 && markdown.charAt(i6) == 10) {
                                i6 = i7 + 2;
                            }
                        }
                    }
                    // The tail after the last break is fed only if it is non-empty or there was no
                    // break at all, so "a\n" feeds just "a" and empty text feeds nothing.
                    if (markdown.length() > 0) {
                        if (i6 == 0 || i6 < markdown.length()) {
                            parser.i(markdown.substring(i6));
                        }
                    }
                    parser.f(parser.n);
                    LinkedHashMap linkedHashMap = parser.m;
                    ArrayList arrayList7 = parser.k;
                    // This is built after the feed loop because it reads parser.k and parser.m as
                    // that loop filled them.
                    Q1.B_2 parserContext2 = new Q1.B_2(arrayList7, linkedHashMap);
                    parser.j.getClass();
                    yc.k_2 inlineParser = new yc.k_2(parserContext2);
                    Iterator it5 = parser.o.iterator();
                    while (it5.hasNext()) {
                        ((Dc.a_2) it5.next()).f(inlineParser);
                    }
                    Bc.i document = (Bc.i) parser.l.b;
                    Iterator it3 = arrayList4.iterator();
                    // arrayList4 never receives elements, so this branch always runs and the throw
                    // below is not reached.
                    if (!it3.hasNext()) {
                        for (Qa.a_2 plugin4 : unmodifiableList) {
                            plugin4.getClass();
                        }
                        B5.d_2 renderProps = new B5.d_2();
                        V3.e_2 blockHandler = new V3.e_2(19);
                        Qa.h_2 output = new Qa.h_2();
                        Map unmodifiableMap2 = Collections.unmodifiableMap(nodeBuilder.o);
                        p5.s_2 visitor = new p5.s_2(configuration, renderProps, output, unmodifiableMap2, blockHandler);
                        visitor.V(document);
                        for (Qa.a_2 plugin5 : unmodifiableList) {
                            plugin5.getClass();
                        }
                        Qa.h_2 rendered = (Qa.h_2) visitor.q;
                        StringBuilder sb2 = rendered.n;
                        SpannableStringBuilder spannableBuilder = new Qa.g_2(sb2);
                        ArrayDeque arrayDeque = rendered.o;
                        // Spans are set in deque order over the rendered text.
                        Iterator it4 = arrayDeque.iterator();
                        while (it4.hasNext()) {
                            Qa.f_2 span = (Qa.f_2) it4.next();
                            spannableBuilder.setSpan(span.a, span.b, span.c, span.d);
                        }
                        boolean isEmpty = TextUtils.isEmpty(spannableBuilder);
                        // If rendering yields nothing from non-empty Markdown, the converted text
                        // is shown unstyled rather than blank.
                        if (isEmpty && !TextUtils.isEmpty(markdown)) {
                            spannableBuilder = new SpannableStringBuilder(markdown);
                        }
                        // Plugins see the text through b before it is set and through a after.
                        for (Qa.a_2 plugin6 : unmodifiableList) {
                            plugin6.b(appCompatTextView, spannableBuilder);
                        }
                        // SPANNABLE keeps the spans attached to the view's text.
                        appCompatTextView.setText(spannableBuilder, bufferType);
                        for (Qa.a_2 plugin7 : unmodifiableList) {
                            plugin7.a(appCompatTextView);
                        }
                        ViewHelpers.setVisible(appCompatTextView);
                        return;
                    }
                    throw ViewStringHelpers.newClassCastException(it3);
                }
            }
        }
    }

    @Override
    public final void openContentPage(CmsComponent cmsComponent, Context context) {
    }
}
