/*
 * Immutable value holding a filter's thumbnail drawable id and label, read by FilterAdapter
 * through its two getters.
 */
package com.qualavan.mirrorlab.creationmodel;

/**
 * A filter entry: its thumbnail drawable and label. The effect is chosen by list position.
 */
public class Filter {
    private final int image;
    private final String name;

    public Filter(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
