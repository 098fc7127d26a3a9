package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import core.CornerSize;
import core.CornerTreatment;
import core.CutCornerTreatment;
import core.EdgeTreatment;
import core.FixedCornerSize;
import core.ShapeModel;
import consent.CcpaFieldParser;

/**
 * The shape builder role that the shrinker merged into ShapeAppearanceHolder (the gift campaign
 * binding); nothing in the app builds shapes through it, so it stays out of the build.
 * Fields are typed Object, and build() casts each one. A value of the wrong type fails there with
 * a ClassCastException, not when it is assigned.
 */
public final class LibraryShapeAppearanceHolder implements ViewBinding {
    public Object topLeftShape;

    public Object topRightShape;

    public Object bottomRightShape;

    public Object bottomLeftShape;

    public Object topLeftCorner;

    public Object topRightCorner;

    public Object bottomRightCorner;

    public Object bottomLeftCorner;

    public Object topLeftEdge;

    public Object topRightEdge;

    public Object bottomRightEdge;

    public Object bottomLeftEdge;

    /**
     * Defaults for each corner are a CornerTreatment, a zero-size FixedCornerSize and an
     * EdgeTreatment built with 0.
     */
    public LibraryShapeAppearanceHolder() {
        topLeftShape = new CornerTreatment();
        topRightShape = new CornerTreatment();
        bottomRightShape = new CornerTreatment();
        bottomLeftShape = new CornerTreatment();
        topLeftCorner = new FixedCornerSize(0.0F);
        topRightCorner = new FixedCornerSize(0.0F);
        bottomRightCorner = new FixedCornerSize(0.0F);
        bottomLeftCorner = new FixedCornerSize(0.0F);
        topLeftEdge = new EdgeTreatment(0);
        topRightEdge = new EdgeTreatment(0);
        bottomRightEdge = new EdgeTreatment(0);
        bottomLeftEdge = new EdgeTreatment(0);
    }

    /**
     * Only checks the concrete type and changes no state. A null argument matches neither
     * instanceof and returns.
     */
    public static void resolveCornerTreatment(CcpaFieldParser treatment) {
        if (treatment instanceof CornerTreatment) {
            ((CornerTreatment) treatment).getClass();
            return;
        }
        if (treatment instanceof CutCornerTreatment) {
            ((CutCornerTreatment) treatment).getClass();
        }
    }

    /**
     * Copies the twelve references into a new ShapeModel(0), so the model and this holder share
     * the same objects.
     */
    public ShapeModel build() {
        ShapeModel model = new ShapeModel(0);
        model.topLeftShape = (CcpaFieldParser) topLeftShape;
        model.topRightShape = (CcpaFieldParser) topRightShape;
        model.bottomRightShape = (CcpaFieldParser) bottomRightShape;
        model.bottomLeftShape = (CcpaFieldParser) bottomLeftShape;
        model.topLeftCorner = (CornerSize) topLeftCorner;
        model.topRightCorner = (CornerSize) topRightCorner;
        model.bottomRightCorner = (CornerSize) bottomRightCorner;
        model.bottomLeftCorner = (CornerSize) bottomLeftCorner;
        model.topLeftEdge = (EdgeTreatment) topLeftEdge;
        model.topRightEdge = (EdgeTreatment) topRightEdge;
        model.bottomRightEdge = (EdgeTreatment) bottomRightEdge;
        model.bottomLeftEdge = (EdgeTreatment) bottomLeftEdge;
        return model;
    }

    @Override
    public View getRoot() {
        // Works only while topLeftShape holds a RelativeLayout; any other value makes the cast
        // throw.
        return (RelativeLayout) topLeftShape;
    }

    // Leaves every field unset
    public LibraryShapeAppearanceHolder(int variant) {}

}
