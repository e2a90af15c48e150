/*
 * Immutable description of one 3D shape effect. ThreeDEffectAdapter shows the name and smallShape
 * in its list. Position, dimen and shape are stored as given and returned unchanged.
 */
package com.qualavan.mirrorlab.creationmodel;

/**
 * A 3D shape effect: label, index, number of panels (2 or 4), overlay shape drawable and
 * thumbnail drawable.
 */
public class ThreeDEffect {
    private final String name;
    private final int position;
    private final int dimen;
    private final int shape;
    /**
     * The small thumbnail drawable, separate from the full overlay in shape.
     */
    private final int smallShape;

    public ThreeDEffect(String name, int position, int dimen, int shape, int smallShape) {
        this.name = name;
        this.position = position;
        this.dimen = dimen;
        this.shape = shape;
        this.smallShape = smallShape;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getDimen() {
        return dimen;
    }

    public int getShape() {
        return shape;
    }

    public int getSmallShape() {
        return smallShape;
    }
}
