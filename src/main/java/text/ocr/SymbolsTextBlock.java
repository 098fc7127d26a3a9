/*
 * Builds a text block that carries its symbols. They are either mapped from an ML Kit result
 * through zzbu.zza with a RectMapper or taken as the caller gives them, and the final field fixes
 * the list once set.
 */
package text.ocr;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz;

import java.util.List;

import text.common.BookmarkUpdateStatement;
import text.common.RectMapper;

public final class SymbolsTextBlock extends BookmarkUpdateStatement {
    public final List symbols;

    public SymbolsTextBlock(zzuz symbol) {
        super(symbol.zzc(), symbol.zza(), symbol.zzd(), symbol.zzb());
        this.symbols = zzbu.zza(symbol.zze(), new RectMapper(15));
    }

    public SymbolsTextBlock(String type, Rect positions, List points, String ocrText, List symbols) {
        super(type, positions, points, ocrText);
        this.symbols = symbols;
    }
}
