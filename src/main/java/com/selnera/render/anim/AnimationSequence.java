package com.selnera.render.anim;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Keyframes for one part: nine channels (offset x/y/z, rotation x/y/z, scale x/y/z) and a pivot,
 * compiled into one {@link AnimationTrack} per channel and time scale. A sampled pose holds the nine
 * channels at 0–8, the pivot at 9–11, and the fixed values 0, 1 and 2 at 12–14.
 */
public final class AnimationSequence {

    /** Length of a sampled pose buffer. */
    public static final int SIZE = 15;
    /** Number of keyframed channels. */
    private static final int CHANNELS = 9;
    /**
     * Lists are created lazily. A channel that was never keyed stays null and compiles to its rest
     * value.
     */
    private final ArrayList<BusAnimationKeyframe>[] keys = new ArrayList[CHANNELS];
    /**
     * Sum of the unscaled authored durations. Bezier handle times and stayUntil are measured
     * against these.
     */
    private final int[] authored = new int[CHANNELS];
    /**
     * Sum of the played durations. getDuration reports from these.
     */
    private final int[] played = new int[CHANNELS];
    private double pivotX, pivotY, pivotZ;

    /**
     * Volatile, so a track array compiled on one thread is published whole. A race between two
     * threads only compiles the tracks twice.
     */
    private volatile AnimationTrack @Nullable [] unscaled;
    /**
     * Holds one non-unit scale at a time, so alternating between two scales recompiles on every
     * call.
     */
    private volatile @Nullable Scaled scaled;

    /** A channel's value at rest: zero for offsets and rotations, one for scale. */
    public static double rest(final int channel) {
        // Channels 0 to 5 are offsets and rotations, which rest at 0. Channels 6 to 8 are scales,
        // which rest at 1.
        return channel < 6 ? 0 : 1;
    }

    /** Fills {@code out} with the rest pose. */
    public static double[] identity(final double[] out) {
        // out must hold at least SIZE entries. The slots after the nine channels follow the same
        // layout that sample writes.
        for (int channel = 0; channel < CHANNELS; channel++) out[channel] = rest(channel);
        out[CHANNELS] = 0;
        out[CHANNELS + 1] = 0;
        out[CHANNELS + 2] = 0;
        out[CHANNELS + 3] = 0;
        out[CHANNELS + 4] = 1;
        out[CHANNELS + 5] = 2;
        return out;
    }

    /** Appends one hand-built key to a channel. {@code channel} is one of {@code 0=offX 1=offY 2=offZ 3=rotX 4=rotY 5=rotZ 6=scaX 7=scaY 8=scaZ}. */
    public AnimationSequence key(final int channel, final BusAnimationKeyframe key) {
        // channel must be in the range 0 to 8, otherwise indexing throws.
        ArrayList<BusAnimationKeyframe> list = this.keys[channel];
        if (list == null) this.keys[channel] = list = new ArrayList<>();
        list.add(key);
        // Key data changed here is not seen by tracks that are already cached. Keys should be
        // added before the first sample.
        this.authored[channel] += key.authoredDuration;
        this.played[channel] += key.duration;
        return this;
    }

    /** Sets the offset instantly. */
    public AnimationSequence jump(final double x, final double y, final double z) {
        return to(x, y, z, 0);
    }

    /** Moves the offset linearly over {@code millis}. */
    public AnimationSequence to(final double x, final double y, final double z, final int millis) {
        return to(x, y, z, millis, BusAnimationKeyframe.IType.LINEAR);
    }

    /** Moves the offset over {@code millis} with the given interpolation. */
    public AnimationSequence to(final double x, final double y, final double z, final int millis, final BusAnimationKeyframe.IType type) {
        return key(0, new BusAnimationKeyframe(x, millis, type))
                .key(1, new BusAnimationKeyframe(y, millis, type))
                .key(2, new BusAnimationKeyframe(z, millis, type));
    }

    /** Holds the current offset for {@code millis}. */
    public AnimationSequence stay(final int millis) {
        for (int channel = 0; channel < 3; channel++) {
            final ArrayList<BusAnimationKeyframe> list = keys[channel];
            // A channel with no keys holds 0. Otherwise it repeats its last value, so the offset
            // does not move.
            key(channel, new BusAnimationKeyframe(list == null ? 0 : list.getLast().value, millis));
        }
        return this;
    }

    /** Holds the current offset until the authored time {@code millis}. */
    public AnimationSequence stayUntil(final int millis) {
        // The longest authored channel sets the end. If millis is before that end, the stay gets a
        // negative duration.
        int end = Integer.MIN_VALUE;
        for (final int sum : authored) end = Math.max(end, sum);
        return stay(millis - end);
    }

    /** Sets the pivot written into sampled poses. */
    public AnimationSequence pivot(final double x, final double y, final double z) {
        this.pivotX = x;
        this.pivotY = y;
        this.pivotZ = z;
        return this;
    }

    /** The longest channel, in ms. */
    public int getDuration() {
        // This reports the played durations, not the authored ones. With all nine channels empty
        // it is 0.
        int duration = Integer.MIN_VALUE;
        for (final int time : played) duration = Math.max(duration, time);
        return duration;
    }

    /** Samples every channel at {@code time} into {@code out}, plus the pivot. */
    public double[] sample(final int time, final double timeScale, final double[] out) {
        // Compiles the tracks on first use for this time scale.
        final AnimationTrack[] tracks = tracks(timeScale);
        for (int channel = 0; channel < CHANNELS; channel++) out[channel] = tracks[channel].getValue(time);
        out[CHANNELS] = pivotX;
        out[CHANNELS + 1] = pivotY;
        out[CHANNELS + 2] = pivotZ;
        out[CHANNELS + 3] = 0;
        out[CHANNELS + 4] = 1;
        out[CHANNELS + 5] = 2;
        return out;
    }

    /** One channel's value at {@code time}, with key durations scaled by {@code timeScale}. */
    public double getValue(final int channel, final int time, final double timeScale) {
        return tracks(timeScale)[channel].getValue(time);
    }

    /** {@link #getValue(int,int,double)} at duration-scale 1. */
    public double getValue(final int channel, final int time) {
        return this.getValue(channel, time, 1);
    }

    /** One channel's unscaled track in its GPU form. */
    public GpuAnimationTrack compileGpuTrack(final int channel) {
        return tracks(1)[channel].getGpuTrack();
    }

    /** The compiled tracks, one per channel. The unscaled set is cached for good; other scales share a single-slot cache. */
    private AnimationTrack[] tracks(final double timeScale) {
        // Exact comparison. A scale such as 1.0000001 takes the scaled cache.
        if (timeScale == 1) {
            final AnimationTrack[] tracks = unscaled;
            return tracks != null ? tracks : (unscaled = compile(1));
        }
        final var last = scaled;
        if (last != null && last.timeScale == timeScale) return last.tracks;
        final var tracks = compile(timeScale);
        scaled = new Scaled(timeScale, tracks);
        return tracks;
    }

    private AnimationTrack[] compile(final double timeScale) {
        final var tracks = new AnimationTrack[CHANNELS];
        for (int channel = 0; channel < CHANNELS; channel++) {
            final var list = keys[channel];
            // rest picks the shared empty track, either ZERO or ONE, for a channel with no keys.
            tracks[channel] = AnimationTrack.compile(list == null ? List.of() : list, timeScale, rest(channel));
        }
        return tracks;
    }

    /** The tracks compiled for the last time scale other than 1. */
    private record Scaled(double timeScale, AnimationTrack[] tracks) {
    }
}
