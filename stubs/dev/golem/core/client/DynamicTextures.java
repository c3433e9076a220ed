// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.DynamicTextures, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

/** Textures made from pixels at run time, by id. */
public final class DynamicTextures {
    private record Texture(int width, int height, int[] argb) {}

    private static final Map<Identifier, Texture> TEXTURES = new ConcurrentHashMap<>();

    private DynamicTextures() {}

    /** A width x height texture of ARGB pixels, row by row. */
    public static void register(Identifier id, int width, int height, int[] argb) {
        if (argb.length != width * height) throw new IllegalArgumentException(id + ": " + argb.length + " pixels for " + width + "x" + height);
        TEXTURES.put(id, new Texture(width, height, argb.clone()));
    }
}
