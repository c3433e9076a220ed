// Stand-in for Flywheel: dev.engine_room.flywheel.lib.model.baked.BlockModelBuilder, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.model.baked;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.model.SimpleModel;

import java.util.List;

import net.minecraft.client.renderer.block.MovingBlockRenderState;

/** Bakes block models into instanceable models. */
public final class BlockModelBuilder {
    private BlockModelBuilder() {
    }

    /**
     * The model of a moving block. This stand-in has no block model baker and draws nothing, so the
     * model it gives holds no meshes.
     */
    public static Model buildMovingBlock(MovingBlockRenderState state) {
        return new SimpleModel(List.of());
    }
}
