// Stand-in for Minecraft: net.minecraft.util.ARGB, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** Colours packed as 0xAARRGGBB. */
public final class ARGB {
    private ARGB() {}

    public static int alpha(int color) { return color >>> 24; }

    public static int red(int color) { return color >> 16 & 0xFF; }

    public static int green(int color) { return color >> 8 & 0xFF; }

    public static int blue(int color) { return color & 0xFF; }

    public static int color(int alpha, int red, int green, int blue) { return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF; }

    public static int color(int red, int green, int blue) { return color(255, red, green, blue); }

    public static int color(int alpha, int rgb) { return (alpha & 0xFF) << 24 | rgb & 0xFFFFFF; }

    public static int opaque(int color) { return color | 0xFF000000; }

    public static int transparent(int color) { return color & 0xFFFFFF; }

    public static int as8BitChannel(float value) { return Mth.floor(value * 255.0F); }

    public static float from8BitChannel(int value) { return value / 255.0F; }

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(as8BitChannel(alpha), as8BitChannel(red), as8BitChannel(green), as8BitChannel(blue));
    }

    public static float alphaFloat(int color) { return from8BitChannel(alpha(color)); }

    public static float redFloat(int color) { return from8BitChannel(red(color)); }

    public static float greenFloat(int color) { return from8BitChannel(green(color)); }

    public static float blueFloat(int color) { return from8BitChannel(blue(color)); }

    public static int multiply(int a, int b) {
        return color(alpha(a) * alpha(b) / 255, red(a) * red(b) / 255, green(a) * green(b) / 255, blue(a) * blue(b) / 255);
    }

    public static int lerp(float delta, int from, int to) {
        return color(Mth.lerpInt(delta, alpha(from), alpha(to)), Mth.lerpInt(delta, red(from), red(to)), Mth.lerpInt(delta, green(from), green(to)),
                Mth.lerpInt(delta, blue(from), blue(to)));
    }

    public static int white(float alpha) { return colorFromFloat(alpha, 1.0F, 1.0F, 1.0F); }

    public static int black(float alpha) { return colorFromFloat(alpha, 0.0F, 0.0F, 0.0F); }
}
