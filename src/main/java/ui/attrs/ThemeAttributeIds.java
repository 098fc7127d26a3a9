/*
 * Holds the attribute id arrays that custom views pass when reading their styled XML attributes,
 * and exposes some of them under view-specific alias names. A view reads each value from the
 * returned TypedArray at that attribute's position in its array, so the order inside every array
 * is part of its contract. Several attributes appear in more than one array at different
 * positions.
 */
package ui.attrs;

import eu.galdarex.bgrouplibrary.R;

// Attribute id arrays for obtaining styled attributes.
public abstract class ThemeAttributeIds {

    /**
     * These are raw integer ids, unlike the R references elsewhere, so they do not follow changes
     * to the R class; keep their values and order as they are.
     */
    public static final int[] attrIdsA = {
        2130969197,
        2130969708,
        2130969912
    };

    public static final int[] attrIdsB = {
        R.attr.iconColor,
        R.attr.titlePadding
    };

    public static final int[] attrIdsC = {
        R.attr.searchTextColor,
        R.attr.enterSearch,
        R.attr.searchHintColor,
        R.attr.iconTintColor
    };

    public static final int[] attrIdsD = {
        R.attr.contentTextColor,
        R.attr.contentTextSize
    };

    public static final int[] attrIdsE = {
        R.attr.iconImage,
        R.attr.titleKey,
        R.attr.subtitleKey
    };

    /**
     * android.R.attr.src sits at index 0, so the view reads the image source at 0 and its own
     * attributes at 1 to 4.
     */
    public static final int[] attrIdsF = {
        android.R.attr.src,
        R.attr.heightRatio,
        R.attr.imageScaleType,
        R.attr.imageVisible,
        R.attr.showReload
    };

    public static final int[] attrIdsG = {
        R.attr.afterSalesHintKey,
        R.attr.forceSingleLine,
        R.attr.key
    };

    public static final int[] attrIdsH = {
        16842904,
        16842964
    };

    public static final int[] attrIdsI = {
        R.attr.maxIconSize
    };

    public static final int[] attrIdsJ = {
        R.attr.fontPath
    };

    public static final int[] attrIdsK = {
        R.attr.footnoteSymbol
    };

    public static final int[] attrIdsL = {
        R.attr.iconImage,
        R.attr.labelKey
    };

    public static final int[] attrIdsM = {
        android.R.attr.tint,
        R.attr.iconImage,
        R.attr.iconPosition
    };

    public static final int[] attrIdsN = {
        R.attr.hintKey,
        R.attr.key
    };

    public static final int[] attrIdsO = {
        R.attr.progressKey
    };

    /**
     * Sixteen entries at indices 0 to 15, with the six framework attributes first; for example,
     * textAlignment is read at 5 and iconImage at 9.
     */
    public static final int[] attrIdsP = {
        android.R.attr.textAppearance,
        android.R.attr.textSize,
        android.R.attr.textColor,
        android.R.attr.padding,
        android.R.attr.text,
        android.R.attr.textAlignment,
        R.attr.buttonColor,
        R.attr.buttonPaddingLeft,
        R.attr.buttonPaddingRight,
        R.attr.iconImage,
        R.attr.iconLeftMargin,
        R.attr.iconPosition,
        R.attr.iconRightMargin,
        R.attr.iconDimension,
        R.attr.iconTintColor,
        R.attr.plainIcon
    };

    public static final int[] attrIdsQ = {
        R.attr.hasBackground,
        R.attr.thumbnailShape
    };

    /**
     * Holds only the second of the two raw values in attrIdsH, so that value is read at index 0
     * here but at index 1 there.
     */
    public static final int[] attrIdsR = {
        16842964
    };

    public static final int[] attrIdsS = {
        android.R.attr.textSize,
        android.R.attr.textStyle,
        android.R.attr.textColor,
        android.R.attr.textOn,
        android.R.attr.textOff,
        R.attr.toggleLabel
    };

    public static final int[] attrIdsT = {
        R.attr.iconSpacing
    };

    public static final int[] attrIdsU = {
        R.attr.hideFormerlyWhenEmpty,
        R.attr.showBrackets,
        R.attr.showCartGross,
        R.attr.showLabel,
        R.attr.textPosition
    };

    public static final int[] attrIdsV = {
        R.attr.passwordPattern
    };

    /**
     * contentTextColor is at index 3 here but at index 0 in attrIdsD, so each reader must use the
     * index for its own array.
     */
    public static final int[] attrIdsW = {
        R.attr.firstStripeColor,
        R.attr.leftColumnWeight,
        R.attr.secondStripeColor,
        R.attr.contentTextColor,
        R.attr.cellMargin,
        R.attr.contentTextSize
    };

    public static final int[] attrIdsX = {
        R.attr.sideMargin
    };

    public static final int[] attrIdsY = {
        2130969154
    };

    /*
     * The arrays under the names the views use. Each holds the same attributes at the same
     * positions as the array it names.
     */
    public static final int[] simpleProgressButton = attrIdsP;
    /**
     * Each alias is the same array object as its source, not a copy, so writing an element through
     * one name changes it for every name.
     */
    public static final int[] imageButtonLocalizable = attrIdsM;
    public static final int[] iconTextButtonAttrs = attrIdsL;
    public static final int[] departmentView = attrIdsH;
    public static final int[] priceProgressAttrs = attrIdsU;
    public static final int[] afterSalesTextAttrs = attrIdsG;
    public static final int[] tableAttrs = attrIdsW;
    public static final int[] toggleAttrs = attrIdsS;
    public static final int[] imageViewProgress = attrIdsF;
    public static final int[] bulletViewAttrs = attrIdsD;
    public static final int[] thumbnailAttrs = attrIdsQ;
    public static final int[] editTextLocalizable = attrIdsN;
    /**
     * fontAttrs and editTextFont both point at attrIdsJ, so both read fontPath at index 0.
     */
    public static final int[] fontAttrs = attrIdsJ;
    public static final int[] editTextFont = attrIdsJ;
    public static final int[] progressKeyAttrs = attrIdsO;
    public static final int[] passwordValidationRowAttrs = attrIdsV;
    public static final int[] footnoteView = attrIdsK;
    public static final int[] productIconContainerSizeAttrs = attrIdsI;
    public static final int[] productIconContainerAttrs = attrIdsT;
    public static final int[] titleContentAttrs = attrIdsX;
}
