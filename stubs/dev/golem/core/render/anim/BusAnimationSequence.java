// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.anim.BusAnimationSequence, which no registry serves. Only what the mod calls.
package dev.golem.core.render.anim;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * The keyframes of one animated part: nine channels (translation, rotation in degrees, scale) and
 * a pivot. A transformation holds the channels at 0-8, the pivot at 9-11 and the order of the
 * turns (X, Y, Z) at 12-14.
 */
public class BusAnimationSequence {

    public enum Dimension {
        TX, TY, TZ, RX, RY, RZ, SX, SY, SZ;

        double rest() {
            return ordinal() >= SX.ordinal() ? 1 : 0;
        }
    }

    private final Map<Dimension, List<BusAnimationKeyframe>> keys = new EnumMap<>(Dimension.class);
    /** The pivot the part turns and scales about. */
    public double[] offset = {0, 0, 0};

    public BusAnimationSequence addKeyframe(Dimension dimension, BusAnimationKeyframe keyframe) {
        keys.computeIfAbsent(dimension, d -> new ArrayList<>()).add(keyframe);
        return this;
    }

    /** Moves the translation to (x, y, z) over {@code millis}, linearly. */
    public BusAnimationSequence addPos(double x, double y, double z, int millis) {
        return addPos(x, y, z, millis, BusAnimationKeyframe.IType.LINEAR);
    }

    public BusAnimationSequence addPos(double x, double y, double z, int millis, BusAnimationKeyframe.IType type) {
        return addKeyframe(Dimension.TX, new BusAnimationKeyframe(x, millis, type))
                .addKeyframe(Dimension.TY, new BusAnimationKeyframe(y, millis, type))
                .addKeyframe(Dimension.TZ, new BusAnimationKeyframe(z, millis, type));
    }

    /** Sets the translation at once. */
    public BusAnimationSequence setPos(double x, double y, double z) {
        return addPos(x, y, z, 0);
    }

    /** Keeps the translation for {@code millis}. */
    public BusAnimationSequence hold(int millis) {
        return addPos(last(Dimension.TX), last(Dimension.TY), last(Dimension.TZ), millis);
    }

    /** Keeps the translation until {@code millis} from the start. */
    public BusAnimationSequence holdUntil(int millis) {
        return hold(Math.max(0, millis - length(Dimension.TX)));
    }

    /** The longest channel, in milliseconds. */
    public int getDuration() {
        int duration = 0;
        for (Dimension d : keys.keySet()) duration = Math.max(duration, length(d));
        return duration;
    }

    /** Every channel at {@code millis} from the start, or null when nothing is keyed. */
    public double @Nullable [] getTransformation(int millis) {
        if (keys.isEmpty()) return null;
        double[] out = new double[15];
        for (Dimension d : Dimension.values()) out[d.ordinal()] = value(d, millis);
        System.arraycopy(offset, 0, out, 9, 3);
        out[12] = 0;
        out[13] = 1;
        out[14] = 2;
        return out;
    }

    private double last(Dimension dimension) {
        List<BusAnimationKeyframe> list = keys.get(dimension);
        return list == null || list.isEmpty() ? dimension.rest() : list.getLast().value;
    }

    private int length(Dimension dimension) {
        int length = 0;
        for (BusAnimationKeyframe k : keys.getOrDefault(dimension, List.of())) length += k.duration;
        return length;
    }

    private double value(Dimension dimension, int millis) {
        double from = dimension.rest();
        int start = 0;
        BusAnimationKeyframe previous = null;
        for (BusAnimationKeyframe key : keys.getOrDefault(dimension, List.of())) {
            if (millis < start + key.duration) {
                double t = (double) (millis - start) / key.duration;
                if (previous != null && previous.interpolationType == BusAnimationKeyframe.IType.CONSTANT) return from;
                if (previous != null && previous.interpolationType == BusAnimationKeyframe.IType.BEZIER)
                    return bezier(start, from, previous.rightX, previous.rightY, key.leftX, key.leftY,
                            start + key.duration, key.value, millis);
                return from + (key.value - from) * switch (key.interpolationType) {
                    case SIN_UP -> 1 - Math.cos(t * Math.PI / 2);
                    case SIN_DOWN -> Math.sin(t * Math.PI / 2);
                    case SIN_FULL -> (1 - Math.cos(t * Math.PI)) / 2;
                    default -> t;
                };
            }
            start += key.duration;
            from = key.value;
            previous = key;
        }
        return from;
    }

    /** The value of the cubic through (x0, y0) to (x3, y3) with handles 1 and 2 at time {@code x}. */
    private static double bezier(double x0, double y0, double x1, double y1, double x2, double y2,
                                 double x3, double y3, double x) {
        double low = 0, high = 1, u = 0.5;
        for (int i = 0; i < 40; i++) {
            u = (low + high) / 2;
            if (cubic(x0, x1, x2, x3, u) < x) low = u;
            else high = u;
        }
        return cubic(y0, y1, y2, y3, u);
    }

    private static double cubic(double a, double b, double c, double d, double u) {
        double v = 1 - u;
        return v * v * v * a + 3 * v * v * u * b + 3 * v * u * u * c + u * u * u * d;
    }
}
