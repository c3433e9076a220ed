/*
 * Draws the catalytic reformer as one model part, centred on the block in X and Z and turned about
 * Y. setup declares the part once, and its Y angle reads the yaw that extract writes into each
 * render state from the block's facing.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The catalytic reformer: one static model, turned to the block's facing. */
public final class CatalyticReformerRenderer extends GemBER<TileEntityMachineCatalyticReformer, CatalyticReformerRenderState> {
    /**
     * The model and texture are loaded when the renderer is constructed, not per block drawn.
     */
    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/catalytic_reformer.obj"));
    private final Surface surface = Surface.cutoutNoCull("hbm:textures/models/machines/catalytic_reformer.png");

    protected void setup(Gem.Model<CatalyticReformerRenderState> declaration) {
        declaration.offScreen().viewDistance(256)
                .part(model.all(), surface)
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override public CatalyticReformerRenderState createRenderState() { return new CatalyticReformerRenderState(); }

    @Override public void extract(TileEntityMachineCatalyticReformer be, CatalyticReformerRenderState state, float partialTicks, Vec3 cameraPosition) {
    /* Facing from the block state, plus the model's 90 degree offset. */
    BlockState blockState = be.getBlockState();
    int facing = MachineCore.facingOrdinal(blockState, 2);
    // Any facing other than 3, 4 or 5 gets 0, so facing 2 ends at yaw 90 after the offset; facing
    // 5 ends at 360, one full turn.
    float quad = switch (facing) {
      case 4 -> 90f;
      case 5 -> 270f;
      case 3 -> 180f;
      default -> 0f;
    };
    state.yaw = 90f + quad;
  }
}
