// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.BlockOutlines, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** Hooks into the outline drawn around the block the player looks at. */
public final class BlockOutlines {
    private static final List<Shape> SHAPES = new CopyOnWriteArrayList<>();
    private static final List<BooleanSupplier> SUPPRESSORS = new CopyOnWriteArrayList<>();

    private BlockOutlines() {}

    /** The outline for a block, or null to keep the block's own. */
    @FunctionalInterface
    public interface Shape {
        @Nullable VoxelShape outline(Level level, BlockPos pos, BlockState state);
    }

    public static void replaceShape(Shape shape) {
        SHAPES.add(shape);
    }

    /** Hides the outline while {@code condition} holds. */
    public static void suppressWhen(BooleanSupplier condition) {
        SUPPRESSORS.add(condition);
    }

    /** The outline to draw for a block: the first replacement, else the block's own; null when hidden. */
    public static @Nullable VoxelShape outline(Level level, BlockPos pos, BlockState state) {
        for (BooleanSupplier suppressor : SUPPRESSORS) if (suppressor.getAsBoolean()) return null;
        for (Shape shape : SHAPES) {
            VoxelShape replaced = shape.outline(level, pos, state);
            if (replaced != null) return replaced;
        }
        return state.getShape(level, pos);
    }
}
