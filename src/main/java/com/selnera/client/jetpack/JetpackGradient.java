/*
 * Maps a position to a color by linear interpolation between keys. Each key holds four channels at
 * indexes 0 to 3 and its position at index 4. Keys must be non-empty and sorted by position.
 * Positions before the first key or after the last get that end's color.
 */
package com.selnera.client.jetpack;

public final class JetpackGradient {

    private final float[][] keys;

    public JetpackGradient(float[]... keys) {
        this.keys = keys;
    }

    public float[] color(float position) {
        if (position <= keys[0][4]) return copyRgb(keys[0]);
        for (int i = 1; i < keys.length; i++) {
            float[] right = keys[i];
            if (position <= right[4]) {
                float[] left = keys[i - 1];
                float span = right[4] - left[4];
                // A zero span (two keys at the same position) takes the right key's color. With
                // keys at 0 and 1, position 0.25 gives t = 0.25.
                float t = span <= 0f ? 1f : (position - left[4]) / span;
                return new float[]{
                    left[0] + (right[0] - left[0]) * t,
                    left[1] + (right[1] - left[1]) * t,
                    left[2] + (right[2] - left[2]) * t,
                    left[3] + (right[3] - left[3]) * t
                };
            }
        }
        return copyRgb(keys[keys.length - 1]);
    }

    private static float[] copyRgb(float[] key) {
        return new float[]{key[0], key[1], key[2], key[3]};
    }
}
