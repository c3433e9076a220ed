package com.selnera.render.anim;

import java.util.List;

import com.selnera.render.anim.BusAnimationKeyframe.EType;
import com.selnera.render.anim.BusAnimationKeyframe.IType;

import org.jspecify.annotations.Nullable;

/**
 * A keyframe channel compiled into flat per-segment arrays. A read finds its segment by binary search
 * over the segment end times and evaluates that segment's {@link Shape}.
 */
public final class AnimationTrack {

    /** Tolerance for treating values as equal or as zero. */
    private static final double NEAR = 1e-6;
    /** Bounds a solved bezier parameter must lie within. */
    private static final double ROOT_MIN = 1e-6;
    /**
     * Allows a small margin past 1 so that a root at the segment end still counts as inside.
     */
    private static final double ROOT_MAX = 1.000001;
    /** Slots per segment in {@link #curve}: time origin and scale, three time coefficients, value origin and three value coefficients. */
    private static final int CURVE = 9;
    /** Shared track for an empty channel resting at zero. */
    private static final AnimationTrack ZERO = new AnimationTrack(0);
    /** Shared track for an empty channel resting at one. */
    private static final AnimationTrack ONE = new AnimationTrack(1);
    /** Value of an empty track. */
    private final double rest;
    /** Running maximum of the segment end times, in milliseconds. A read finds its segment by the first reach past it. */
    private final int[] reach;
    /** Segment start times, in milliseconds. */
    private final double[] start;
    /** Segment spans. */
    private final double[] span;
    /** Start value of each segment. */
    private final double[] from;
    /** End value of each segment, also held after the last one. */
    private final double[] to;
    /** Segment shapes, resolved to closed-form evaluations at compile. */
    private final Shape[] shape;
    /** Compiled coefficients, {@link #CURVE} per segment, used by bezier and back segments. */
    private final double[] curve;

    /** The GPU-bound form; immutable, so a publish race only rebuilds an equal value. */
    private volatile @Nullable GpuAnimationTrack gpu;

    /**
     * Empty track. With no segments, getValue always returns rest.
     */
    private AnimationTrack(final double rest) {
        this.rest = rest;
        reach = new int[0];
        to = from = span = start = curve = new double[0];
        shape = new Shape[0];
    }

    /** Compiles {@code keys} with every key duration multiplied by {@code timeScale}. */
    private AnimationTrack(final List<BusAnimationKeyframe> keys, final double timeScale) {
        final int keyCount = keys.size();
        this.rest = 0;
        this.reach = new int[keyCount];
        this.start = new double[keyCount];
        this.span = new double[keyCount];
        this.from = new double[keyCount];
        this.to = new double[keyCount];
        this.shape = new Shape[keyCount];
        // The coefficient space is sized for every segment, but only when some key uses bezier or
        // back interpolation.
        this.curve = new double[keys.stream().anyMatch(AnimationTrack::shapesWithCurve) ? keyCount * CURVE : 0];
        // end accumulates played time. authored accumulates unscaled time, and bezier uses it as
        // its time origin.
        int end = 0, furthest = Integer.MIN_VALUE, authored = 0;
        BusAnimationKeyframe previous = null;
        for (int i = 0; i < keyCount; i++) {
            final var key = keys.get(i);
            // Truncated toward zero. For example, a 100 ms key at scale 0.333 plays for 33 ms.
            final int span = (int) (key.duration * timeScale);
            this.start[i] = end;
            this.span[i] = span;
            end += span;
            // A negative span can move end backward. reach keeps the running maximum, so the
            // binary search stays monotonic.
            furthest = Math.max(furthest, end);
            this.reach[i] = furthest;
            // The first segment starts from 0, not from the channel's rest value.
            this.from[i] = previous == null ? 0 : previous.value;
            this.to[i] = key.value;
            this.shape[i] = shape(previous, key, span, this.from[i], this.to[i]);
            final int base = i * CURVE;
            switch (this.shape[i]) {
                case BEZIER -> bezier(previous, key, authored, span, base);
                // A back segment stores only its overshoot, in the first coefficient slot.
                case BACK_OUT -> this.curve[base] = previous.back;
                default -> {
                }
            }
            authored += key.authoredDuration;
            previous = key;
        }
    }

