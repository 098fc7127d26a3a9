/*
 * Builds two int tables indexed by enum ordinal. For Filter.Type, EMPLOYEE maps to 1 and
 * DEPARTMENT to 2; for Category, USER maps to 1 and DEPARTMENT to 2. Every other slot keeps Java's
 * default 0.
 */
package eu.galdarex.bgrouplibrary.repository;

import eu.galdarex.bgrouplibrary.data.db.chemical.Category;
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter;

public abstract class FilterCategorySwitchMap {
    public static final int[] $SwitchMap$eu$bgroup$bgrouplibrary$data$db$chemical$Filter$Type;
    public static final int[] $SwitchMap$eu$bgroup$bgrouplibrary$data$db$chemical$Category;

    static {
        int[] filterTypes = new int[Filter.Type.values().length];
        // Each assignment has its own try, so a constant absent at run time (NoSuchFieldError)
        // leaves only its own slot at 0.
        try {
            filterTypes[Filter.Type.EMPLOYEE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            filterTypes[Filter.Type.DEPARTMENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$eu$bgroup$bgrouplibrary$data$db$chemical$Filter$Type = filterTypes;
        int[] categories = new int[Category.values().length];
        try {
            categories[Category.USER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            categories[Category.DEPARTMENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$eu$bgroup$bgrouplibrary$data$db$chemical$Category = categories;
    }
}
