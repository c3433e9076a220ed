package com.selnera.blockentity.door;

import com.selnera.client.render.DoorRenderDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/**
 * A door kind as data: its geometry, its sounds, and how long it takes to move.
 * <p>
 * Durations are measured in ticks.
 */
public final class DoorType {

    private final int ticks;
    private final float volume;
    private final int skins;
    private final boolean remote;
    private final boolean larpExempt;
    private final DoorFootprint footprint;
    private final DoorRow[] rows;
    private final float rowsFrom;
    private final float rowsTo;
    private final DoorCollisionShapes bounds;
    private final @Nullable DoorSoundTimeline cues;
    private final @Nullable DoorHinge hinge;
    private final Supplier<DoorSounds> soundSource;
    private final Function<DoorType, DoorRenderDefinition> lookSource;

    /** Resolved lazily on first use. */
    private @Nullable DoorSounds sounds;
    /** Resolved lazily, written at most once. */
    private volatile @Nullable DoorRenderDefinition look;

    private DoorType(Builder builder) {
        ticks = builder.ticks;
        volume = builder.volume;
        skins = builder.skins;
        remote = builder.remote;
        larpExempt = builder.larpExempt;
        // The extra volumes are copied into an array here, so later calls on the builder do not
        // change a built kind.
        footprint = new DoorFootprint(builder.main, builder.extra.toArray(int[][]::new), builder.offset);
        rows = builder.rows.toArray(DoorRow[]::new);
        rowsFrom = builder.rowsFrom;
        // NaN is the builder's marker for "no end given", which makes the rows walk until the
        // transition's last tick.
        rowsTo = Float.isNaN(builder.rowsTo) ? ticks : builder.rowsTo;
        bounds = builder.bounds;
        cues = builder.cues;
        hinge = builder.hinge;
        soundSource = builder.sounds;

        // The presentation is the only part without a default; with no look function,
        // getRenderDefinition would have nothing to apply.
        if (builder.look == null) {
            throw new IllegalArgumentException("a door kind needs a presentation");
        }
        lookSource = builder.look;

        // Validation runs after every field is assigned, and a cue timeline is checked against the
        // final tick count, so a cue past the end of the transition fails at build time rather
        // than going silent.
        if (ticks <= 0) {
            throw new IllegalArgumentException("a door transition of " + ticks + " ticks");
        }
        // Only NaN and the infinities are refused; a negative or zero volume passes.
        if (!Float.isFinite(volume)) {
            throw new IllegalArgumentException("door volume " + volume);
        }
        if (skins < 0) {
            throw new IllegalArgumentException("door skin count " + skins);
        }
        if (cues != null) {
            // A kind without cues skips this check, and getSoundTimeline then returns null.
            cues.checkWithin(ticks);
        }
    }

    /** A kind animating for the given duration. */
    public static Builder builder(int ticks) {
        return new Builder(ticks);
    }

    public int getOpeningTicks() {
        return ticks;
    }

    public float getVolume() {
        return volume;
    }

    /** The number of skins, 0 if it has none. */
    public int getSkinCount() {
        return skins;
    }

