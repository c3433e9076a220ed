// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Disguises, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import dev.golem.core.render.gem.Geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/**
 * How blocks look in the chunk mesh when their look depends on more than their state: another
 * block they pass for, overlays, or meshes built from their surroundings.
 */
public final class Disguises {
    private static final Map<Supplier<? extends Block>, Look> LOOKS = new ConcurrentHashMap<>();

    private Disguises() {}

    public static void register(Supplier<? extends Block> block, Look look) {
        LOOKS.put(block, look);
    }

    /** The look registered for the block, or null. */
    public static @Nullable Look of(Block block) {
        for (Map.Entry<Supplier<? extends Block>, Look> e : LOOKS.entrySet()) if (e.getKey().get() == block) return e.getValue();
        return null;
    }

    public interface Look {
        /** The block drawn in this one's place, or null to draw this one. */
        default @Nullable BlockState disguise(BlockGetter level, BlockPos pos, BlockState state) {
            return null;
        }

        /** Sprites drawn over the faces. */
        default void overlays(BlockGetter level, BlockPos pos, BlockState state, Overlays out) {}

        /** What the mesh depends on; equal keys share one mesh. Null draws the block's own model. */
        default @Nullable Object meshKey(BlockGetter level, BlockPos pos, BlockState state) {
            return null;
        }

        /** Builds the mesh for a key from {@link #meshKey}. */
        default void mesh(Object key, Meshes out) {}

        default boolean ambientOcclusion() {
            return true;
        }
    }

    /** The parts of a built mesh: geometry in block units, its sprite, tint index and transform. */
    public static final class Meshes {
        public record Part(Geometry geometry, String sprite, int tint, Matrix4fc transform) {}

        private final List<Part> parts = new ArrayList<>();

        public void add(Geometry geometry, String sprite, int tint) {
            add(geometry, sprite, tint, new Matrix4f());
        }

        public void add(Geometry geometry, String sprite, int tint, Matrix4fc transform) {
            parts.add(new Part(geometry, sprite, tint, transform));
        }

        public List<Part> parts() {
            return parts;
        }
    }

    /** Sprites drawn over faces of the block, with a tint index (-1 for none). */
    public static final class Overlays {
        public record Face(Direction side, String sprite, int tint) {}

        private final List<Face> faces = new ArrayList<>();

        public void face(Direction side, String sprite, int tint) {
            faces.add(new Face(side, sprite, tint));
        }

        public List<Face> faces() {
            return faces;
        }
    }
}
