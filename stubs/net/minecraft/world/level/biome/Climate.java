// Stand-in for Minecraft: net.minecraft.world.level.biome.Climate, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.biome;

public class Climate {
    /** Climate values at a point: temperature, humidity, continentalness, erosion, depth, weirdness. */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {}

    @FunctionalInterface
    public interface Sampler {
        TargetPoint sample(int quartX, int quartY, int quartZ);
    }

    public static Sampler empty() { return (x, y, z) -> new TargetPoint(0L, 0L, 0L, 0L, 0L, 0L); }
}
