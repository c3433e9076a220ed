// Stand-in for Minecraft: net.minecraft.util.LightCoordsUtil, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** Block and sky light (0..15 each) packed as the renderer takes them. */
public final class LightCoordsUtil {
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightCoordsUtil() {}

    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }

    public static int block(int packed) { return packed >>> 4 & 15; }

    public static int sky(int packed) { return packed >>> 20 & 15; }
}
