/*
 * Gathers text blocks into one list. It either copies a ready zzbk or maps the blocks of an ML Kit
 * result through zzbu.zza with a LibraryCompositeHelper.
 */
package text.ocr;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvf;

import java.util.ArrayList;

import app.core.LibraryCompositeHelper;

public final class TextBlockCollection {

    /**
     * Filled only by the constructors; the field is final, but the list itself stays mutable.
     */
    public final ArrayList items = new ArrayList();

    public TextBlockCollection(zzbk blocks) {
        items.addAll(blocks);
    }

    public TextBlockCollection(zzvf textBlocks) {
        textBlocks.zza();

        items.addAll(zzbu.zza(
                textBlocks.zzb(),
            new LibraryCompositeHelper(14)));
    }
}
