// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.anim.BusAnimationKeyframe, which no registry serves. Only what the mod calls.
package dev.golem.core.render.anim;

/**
 * One key of a channel: the value reached at its end, how many milliseconds it takes, and how the
 * value gets there. Bezier handles are (time, value) pairs, the time in milliseconds from the start
 * of the channel.
 */
public class BusAnimationKeyframe {

    /**
     * How the value moves. CONSTANT and BEZIER shape the segment after the key; the sine kinds and
     * LINEAR the segment ending at it.
     */
    public enum IType {
        CONSTANT, LINEAR, BEZIER, SIN_UP, SIN_DOWN, SIN_FULL
    }

    public final double value;
    public final int duration;
    public final IType interpolationType;
    public double leftX;
    public double leftY;
    public double rightX;
    public double rightY;

    public BusAnimationKeyframe(double value, int duration, IType interpolationType) {
        this.value = value;
        this.duration = duration;
        this.interpolationType = interpolationType;
    }
}
