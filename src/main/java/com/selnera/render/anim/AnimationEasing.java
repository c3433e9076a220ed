package com.selnera.render.anim;

/**
 * Easing curves over {@code (time, beginning, change, duration)}, used by {@link AnimationTrack} for
 * its eased segments.
 */
final class AnimationEasing {

    /** {@code 1 / (1 - EXPO_FLOOR)} at float precision. */
    private static final double EXPO_SCALE = 1.0009775161743164;
    /**
     * Subtracted from the raw exponential so that expoIn returns exactly the beginning value at
     * time 0 and the full change at time equal to duration.
     */
    private static final double EXPO_FLOOR = Math.pow(2, -10);
    private static final double BOUNCE = 7.5625;

    /** Back: passes the target by an amount set by {@code overshoot}, then settles on it. */
    static double backOut(final double t, final double beginning, final double change, final double duration, final double overshoot) {
        // The time is shifted so that u runs from -1 to 0. That puts the end of the segment at u =
        // 0, where the bracket is exactly 1.
        final double u = t / duration - 1;
        return change * ((u) * u * ((overshoot + 1) * u + overshoot) + 1) + beginning;
    }

    /** Bounce: normalize, then fold the parabola into one of four arcs (bounds are fractions of 2.75 at float precision). */
    static double bounceOut(final double time, final double beginning, final double change, final double duration) {
        final double u = time / duration;
        // Each branch keeps u squared scaled by 7.5625 inside a band of width 1/2.75. The offsets
        // 0.75, 0.9375 and 0.984375 lift each arc up so that its peak lands just under 1.
        if (u < 0.3636363744735718) {
            return change * (BOUNCE * u * u) + beginning;
        } else if (u < 0.7272727489471436) {
            final double w = u - 0.5454545617103577;
            return change * (BOUNCE * w * w + .75) + beginning;
        } else if (u < 0.9090909361839294) {
            final double w = u - 0.8181818127632141;
            return change * (BOUNCE * w * w + .9375) + beginning;
        } else {
            final double w = u - 0.9545454382896423;
            return change * (BOUNCE * w * w + .984375) + beginning;
        }
    }

    /**
     * Cubic ease-in: at half of the duration it has covered one eighth of the change.
     */
    static double cubicIn(final double time, final double beginning, final double change, final double duration) {
        final double u = time / duration;
        return change * u * u * u + beginning;
    }

    /** Expo: asymptotes, so the start and the end are clamped onto their limits. */
    static double expoIn(final double time, final double beginning, final double change, final double duration) {
        // Without this clamp, time 0 would yield 2^-10 minus EXPO_FLOOR scaled, which is near zero
        // but not exactly zero.
        if (time == 0) return beginning;
        return change * (Math.pow(2, 10 * (time / duration - 1)) - EXPO_FLOOR) * EXPO_SCALE + beginning;
    }

    /**
     * Quadratic ease-in: at half of the duration it has covered one quarter of the change.
     */
    static double quadIn(final double time, final double beginning, final double change, final double duration) {
        final double u = time / duration;
        return change * u * u + beginning;
    }

    /**
     * Quadratic ease-out: u(2 - u) gives 0.75 of the change at half of the duration.
     */
    static double quadOut(final double time, final double beginning, final double change, final double duration) {
        final double u = time / duration;
        return -change * u * (u - 2) + beginning;
    }

    /**
     * u is measured in half-durations. The first half accelerates up to change/2 and the second
     * half mirrors it back down to the full change.
     */
    static double quadInOut(final double time, final double beginning, final double change, final double duration) {
        final double u = time / (duration / 2);
        if (u < 1) return change / 2 * u * u + beginning;
        final double w = u - 1;
        return -change / 2 * (w * (w - 2) - 1) + beginning;
    }

    /**
     * This is 1 - cos. It starts with zero slope and reaches the full change at the end.
     */
    static double sineIn(final double time, final double beginning, final double change, final double duration) {
        return -change * Math.cos(time / duration * Math.PI / 2) + change + beginning;
    }

    static double sineOut(final double time, final double beginning, final double change, final double duration) {
        return change * Math.sin(time / duration * Math.PI / 2) + beginning;
    }

    /**
     * Static helpers only. No instances are created.
     */
    private AnimationEasing() {
    }
}
