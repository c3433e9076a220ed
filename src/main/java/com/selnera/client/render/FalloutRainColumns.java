package com.selnera.client.render;

import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The sheets of fallout rain around the camera, worked out once a frame in the manner of vanilla weather: for every
 * column within {@value #RADIUS} blocks of the camera, one vertical quad turned across the line of sight, running from
 * the ground (or {@value #RADIUS} below the camera) to {@value #RADIUS} above it. The texture scrolls down with time,
 * offset per column so the sheets do not move in step; nearer sheets are more opaque. Coordinates are relative to the
 * rain entity's position so instanced and immediate renderers can both place them.
 */
public final class FalloutRainColumns {

    /** Columns within this horizontal distance of the camera get a sheet. */
    public static final int RADIUS = 10;
    /** Texture repeats per block of height. */
    private static final float V_PER_BLOCK = 0.25F;
    /** Texture scroll, in texture heights per tick. */
    private static final float SCROLL = 0.05F;

    /**
     * The sheets of one frame. Per quad: ten floats in {@code vertices} (min x/y/z, max x/y/z relative to the entity,
     * then u0, v0, u1, v1), an ARGB colour and a packed light.
     */
    public record Frame(double entityX, double entityY, double entityZ, int count, float[] vertices, int[] colors,
            int[] lights) {}

    private FalloutRainColumns() {}

    /** The sheets around {@code camera} for the rain entity at the given position, or null if there are none. */
    public static @Nullable Frame capture(Level level, double entityX, double entityY, double entityZ, Vec3 camera,
            float time) {
        int cx = Mth.floor(camera.x), cy = Mth.floor(camera.y), cz = Mth.floor(camera.z);
        int side = RADIUS * 2 + 1;
        float[] vertices = new float[side * side * 10];
        int[] colors = new int[side * side];
        int[] lights = new int[side * side];
        int count = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dz = -RADIUS; dz <= RADIUS; dz++) {
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                int x = cx + dx, z = cz + dz;
                double ox = x + 0.5D - camera.x, oz = z + 0.5D - camera.z;
                double dist = Math.sqrt(ox * ox + oz * oz);
                if (dist > RADIUS) continue;
                int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                int bottom = Math.max(cy - RADIUS, ground);
                int top = Math.max(cy + RADIUS, ground);
                if (bottom >= top) continue;

                // Half a block either side of the column centre, across the line of sight.
                float nx, nz;
                if (dist < 1.0E-4D) {
                    nx = 0.5F;
                    nz = 0F;
                } else {
                    nx = (float) (oz / dist * 0.5D);
                    nz = (float) (-ox / dist * 0.5D);
                }
                float phase = columnPhase(x, z);
                float v0 = bottom * V_PER_BLOCK - time * SCROLL + phase;
                float v1 = top * V_PER_BLOCK - time * SCROLL + phase;

                int i = count * 10;
                vertices[i] = (float) (x + 0.5D - nx - entityX);
                vertices[i + 1] = (float) (bottom - entityY);
                vertices[i + 2] = (float) (z + 0.5D - nz - entityZ);
                vertices[i + 3] = (float) (x + 0.5D + nx - entityX);
                vertices[i + 4] = (float) (top - entityY);
                vertices[i + 5] = (float) (z + 0.5D + nz - entityZ);
                vertices[i + 6] = 0F;
                vertices[i + 7] = v0;
                vertices[i + 8] = 1F;
                vertices[i + 9] = v1;

                float fade = (float) (1D - dist * dist / (RADIUS * RADIUS)) * 0.5F + 0.5F;
                colors[count] = (int) (fade * 255F) << 24 | 0xFFFFFF;
                cursor.set(x, Math.max(cy, ground), z);
                lights[count] = LightCoordsUtil.pack(level.getBrightness(LightLayer.BLOCK, cursor),
                        level.getBrightness(LightLayer.SKY, cursor));
                count++;
            }
        }
        return count == 0 ? null : new Frame(entityX, entityY, entityZ, count, vertices, colors, lights);
    }

    /** A fixed pseudo-random texture offset of a column, 0..1. */
    private static float columnPhase(int x, int z) {
        int hash = x * 3129871 ^ z * 116129781;
        hash = hash * hash * 42317861 + hash * 11;
        return (hash >>> 16 & 0xFF) / 255F;
    }
}
