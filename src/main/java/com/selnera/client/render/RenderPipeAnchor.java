/*
 * Renders any pipe-anchor block entity with one model chosen by name, turned to the block's
 * FACING. The constructor builds both the model and texture paths from the name. setup declares
 * the whole model as one part, posed from the state's facing and centred in the block. extract
 * only copies the facing out of the block state.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.BasePipeAnchor;
import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A pipe anchor, its bracket standing out of the face it is fixed to; the name picks the variant. */
public final class RenderPipeAnchor<T extends BlockEntity> extends GemBER<T, RenderPipeAnchor.State> {

    private final WavefrontObj model;
    private final Surface surface;

    public static final class State extends CompatRenderState {
        Direction facing = Direction.UP;
    }

    /**
     * The name picks both files: "x" loads models/network/x.obj and textures/models/network/x.png.
     */
    public RenderPipeAnchor(String name) {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/network/" + name + ".obj"));
        this.surface = Surface.cutout("hbm:textures/models/network/" + name + ".png");
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The whole model is one part posed from the facing, so every anchor built from this class
        // shares one layout.
        declaration.part(model.all(), surface).pose(s -> DirectionPoses.upTo(s.facing)).translate(0.5F, 0F, 0.5F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // Falls back to UP, the same default as the state field, when the block has no FACING
        // property.
        state.facing = block.hasProperty(BasePipeAnchor.FACING) ? block.getValue(BasePipeAnchor.FACING) : Direction.UP;
    }
}
