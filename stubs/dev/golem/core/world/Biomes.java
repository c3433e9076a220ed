// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Biomes, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Biome keys and changing the biomes of loaded chunks. */
public final class Biomes {
    private Biomes() {}

    /** The biome of a block column, unless the biome there is one to preserve. */
    public record Change(int blockX, int blockZ, Holder<Biome> biome, Predicate<Holder<Biome>> preserve) {}

    public static ResourceKey<Biome> key(String ns, String name) { return ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath(ns, name)); }

    public static Holder<Biome> holder(RegistryAccess registries, ResourceKey<Biome> key) {
        return registries.lookupOrThrow(Registries.BIOME).getOrThrow(key);
    }

    /** Applies the changes through the chunk's whole height; whether any biome changed. */
    public static boolean apply(LevelChunk chunk, List<Change> changes) {
        boolean changed = false;
        for (LevelChunkSection section : chunk.getSections()) {
            for (Change c : changes) {
                int qx = (c.blockX() >> 2) & 3;
                int qz = (c.blockZ() >> 2) & 3;
                for (int qy = 0; qy < 4; qy++) {
                    Holder<Biome> old = section.getNoiseBiome(qx, qy, qz);
                    if (old.equals(c.biome()) || c.preserve().test(old)) continue;
                    section.getBiomes().set(qx, qy, qz, c.biome());
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** Sends the chunk's biomes to the players watching it; the stand-in has no wire. */
    public static void resend(ServerLevel level, LevelChunk chunk) {}

    /** The old grass colour noise: true on about two fifths of the ground, in patches some forty blocks wide. */
    public static boolean legacyGrassColorNoise(double x, double z) {
        double px = x * 0.0225;
        double pz = z * 0.0225;
        int ix = (int) Math.floor(px);
        int iz = (int) Math.floor(pz);
        double fx = smooth(px - ix);
        double fz = smooth(pz - iz);
        double top = lerp(fx, corner(ix, iz), corner(ix + 1, iz));
        double bottom = lerp(fx, corner(ix, iz + 1), corner(ix + 1, iz + 1));
        return lerp(fz, top, bottom) < -0.1;
    }

    private static double corner(int x, int z) {
        long h = (x * 341873128712L + z * 132897987541L + 2345L) * 0x5DEECE66DL;
        h ^= h >>> 29;
        return ((h >>> 11) & 0xFFFF) / 32767.5 - 1.0;
    }

    private static double smooth(double t) { return t * t * (3 - 2 * t); }

    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
