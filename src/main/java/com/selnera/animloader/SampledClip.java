/*
 * Packs a grid of LocalPose samples, one row of frames per track, into flat arrays, and maps a
 * time to two neighbouring frames and a blend fraction. Callers fill a FrameWindow with
 * selectFrames, then pass its lower, upper and fraction to sample for each track.
 */
package com.selnera.animloader;

import org.joml.Matrix4f;

public final class SampledClip {
    public static final int POSE_COMPONENTS = 10;

    private final int durationMillis;
    private final int frameCount;
    private final int trackCount;
    private final float[] poses;
    private final boolean[] hidden;

    public SampledClip(int durationMillis, int frameCount, LocalPose[][] tracks) {
        if (durationMillis <= 0 || frameCount <= 0) {
            throw new IllegalArgumentException("A clip requires positive duration and frame count");
        }
        this.durationMillis = durationMillis;
        this.frameCount = frameCount;
        this.trackCount = tracks.length;
        // multiplyExact throws ArithmeticException for huge track or frame counts instead of
        // allocating a wrapped, too-small array.
        this.poses = new float[Math.multiplyExact(Math.multiplyExact(trackCount, frameCount), POSE_COMPONENTS)];
        this.hidden = new boolean[Math.multiplyExact(trackCount, frameCount)];
        for (int track = 0; track < trackCount; track++) {
            if (tracks[track].length != frameCount) {
                throw new IllegalArgumentException("Inconsistent clip frame count");
            }
            for (int frame = 0; frame < frameCount; frame++) {
                LocalPose pose = tracks[track][frame];
                // In track-major order, the sample index is track * frameCount + frame, and its
                // pose values start at that index times POSE_COMPONENTS.
                int sample = track * frameCount + frame;
                int offset = sample * POSE_COMPONENTS;
                for (int component = 0; component < POSE_COMPONENTS; component++) {
                    poses[offset + component] = pose.getComponent(component);
                }
                hidden[sample] = pose.isHidden();
            }
        }
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public float getComponent(int track, int frame, int component) {
        return poses[(track * frameCount + frame) * POSE_COMPONENTS + component];
    }

    public boolean isHidden(int track, int frame) {
        return hidden[track * frameCount + frame];
    }

    public void sample(int track, int lower, int upper, float fraction, Matrix4f destination) {
        int first = (track * frameCount + lower) * POSE_COMPONENTS;
        int second = (track * frameCount + upper) * POSE_COMPONENTS;
        LocalPose.interpolate(poses, first, poses, second, fraction, destination);
    }

    public void selectFrames(long logicalMillis, long anchorMillis, boolean reverse, FrameWindow destination) {
        // Times before the anchor clamp to 0, and times past the end hold at durationMillis, so
        // nothing loops here. Reverse mirrors the elapsed time.
        long elapsed = Math.clamp(logicalMillis - anchorMillis, 0, durationMillis);
        long directedMillis = reverse ? durationMillis - elapsed : elapsed;
        float normalized = (float) directedMillis / durationMillis;
        // Scaling by frameCount - 1 puts the last frame exactly at the end. With 1000 ms and 5
        // frames, 300 ms gives position 1.2: lower 1, upper 2, fraction 0.2. At 1000 ms, lower and
        // upper are both 4 and the fraction is 0.
        float framePosition = normalized * (frameCount - 1);
        destination.lower = (int) Math.floor(framePosition);
        destination.upper = Math.min(destination.lower + 1, frameCount - 1);
        destination.fraction = framePosition - destination.lower;
    }

    /**
     * Mutable holder that selectFrames overwrites in place.
     */
    public static final class FrameWindow {
        public int lower;
        public int upper;
        public float fraction;
    }
}
