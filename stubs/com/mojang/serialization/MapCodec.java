// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.MapCodec, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

public class MapCodec<T> {
    public static class MapCodecCodec<T> {}
}
