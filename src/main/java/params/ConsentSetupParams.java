package params;

import java.util.ArrayList;
import java.util.HashSet;

import eu.galdarex.bgrouplibrary.tools.DocumentEntry;

/**
 * One list of a product's documents (ProductDocumentManager): the entries, and after publish the
 * document types, locale keys and product codes they hold, which the document screens offer as
 * choices.
 */
public final class ConsentSetupParams {
    public final int kind;
    public ArrayList items = new ArrayList();
    public final HashSet<String> ids = new HashSet<>();
    public final HashSet<String> languages = new HashSet<>();
    public final HashSet<String> productCodes = new HashSet<>();
    public boolean mutable = true;

    public ConsentSetupParams(int kind) {
        this.kind = kind;
    }

    /** Empties the entries and their choices. */
    public static void clear(ConsentSetupParams list) {
        list.items.clear();
        list.ids.clear();
        list.languages.clear();
        list.productCodes.clear();
    }

    /** Collects the document types, locale keys and product codes of the entries. */
    public static void publish(ConsentSetupParams list) {
        list.ids.clear();
        list.languages.clear();
        list.productCodes.clear();
        for (Object item : list.items) {
            DocumentEntry entry = (DocumentEntry) item;
            list.ids.add(entry.docTypeName);
            list.languages.add(entry.localeKey);
            if (entry.productCode != null && !entry.productCode.isEmpty()) {
                list.productCodes.add(entry.productCode);
            }
        }
    }

    /** Before entries are added: a list marked as finished is replaced by a copy to add to. */
    public static void assureIsMutable(ConsentSetupParams list) {
        if (!list.mutable) {
            list.items = new ArrayList(list.items);
            list.mutable = true;
        }
    }

    /** Marks the list as finished; the next assureIsMutable works on a copy. */
    public static void assureIsImmutable(ConsentSetupParams list) {
        list.mutable = false;
    }
}
