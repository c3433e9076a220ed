package com.selnera.render.anim;

/**
 * The GPU-bound form of an {@link AnimationTrack}: per-segment end times and end values, a shape tag
 * per segment (0 hold the end value, 1 hold the start value, 2 linear, 3/4/5 sine up / down / full),
 * and the value of an empty track.
 */
public record GpuAnimationTrack(int[] ends, float[] values, int[] shapes, float rest) {
}
