// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Billboards, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

/** Writers of camera-facing quads, one row a quad. */
public final class Billboards {
    private Billboards() {}

    /** One quad: its centre, half its size, its colour channels from 0 to 1 and its packed light. */
    @FunctionalInterface
    public interface RowWriter {
        void row(double x, double y, double z, float halfSize, float red, float green, float blue, float alpha, int light);
    }

    /** The writer of one layer of several, such as one texture of a batch. */
    @FunctionalInterface
    public interface LayerWriter {
        RowWriter layer(int layer);
    }
}