    public boolean hasSkins() {
        return skins > 0;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isLarpExempt() {
        return larpExempt;
    }

    public DoorFootprint getFootprint() {
        return footprint;
    }

    // ---------------------------------------------------------------- geometry

    public DoorRow[] getRows() {
        return rows;
    }

    /** How much of the travel the rows have walked at {@code ticks} into a transition, for either direction. */
    public float getRowFraction(int ticks) {
        // The window runs from rowsFrom to rowsTo, and rowsTo is the full tick count unless
        // rowsOver set it.
        return DoorEasing.window(ticks, rowsFrom, rowsTo);
    }

    /** This kind's collision shapes. */
    public DoorCollisionShapes getCollisionShapes() {
        return bounds;
    }

    // ----------------------------------------------------------------- timing

    /** The tick cues behind this door's animation, absent for a kind that declared none. */
    public @Nullable DoorSoundTimeline getSoundTimeline() {
        return cues;
    }

    /** The door's hinge, or absent for a kind that declared none. */
    public @Nullable DoorHinge getHinge() {
        return hinge;
    }

    // ------------------------------------------------------------------ sound

    public DoorSounds getSounds() {
        // The field is not volatile and there is no lock, so two threads may each call the
        // supplier once; the supplier should therefore return equivalent sets on every call.
        DoorSounds resolved = sounds;
        if (resolved == null) {
            sounds = resolved = soundSource.get();
        }
        return resolved;
    }

    // ------------------------------------------------------------- render-side

    public DoorRenderDefinition getRenderDefinition() {
        // Double-checked locking: the volatile read skips the lock once the field is set, and the
        // second read inside the lock makes sure lookSource runs at most once.
        DoorRenderDefinition resolved = look;
        if (resolved != null) {
            return resolved;
        }
        synchronized (this) {
            resolved = look;
            if (resolved == null) {
                // The function receives this kind, so it can read the rows, the footprint and the
                // skins while it builds the definition.
                look = resolved = lookSource.apply(this);
            }
            return resolved;
        }
    }

    /** Accumulates a kind; {@link #look(Function)} is the only required part. */
    public static final class Builder {

        private final int ticks;
        private final List<int[]> extra = new ArrayList<>();
        private final List<DoorRow> rows = new ArrayList<>();

        private float volume = 1.0F;
        private int skins;
        private boolean remote;
        private boolean larpExempt;
        /**
         * An unset main volume has zero extent on all six sides.
         */
        private int[] main = new int[6];
        private int offset;
        private float rowsFrom;
        /**
         * NaN marks an unset end, to be replaced by the tick count in the constructor; a finite
         * value means rowsOver was called.
         */
        private float rowsTo = Float.NaN;
        private DoorCollisionShapes bounds = DoorCollisionShapes.DEFAULT;
        private @Nullable DoorSoundTimeline cues;
        private @Nullable DoorHinge hinge;
        /**
         * A kind with no sounds named moves in silence rather than holding a null supplier.
         */
        private Supplier<DoorSounds> sounds = () -> DoorSounds.NONE;
        private @Nullable Function<DoorType, DoorRenderDefinition> look;

        private Builder(int ticks) {
            this.ticks = ticks;
        }

        /** The main volume, as six extents: up, down, north, south, west, east. */
        public Builder footprint(int up, int down, int north, int south, int west, int east) {
            this.main = new int[] {up, down, north, south, west, east};
            return this;
        }

        /** Another volume in the footprint. */
        public Builder extra(int up, int down, int north, int south, int west, int east) {
            this.extra.add(new int[] {up, down, north, south, west, east});
            return this;
        }

        /** The footprint's offset. */
        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        /** A row the door walks along during a transition. */
        public Builder row(int x, int y, int z, int length, int width, int axis) {
            rows.add(new DoorRow(x, y, z, length, width, axis));
            return this;
        }

        /** Where in the transition the rows walk; by default over the whole transition. */
        public Builder rowsOver(float from, float to) {
            this.rowsFrom = from;
            this.rowsTo = to;
            return this;
        }

        /** The kind's collision shapes, replacing the default ones. */
        public Builder bounds(DoorCollisionShapes bounds) {
            this.bounds = bounds;
            return this;
        }

        /** How the door sounds, resolved on first use (see {@link DoorSounds}). */
        public Builder sounds(Supplier<DoorSounds> sounds) {
            this.sounds = sounds;
            return this;
        }

        /** The kind's own gain. */
        public Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

        /** How many skins this kind has. */
        public Builder skins(int skins) {
            this.skins = skins;
            return this;
        }

        /** Marks the kind as remote. */
        public Builder remote() {
            this.remote = true;
            return this;
        }

        /** Marks the kind as larp-exempt. */
        public Builder larpExempt() {
            this.larpExempt = true;
            return this;
        }

        /** The tick cues behind the door's animation. */
        public Builder cues(DoorSoundTimeline cues) {
            this.cues = cues;
            return this;
        }

        /** The door's hinge. */
        public Builder hinge(DoorHinge hinge) {
            this.hinge = hinge;
            return this;
        }

        /** How the door draws, resolved on first request rather than built with the kind. */
        public Builder look(Function<DoorType, DoorRenderDefinition> look) {
            this.look = look;
            return this;
        }

        public DoorType build() {
            return new DoorType(this);
        }
    }
}
