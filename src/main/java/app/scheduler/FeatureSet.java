/*
 * Holds one int, comparison, used in two ways. fromFeatures ORs the masks of the features enabled
 * by default into it, so it acts as a bit set. compareValues instead builds a three-way result
 * across a chain of calls: the first pair that differs fixes the value and later calls leave it
 * alone, giving a lexicographic order over several fields. Tasks carry a FeatureSet as
 * taskContext, and TaskQueue treats a comparison of 1 as marking a blocking task.
 */
package app.scheduler;

import com.fasterxml.jackson.core.util.JacksonFeature;

public final class FeatureSet {
    /**
     * Negative, zero or positive; starts at 0 unless the int constructor sets it.
     */
    public int comparison;

    public FeatureSet(int comparison) {
        this.comparison = comparison;
    }

    /**
     * Starts comparison at 0, the state compareValues needs before the first pair of a new chain.
     */
    public FeatureSet() {}

    /**
     * Example: three features with masks 1, 2 and 4, where only the first and third are enabled by
     * default, give flags 1 | 4 = 5; an empty array gives 0. More than 31 entries throws
     * IllegalArgumentException naming the class of the first entry.
     */
    public static FeatureSet fromFeatures(final JacksonFeature[] features) {
        if (features.length > 31) {
            String clsName = features[0].getClass().getName();
            throw new IllegalArgumentException(
                    String.format("Can not use type `%s` with JacksonFeatureSet: too many entries (%d > 31)",
                            clsName, features.length));
        }
        int flags = 0;
        for (final JacksonFeature feature : features) {
            if ((feature.enabledByDefault())) {
                flags |= feature.getMask();
            }
        }
        return new FeatureSet(flags);
    }

    /**
     * Precondition: when val1 is an array, val2 must be an array of the same kind or the cast
     * throws ClassCastException; when it is not an array, val1 must be Comparable.
     */
    public void compareValues(Object val1, Object val2) {
        // Once an earlier pair has decided the order nothing later can change it, so callers
        // compare fields from most to least significant.
        if (this.comparison != 0) return;
        // The same reference, including both null, counts as equal and leaves comparison at 0.
        if (val1 == val2) return;
        // null sorts before any non-null value: (null, x) gives -1 and (x, null) gives 1.
        if (val1 == null) {
            this.comparison = -1;
            return;
        }
        if (val2 == null) {
            this.comparison = 1;
            return;
        }
        if (val1.getClass().isArray()) {
            int index;
            int objectIndex;
            if (val1 instanceof long[]) {
                long[] array1 = (long[]) val1;
                long[] array2 = (long[]) val2;
                if (this.comparison == 0 && array1 != array2) {
                    // Arrays of equal length are compared element by element, stopping at the
                    // first difference; for [1, 2, 3] against [1, 5, 0] index 0 ties and index 1
                    // gives Long.compare(2, 5) = -1.
                    if (array1.length == array2.length) {
                        for (index = 0; index < array1.length && this.comparison == 0; ++index) {
                            long item1 = array1[index];
                            long item2 = array2[index];
                            if (this.comparison == 0) this.comparison = Long.compare(item1, item2);
                        }
                    } else {
                        // A longer array is always greater whatever its contents, so [9] against
                        // [1, 2] gives -1.
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof int[]) {
                int[] array1 = (int[])val1;
                int[] array2 = (int[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            int item1 = array1[index];
                            int item2 = array2[index];
                            if (this.comparison == 0) this.comparison = Integer.compare(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof short[]) {
                short[] array1 = (short[])val1;
                short[] array2 = (short[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            short item1 = array1[index];
                            short item2 = array2[index];
                            if (this.comparison == 0) this.comparison = Short.compare(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof char[]) {
                char[] array1 = (char[])val1;
                char[] array2 = (char[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            char item1 = array1[index];
                            char item2 = array2[index];
                            if (this.comparison == 0) this.comparison = Character.compare(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof byte[]) {
                byte[] array1 = (byte[])val1;
                byte[] array2 = (byte[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            byte item1 = array1[index];
                            byte item2 = array2[index];
                            if (this.comparison == 0) this.comparison = Byte.compare(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof double[]) {
                double[] array1 = (double[])val1;
                double[] array2 = (double[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            double item1 = array1[index];
                            double item2 = array2[index];
                            // Double.compare orders NaN above every other value and -0.0 below
                            // 0.0, unlike the < operator.
                            if (this.comparison == 0) this.comparison = Double.compare(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof float[]) {
                float[] array1 = (float[])val1;
                float[] array2 = (float[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            float item1 = array1[index];
                            float item2 = array2[index];
                            if (this.comparison == 0) this.comparison = Float.compare(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else if (val1 instanceof boolean[]) {
                boolean[] array1 = (boolean[])val1;
                boolean[] array2 = (boolean[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        for(index = 0; index < array1.length && this.comparison == 0; ++index) {
                            boolean item1 = array1[index];
                            boolean item2 = array2[index];
                            // For booleans true ranks above false, so (true, false) gives 1.
                            if (this.comparison == 0 && item1 != item2) {
                                if (item1) {
                                    this.comparison = 1;
                                } else {
                                    this.comparison = -1;
                                }
                            }
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            } else {
                Object[] array1 = (Object[])val1;
                Object[] array2 = (Object[])val2;
                if (this.comparison == 0 && array1 != array2) {
                    if (array1.length == array2.length) {
                        Object item1;
                        for(objectIndex = 0; objectIndex < array1.length && this.comparison == 0; ++objectIndex) {
                            item1 = array1[objectIndex];
                            Object item2 = array2[objectIndex];
                            // The recursive call writes into the same comparison field, so nested
                            // arrays, nulls and Comparables inside an Object array follow the same
                            // rules and the loop stops once it turns non-zero.
                            this.compareValues(item1, item2);
                        }
                    } else {
                        this.comparison = (array1.length >= array2.length) ? 1 : -1;
                    }
                }
            }
        } else {
            // compareTo's value is stored as is, so the result may be any int, not only -1 or 1.
            this.comparison = ((Comparable)val1).compareTo(val2);
        }
    }
}
