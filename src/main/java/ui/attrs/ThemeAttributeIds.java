package ui.attrs;

// Attribute id arrays for obtaining styled attributes.
public abstract class ThemeAttributeIds {

    /**
     * The value at an index of a styled attribute result comes from the id at the same position.
     * Reordering an array changes which attribute each index reads. Keep every array in ascending
     * order, as attribute lookup expects.
     */
    public static final int[] attrIdsA = {
        2130969197,
        2130969708,
        2130969912
    };

    public static final int[] attrIdsB = {
        2130969206,
        2130969919
    };

    public static final int[] attrIdsC = {
        2130969040,
        2130969047,
        2130969199,
        2130969215
    };

    public static final int[] attrIdsD = {
        2130969853,
        2130969872
    };

    public static final int[] attrIdsE = {
        2130969205,
        2130969761,
        2130969912
    };

    /**
     * The longest array; index users of it must track all ten positions.
     */
    public static final int[] attrIdsF = {
        2130968619,
        2130968620,
        2130968712,
        2130968714,
        2130968758,
        2130968952,
        2130968988,
        2130968989,
        2130969937,
        2130969938
    };

    public static final int[] attrIdsG = {
        2130968940,
        2130969175,
        2130969274
    };

    /**
     * Framework ids sort before app ids, so they come first.
     */
    public static final int[] attrIdsH = {
        16842904,
        16842964
    };

    public static final int[] attrIdsI = {
        2130969465
    };

    public static final int[] attrIdsJ = {
        2130969061
    };

    public static final int[] attrIdsK = {
        2130969775
    };

    public static final int[] attrIdsL = {
        2130969205,
        2130969278
    };

    /**
     * The framework id comes first to keep the ascending order.
     */
    public static final int[] attrIdsM = {
        16843041,
        2130969205,
        2130969211
    };

    public static final int[] attrIdsN = {
        2130969194,
        2130969274
    };

    public static final int[] attrIdsO = {
        2130969618
    };

    /**
     * Framework ids come first, then app ids, which keeps the ascending order.
     */
    public static final int[] attrIdsP = {
        16842804,
        16842901,
        16842904,
        16842965,
        16843087,
        16843697,
        2130968736,
        2130968743,
        2130968744,
        2130969205,
        2130969209,
        2130969211,
        2130969212,
        2130969213,
        2130969215,
        2130969543
    };

    public static final int[] attrIdsQ = {
        2130968705,
        2130969710
    };

    public static final int[] attrIdsR = {
        16842964
    };

    public static final int[] attrIdsS = {
        2130969462,
        2130969463,
        2130969634,
        2130969674,
        2130969683,
        2130969927
    };

    public static final int[] attrIdsT = {
        2130969403
    };

    public static final int[] attrIdsU = {
        2130969192,
        2130969687,
        2130969690,
        2130969696,
        2130969806
    };

    public static final int[] attrIdsV = {
        2130969598
    };

    public static final int[] attrIdsW = {
        2130969106,
        2130969612,
        2130969648,
        2130969853,
        2130969869,
        2130969872
    };

    public static final int[] attrIdsX = {
        2130969925
    };

    public static final int[] attrIdsY = {
        2130969154
    };

}