    public static AnimationTrack compile(final List<BusAnimationKeyframe> keys, final double timeScale, final double rest) {
        // Empty channels share one instance. A non-empty track's rest is 0, and that is the value
        // used before the first key.
        return keys.isEmpty() ? rest == 0 ? ZERO : ONE : new AnimationTrack(keys, timeScale);
    }

    /**
     * The track in GPU form: per-segment end times, end values and a shape tag per segment.
     * Only hold, linear and sine segments have a tag. Memoized.
     */
    public GpuAnimationTrack getGpuTrack() {
        GpuAnimationTrack gpu = this.gpu;
        if (gpu != null) return gpu;
        // Fails on the first segment that has a negative span or a shape with no shader tag. The
        // cached value is set only after the whole loop succeeds.
        final int steps = reach.length;
        final int[] ends = new int[steps];
        final float[] values = new float[steps];
        final int[] tags = new int[steps];
        for (int i = 0; i < steps; i++) {
            if (span[i] < 0) throw new IllegalStateException("negative key duration " + span[i]);
            ends[i] = reach[i];
            values[i] = (float) to[i];
            tags[i] = switch (shape[i]) {
                case HOLD_TO     -> 0;
                case HOLD_FROM   -> 1;
                case LINEAR      -> 2;
                case SIN_UP      -> 3;
                case SIN_DOWN    -> 4;
                case SIN_FULL    -> 5;
                // Bezier and eased segments have no shader form.
                default          -> throw new IllegalStateException("no shader form for " + shape[i]);
            };
        }
        // The same value also covers the no-segments case for an empty track.
        return this.gpu = new GpuAnimationTrack(ends, values, tags, (float) rest);
    }

    private static boolean shapesWithCurve(final BusAnimationKeyframe key) {
        return switch (key.interpolationType) {
            case BEZIER, BACK -> true;
            default -> false;
        };
    }

    public double getValue(final int time) {
        int low = 0, high = reach.length;
        while (low < high) {
            final int mid = (low + high) >>> 1;
            // This finds the first segment whose reach is greater than time. A time at exactly a
            // segment's end belongs to the next segment.
            if (reach[mid] > time) high = mid;
            else low = mid + 1;
        }
        // Past the last end, the last value is held. With no segments, rest is returned.
        if (low == reach.length) return low == 0 ? rest : to[low - 1];
        final int i = low, base = i * CURVE;
        final double from = this.from[i], to = this.to[i], x = time - start[i], span = this.span[i];
        return switch (this.shape[i]) {
            case LINEAR -> from + (to - from) * (x / span);
            case HOLD_TO -> to;
            case HOLD_FROM -> from;
            case BEZIER -> {
                // Maps played time back to authored time, then solves the time cubic for the curve
                // parameter. The constant is origin minus authored time.
                final double u = parameter(curve[base] - (curve[base] + (x) * curve[base + 1]), curve[base + 2], curve[base + 3], curve[base + 4]);
                yield curve[base + 5] + u * curve[base + 6] + u * u * curve[base + 7] + u * u * u * curve[base + 8];
            }
            case SIN_UP -> from + (to - from) * (1 - Math.sin(((x) / span * Math.PI + Math.PI) / 2));
            case SIN_DOWN -> from + (to - from) * Math.sin((x) / span * Math.PI / 2);
            case SIN_FULL -> from + (to - from) * ((1 - Math.cos((x) / span * Math.PI)) / 2);
            case BACK_OUT -> AnimationEasing.backOut(x, from, to - from, span, curve[base]);
            case BOUNCE_OUT -> AnimationEasing.bounceOut(x, from, to - from, span);
            case CUBIC_IN -> AnimationEasing.cubicIn(x, from, to - from, span);
            case EXPO_IN -> AnimationEasing.expoIn(x, from, to - from, span);
            case QUAD_IN -> AnimationEasing.quadIn(x, from, to - from, span);
            case QUAD_OUT -> AnimationEasing.quadOut(x, from, to - from, span);
            case QUAD_IN_OUT -> AnimationEasing.quadInOut(x, from, to - from, span);
            case SINE_IN -> AnimationEasing.sineIn(x, from, to - from, span);
            case SINE_OUT -> AnimationEasing.sineOut(x, from, to - from, span);
        };
    }

