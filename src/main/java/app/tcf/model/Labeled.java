package app.tcf.model;

/**
 * Something shown under a fixed label.
 */
public interface Labeled {
    String getLabel();
}
