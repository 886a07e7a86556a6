/*
 * Immutable shop entry whose public final fields are set only through the constructor, so readers
 * need no getters.
 */
package com.daltedex.module_plane.model;

/**
 * A plane of the shop's plane factory, as listed in res/raw/planes.json.
 */
public class Plane {
    public final String name;
    public final String description;
    public final int price;

    public Plane(String name, String description, int price) {
        this.name = name;
        this.description = description;
        this.price = price;
    }
}
