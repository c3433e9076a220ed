/*
 * Draws the file cabinet in one of several finishes, with two sliding drawers. The constructor
 * builds one cutout surface per CabinetType, indexed by ordinal. setup hangs the body and both
 * drawers on a joint turned by yaw, and each part's skin is chosen per frame from the finish
 * index. extract reads facing and type from the block state and interpolates both drawer extents
 * between ticks.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockDecoContainer;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.storage.TileEntityFileCabinet;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The file cabinet in its finish, its two drawers sliding out as they are opened. */
public final class RenderFileCabinet extends GemBER<TileEntityFileCabinet, RenderFileCabinet.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/file_cabinet.obj"));
    /**
     * Sized to the CabinetType count, so any ordinal taken from the block's TYPE indexes into it.
     */
    private final Surface[] finishes = new Surface[BlockDecoContainer.CabinetType.values().length];

    public RenderFileCabinet() {
        for (BlockDecoContainer.CabinetType type : BlockDecoContainer.CabinetType.values()) {
            // Each texture is named by the type's serialized name, so every CabinetType needs a
            // matching file_cabinet_ texture.
            finishes[type.ordinal()] = Surface.cutout("hbm:textures/models/file_cabinet_" + type.getSerializedName() + ".png");
        }
    }

    public static final class State extends CompatRenderState {
        float yaw;
        int finish;
        float lower, upper;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // Picks the surface per frame from the finish index. finishes[0] given to each child is
        // only the declared default.
        Gem.SurfaceOf<State> skin = s -> finishes[s.finish];
        var cabinet = declaration.joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        cabinet.child(model.part("Cabinet"), finishes[0]).skin(skin);
        // Each drawer slides along Z by half its extent, so an extent of 0.6 moves it out 0.3
        // blocks.
        cabinet.child(model.part("Bottom"), finishes[0]).skin(skin).slide(Gem.Axes.Z, s -> s.lower * 0.5F);
        cabinet.child(model.part("Top"), finishes[0]).skin(skin).slide(Gem.Axes.Z, s -> s.upper * 0.5F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityFileCabinet be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // Without FACING the cabinet is drawn at yaw 0. Without TYPE it falls back to the first
        // finish.
        state.yaw = block.hasProperty(BlockDecoContainer.FACING) ? Facing.yaw(block.getValue(BlockDecoContainer.FACING), 180) : 0F;
        state.finish = block.hasProperty(BlockDecoContainer.TYPE) ? block.getValue(BlockDecoContainer.TYPE).ordinal() : 0;
        // Linear interpolation between ticks. With prevLowerExtent 0.2, lowerExtent 0.6 and
        // partialTicks 0.5, the result is 0.4.
        state.lower = be.prevLowerExtent + (be.lowerExtent - be.prevLowerExtent) * partialTicks;
        state.upper = be.prevUpperExtent + (be.upperExtent - be.prevUpperExtent) * partialTicks;
    }
}
