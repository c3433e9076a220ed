package com.selnera.particle.casing;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

/**
 * Immutable description of one ejected cartridge: its shape, scale, tint
 * palette, bounce tuning and lifetime.
 *
 * <p>Build through a {@link Template}: a shared carrier of the defaults, so a
 * definition overrides only what it changes.
 */
public record Casing(
        String name,
        CasingShape shape,
        float scaleX,
        float scaleY,
        float scaleZ,
        int[] tints,
        float bounceYaw,
        float bouncePitch,
        int lifetime
) {

    // packed 0xRRGGBB tints.
    public static final int BRASS = 0xEBC35E;
    public static final int EQUESTRIAN = 0x957BA0;
    public static final int GAUGE_12 = 0x757575;
    public static final int GAUGE_4 = 0xD8D8D8;
    public static final int MAGNUM_44 = 0x3E3E3E;
    public static final int INCH_16 = 0xD89128;
    public static final int INCH_16_PHOSPHORUS = 0xC8C8C8;
    public static final int INCH_16_NUCLEAR = 0x495443;
    public static final int GRENADE_40MM = 0x515151;

    public static final float MESH_SCALE = 0.05F;

    public static Template template(CasingShape shape) {
        return new Template(shape);
    }

    private static final ConcurrentHashMap<String, Casing> NAMED = new ConcurrentHashMap<>();

    /** The definition registered under {@code name}, or null. */
    public static @Nullable Casing named(String name) {
        return NAMED.get(name);
    }

    /** Registers one definition in the name index. */
    public static Casing register(Casing casing) {
        NAMED.put(casing.name, casing);
        return casing;
    }

    /** The packed tint for a part. */
    public int tint(int part) {
        return tints[part];
    }

    /** The number of tinted parts. */
    public int tintCount() {
        return tints.length;
    }

    /** The impact plink, chosen by shape and scaled volume. */
    public CasingImpactSound plink() {
        return CasingImpactSound.of(shape, scaleX, scaleY, scaleZ);
    }

    /** The cartridge's world width - scaled by the wider of its two horizontal scales. */
    public float width() {
        return 0.1F * Math.max(scaleX, scaleZ);
    }

    public float height() {
        return MESH_SCALE * scaleY;
    }

    /**
     * Vertical offset of the mesh from the particle position.
     */
    public float meshLift() {
        return -height() / 4.0F + scaleY * 0.01F;
    }

    /**
     * The render-space half-width the smoke ribbon copies, so a fat casing trails a fat trail.
     * The impact plink still judges real size by the raw scale.
     */
    public float smokeHalfWidth() {
        return scaleX * 0.5F * MESH_SCALE;
    }

    /**
     * Mirrors the record's component equality, with the {@code int[]} tint palette
     * compared by content. The generated {@code equals} would compare the array
     * reference instead and diverge from {@link #hashCode}.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Casing c
                && this.name.equals(c.name)
                && this.shape == c.shape
                && Float.compare(this.scaleX, c.scaleX) == 0
                && Float.compare(this.scaleY, c.scaleY) == 0
                && Float.compare(this.scaleZ, c.scaleZ) == 0
                && Arrays.equals(this.tints, c.tints)
                && Float.compare(this.bounceYaw, c.bounceYaw) == 0
                && Float.compare(this.bouncePitch, c.bouncePitch) == 0
                && this.lifetime == c.lifetime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, shape, scaleX, scaleY, scaleZ, Arrays.hashCode(tints), bounceYaw, bouncePitch, lifetime);
    }

    @Override
    public String toString() {
        return "Casing[" + name + ", " + shape + ", " + scaleX + "/" + scaleY + "/" + scaleZ
                + ", " + Arrays.toString(tints) + ", bounce " + bounceYaw + "/" + bouncePitch
                + ", " + lifetime + "t]";
    }

    /** Shared carrier of the default casing data and bounce tuning, narrowed by calibre presets into many {@link Casing}s. */
    public static final class Template {

        private final CasingShape shape;
        private float scaleX = 1.0F;
        private float scaleY = 1.0F;
        private float scaleZ = 1.0F;
        private int[] tints = new int[0];
        private float bounceYaw = 1.0F;
        private float bouncePitch = 1.0F;
        private int lifetime = 240;

        private Template(CasingShape shape) {
            this.shape = shape;
        }

        /** Uniform scale. */
        public Template scale(float scale) {
            return scale(scale, scale, scale);
        }

        public Template scale(float x, float y, float z) {
            this.scaleX = x;
            this.scaleY = y;
            this.scaleZ = z;
            return this;
        }

        /**
         * Keeps the varargs array itself; a caller that passes an array and later changes it
         * changes every casing built from it.
         */
        public Template tints(int... palette) {
            this.tints = palette;
            return this;
        }

        public Template bounce(float yaw, float pitch) {
            this.bounceYaw = yaw;
            this.bouncePitch = pitch;
            return this;
        }

        public Template lifetime(int ticks) {
            this.lifetime = ticks;
            return this;
        }

        /** Snapshots the carrier so two calibres can derive independent presets from a shared base. */
        public Template copy() {
            Template copy = new Template(shape);
            copy.scaleX = scaleX;
            copy.scaleY = scaleY;
            copy.scaleZ = scaleZ;
            // The palette array is shared with the copy, not cloned; replacing it through tints()
            // on one side leaves the other alone.
            copy.tints = tints;
            copy.bounceYaw = bounceYaw;
            copy.bouncePitch = bouncePitch;
            copy.lifetime = lifetime;
            return copy;
        }

        /**
         * Each build takes the carrier's current values, so later setter calls never reach casings
         * already built.
         */
        public Casing build(String name) {
            return new Casing(name, shape, scaleX, scaleY, scaleZ, tints, bounceYaw, bouncePitch, lifetime);
        }

        /** Builds {@code name} and registers it in one step. */
        public Casing register(String name) {
            return Casing.register(build(name));
        }
    }
}
