/*
 * A plain value holder for one bucket entry. The constructor sets its public fields once, without
 * checking them, and callers then read them directly.
 */
package com.garvatra.fragments;

/**
 * One image bucket: a cover image, the bucket and how many images it holds.
 */
public class Data {
    public int id;
    /** File path of the cover image. */
    public String path;
    public int bucketId;
    public String bucketDisplayName;
    public int count;

    public Data(int id, String path, int bucketId, String bucketDisplayName, int count) {
        this.id = id;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.count = count;
    }
}
