package com.selnera.interfaces.injected;

/**
 * Far-view distance in blocks that the client of a connection asked for; 0 until it asks.
 */
public interface FarViewAccess {
    int hbm$farView();
    void hbm$farView(int blocks);
}