    /** Resolves a segment's shape from the key that starts it and the key that ends it. */
    private static Shape shape(final BusAnimationKeyframe previous, final BusAnimationKeyframe key, final int span, final double from, final double to) {
        // Zero-length segments jump to the target. This check comes first, so it also avoids
        // dividing by a zero span.
        if (span == 0) return Shape.HOLD_TO;
        // Interpolation is set by the key that starts a segment. A constant start key freezes the
        // segment at its start value.
        if (previous != null && previous.interpolationType == IType.CONSTANT) return Shape.HOLD_FROM;
        if (Math.abs(from - to) < NEAR) return Shape.HOLD_TO;
        if (previous == null) return timed(key.interpolationType);
        return switch (previous.interpolationType) {
            case BEZIER -> Shape.BEZIER;
            // For these types, the sine variant comes from the ending key.
            case CONSTANT, LINEAR, SIN_UP, SIN_DOWN, SIN_FULL -> timed(key.interpolationType);
            default -> eased(previous.interpolationType, previous.easingType);
        };
    }

    private static Shape timed(final IType type) {
        return switch (type) {
            case SIN_UP -> Shape.SIN_UP;
            case SIN_DOWN -> Shape.SIN_DOWN;
            case SIN_FULL -> Shape.SIN_FULL;
            default -> Shape.LINEAR;
        };
    }

    /** Throws if an eased {@code type} has no curve for {@code easing}. */
    static void requireCurve(final IType type, final EType easing) {
        // Called without using its result, to fail early on combinations that cannot be evaluated.
        if (switch (type) {
            case BEZIER, CONSTANT, LINEAR, SIN_UP, SIN_DOWN, SIN_FULL -> false;
            default -> true;
        }) eased(type, easing);
    }

    /** Maps an eased type and direction to its shape; a combination without one is rejected. */
    private static Shape eased(final IType type, final EType easing) {
        // AUTO counts as both in and out. Each type then takes whichever direction it supports.
        final boolean in = easing == EType.AUTO || easing == EType.EASE_IN;
        final boolean out = easing == EType.AUTO || easing == EType.EASE_OUT;
        final Shape shape = switch (type) {
            // For QUAD, AUTO resolves to QUAD_IN. Only EASE_IN_OUT or other values reach
            // QUAD_IN_OUT.
            case QUAD -> in ? Shape.QUAD_IN : easing == EType.EASE_OUT ? Shape.QUAD_OUT : Shape.QUAD_IN_OUT;
            case CUBIC -> in ? Shape.CUBIC_IN : null;
            case EXPO -> in ? Shape.EXPO_IN : null;
            case BACK -> out ? Shape.BACK_OUT : null;
            case BOUNCE -> out ? Shape.BOUNCE_OUT : null;
            case SINE -> in ? Shape.SINE_IN : easing == EType.EASE_OUT ? Shape.SINE_OUT : null;
            default -> null;
        };
        if (shape == null) throw new IllegalArgumentException("no easing curve for " + type + " " + easing);
        return shape;
    }

    /** Stores a bezier segment's coefficients, first shortening handles that reach past the segment. */
    private void bezier(final BusAnimationKeyframe previous, final BusAnimationKeyframe key, final int authoredStart, final int span, final int index) {
        double x0 = authoredStart, y0 = previous.value, x1 = previous.rightX, y1 = previous.rightY;
        double x2 = key.leftX, y2 = key.leftY, x3 = x0 + key.authoredDuration, y3 = key.value;
        final double dt = x3 - x0;
        final double lengthA = Math.abs(x0 - x1), lengthB = Math.abs(x3 - x2);
        if (lengthA != 0 || lengthB != 0) {
            // Clamps each handle to the segment's authored length, keeping its direction. For
            // example, a handle 200 long over 100 ms is halved.
            if (lengthA > dt) {
                final double scale = dt / lengthA;
                x1 = x0 - scale * (x0 - x1);
                y1 = y0 - scale * (y0 - y1);
            }
            if (lengthB > dt) {
                final double scale = dt / lengthB;
                x2 = x3 - scale * (x3 - x2);
                y2 = y3 - scale * (y3 - y2);
            }
        }
        // Time origin and played-to-authored scale, then the cubic coefficients for time and for value.
        curve[index] = x0;
        // Played-to-authored ratio. A span of 0 never gets here, because it is resolved to HOLD_TO
        // first.
        curve[index + 1] = (double) key.authoredDuration / span;
        curve[index + 2] = 3 * (x1 - x0);
        curve[index + 3] = 3 * (x0 - 2 * x1 + x2);
        curve[index + 4] = x3 - x0 + 3 * (x1 - x2);
        curve[index + 5] = y0;
        curve[index + 6] = 3 * (y1 - y0);
        curve[index + 7] = 3 * (y0 - 2 * y1 + y2);
        curve[index + 8] = y3 - y0 + 3 * (y1 - y2);
    }

