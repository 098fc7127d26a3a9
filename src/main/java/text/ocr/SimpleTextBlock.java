/*
 * Text block with just the four base values, handed unchanged to the base class.
 */
package text.ocr;

import android.graphics.Rect;

import java.util.List;

import text.common.BookmarkUpdateStatement;

public final class SimpleTextBlock extends BookmarkUpdateStatement {

    public SimpleTextBlock(String id, Rect rect, List features, String type) {
        super(id, rect, features, type);
    }
}
