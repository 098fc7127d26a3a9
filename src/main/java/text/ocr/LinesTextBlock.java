/*
 * Builds a text block that carries its lines. The lines are either converted from an ML Kit result
 * through zzbu.zza with a CompositeHandler mapper or supplied ready by the caller.
 */
package text.ocr;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;

import java.util.List;

import text.common.BookmarkUpdateStatement;
import app.adapters.CompositeHandler;

public final class LinesTextBlock extends BookmarkUpdateStatement {
    public final List lines;

    public LinesTextBlock(zzvd block) {
        super(block.zze(), block.zzc(), block.zzf(), block.zzd());
        this.lines = zzbu.zza(block.zzg(), new CompositeHandler(15));
    }

    /**
     * lines is final, so whichever list is given here stays the block's list for its lifetime.
     */
    public LinesTextBlock(String composite, Rect compositeRect, List cornerPoints, String locale, List textList) {
        super(composite, compositeRect, cornerPoints, locale);
        this.lines = textList;
    }
}