    /** Solves {@code c3*u^3 + c2*u^2 + c1*u + c0 = 0}, preferring a root inside the unit interval. */
    private static double parameter(final double c0, final double c1, final double c2, final double c3) {
        if (Math.abs(c3) > NEAR) {
            // Depressed cubic through t = u - c2 / (3 * c3), solved by Cardano or the trigonometric form.
            final double shift = c2 / c3 / 3;
            final double linear = c1 / c3;
            final double constant = c0 / c3;
            final double p = linear / 3 - shift * shift;
            final double q = (2 * shift * shift * shift - shift * linear + constant) / 2;
            final double disc = q * q + p * p * p;
            if (disc > NEAR) {
                final double root = Math.sqrt(disc);
                return cbrt(-q + root) + cbrt(-q - root) - shift;
            }
            // Near-zero discriminant: there is a repeated root, so whichever candidate lies in
            // range is used.
            if (disc > -NEAR) {
                final double cube = cbrt(-q);
                final double single = 2 * cube - shift;
                return outside(single) ? -cube - shift : single;
            }
            // Three real roots. Each candidate is tried in turn, and the last one is returned even
            // if it is out of range.
            final double arg = Math.acos(-q / Math.sqrt(-(p * p * p)));
            final double pSqrt = Math.sqrt(-p);
            final double cos = Math.cos(arg / 3);
            final double sin = Math.sqrt(3 - 3 * cos * cos);
            double root = 2 * pSqrt * cos - shift;
            if (!outside(root)) return root;
            root = -pSqrt * (cos + sin) - shift;
            return outside(root) ? -pSqrt * (cos - sin) - shift : root;
        }
        // A leading coefficient away from zero takes this branch. A near-zero one falls
        // through to the linear solve.
        if (Math.abs(c2) > NEAR) {
            final double disc = c1 * c1 - 4 * c2 * c0;
            if (disc > NEAR) {
                final double root = Math.sqrt(disc);
                final double take = (-c1 - root) / (2 * c2);
                return outside(take) ? (-c1 + root) / (2 * c2) : take;
            }
            if (disc > -NEAR) return -c1 / (2 * c2);
        }
        // A non-positive slope yields parameter 0, which is the segment's start value.
        return c1 > NEAR ? -c0 / c1 : 0;
    }

    private static boolean outside(final double root) {
        return root < ROOT_MIN || root > ROOT_MAX;
    }

    private static double cbrt(final double value) {
        // A hand-made cube root. Inputs with magnitude under NEAR are snapped to 0.
        final double magnitude = Math.exp(Math.log(Math.abs(value)) / 3);
        return value > NEAR ? magnitude : value > -NEAR ? 0 : -magnitude;
    }

    /**
     * Only the first six shapes, from HOLD_TO to SIN_FULL, have shader tags from 0 to 5. Their
     * order must match GpuAnimationTrack.
     */
    private enum Shape {
        /** A zero-length or flat segment: holds the end value. */
        HOLD_TO,
        /** A segment after a constant key: holds the start value. */
        HOLD_FROM, LINEAR, SIN_UP, SIN_DOWN, SIN_FULL, BEZIER, BACK_OUT, BOUNCE_OUT, CUBIC_IN, EXPO_IN, QUAD_IN, QUAD_OUT, QUAD_IN_OUT, SINE_IN, SINE_OUT,
    }
}
