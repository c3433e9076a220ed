// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Placement, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

/** A blockstate variant relative to the block's base model: a model suffix and a rotation. */
public final class Placement {
    public static final Placement NONE = new Placement("", 0, 0, false);

    final String suffix;
    final int x;
    final int y;
    final boolean uvlock;

    public Placement(String suffix, int x, int y, boolean uvlock) {
        this.suffix = suffix;
        this.x = x;
        this.y = y;
        this.uvlock = uvlock;
    }

    public static Placement model(String suffix) { return new Placement(suffix, 0, 0, false); }

    public static Placement rotated(int x, int y, boolean uvlock) { return new Placement("", x, y, uvlock); }

    /** Both suffixes joined, rotations added. */
    public Placement plus(Placement other) {
        return new Placement(suffix + other.suffix, (x + other.x) % 360, (y + other.y) % 360, uvlock || other.uvlock);
    }

    Variant at(String base) { return new Variant(base + suffix, x, y, uvlock); }
}
