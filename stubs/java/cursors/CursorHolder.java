package cursors;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Stand-in for the cursor adapter under appcompat's search suggestions, which the app reaches
 * under this name: the served CursorAdapter, with the cursor it shows in a public field.
 */
public abstract class CursorHolder extends CursorAdapter {
    public Cursor cursor;

    public CursorHolder(Context context, Cursor cursor) {
        super(context, cursor, false);
        this.cursor = cursor;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        cursor = newCursor;
        return old;
    }
}
