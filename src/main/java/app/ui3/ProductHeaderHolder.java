/*
 * Wraps a ProductHeaderFragment reference as an EmptyMarker and adds no behavior of its own.
 */
package app.ui3;

import app.listeners.EmptyMarker;

import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;

public final class ProductHeaderHolder implements EmptyMarker {
    public final ProductHeaderFragment fragment;

    public ProductHeaderHolder(ProductHeaderFragment fragment) {
        this.fragment = fragment;
    }
}
