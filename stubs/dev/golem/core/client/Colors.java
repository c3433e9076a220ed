// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Colors, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

/** Colours packed into ints. */
public final class Colors {
    private Colors() {}

    /** ARGB from channels 0 to 1. */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) {
        return Math.round(Math.clamp(value, 0.0F, 1.0F) * 255.0F);
    }
}
