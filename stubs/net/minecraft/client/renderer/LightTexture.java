// Stand-in for Minecraft: net.minecraft.client.renderer.LightTexture, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
    public static final int FULL_SKY = 0xF00000;
    public static final int FULL_BLOCK = 0xF0;

    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }

    public static int block(int packed) {
        return packed >>> 4 & 15;
    }

    public static int sky(int packed) {
        return packed >>> 20 & 15;
    }

    public static int lightCoordsWithEmission(int packed, int emission) {
        if (emission == 0) return packed;
        // Raises only block light to the emission; Minecraft raises sky light to it as well.
        return pack(Math.max(block(packed), emission), sky(packed));
    }
}
