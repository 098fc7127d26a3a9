/*
 * Builds a text block from an ML Kit recognition result and keeps its elements alongside the four
 * base values. The result constructor passes four fields to the base class and maps the raw
 * element list through zzbu.zza with an EventData mapper. The other constructor takes every value
 * ready made.
 */
package text.ocr;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb;

import java.util.ArrayList;
import java.util.List;

import text.common.BookmarkUpdateStatement;
import app.events.EventData;

public final class ElementsTextBlock extends BookmarkUpdateStatement {
    public List elements;

    public ElementsTextBlock(zzvb block) {
        super(block.zze(), block.zzc(), block.zzf(), block.zzd());
        List rawElements;

        block.zzb();
        block.zza();
        rawElements = block.zzg();
        // A null element list becomes an empty one, so zzbu.zza is never handed null.
        if(null == rawElements)
            rawElements = new ArrayList<>();

        this.elements = zzbu.zza((List)rawElements, new EventData(14));
    }

    public ElementsTextBlock(String srgText, Rect rect, List cornerPoints,
                             String recognizedLanguage, zzbk elements) {
        super(srgText, rect, cornerPoints, recognizedLanguage);
        this.elements = elements;
    }
}
