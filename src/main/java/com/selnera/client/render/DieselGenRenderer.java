/*
 * Draws the diesel generator from an OBJ model. setup declares a joint, centred in the block and
 * turned by the state's yaw, that holds a fixed generator part and an engine part. extract fills
 * the yaw and the two engine offsets each frame from the block's facing and the entity's running
 * flag.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.MachineDiesel;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineDiesel;
import com.selnera.util.GameTime;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Block-entity renderer for the diesel generator. */
public class DieselGenRenderer extends GemBER<TileEntityMachineDiesel, DieselGenRenderState> {

  private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/dieselgen.obj"));
  private final Surface surface = Surface.cutout("hbm:textures/models/machines/dieselgen.png");

  /** The engine part sways slightly along X and Z while the generator is running. */
  protected void setup(Gem.Model<DieselGenRenderState> declaration) {
    // Translating by half a block before the yaw angle makes the model turn about the block's
    // centre instead of its corner.
    Gem.Part<DieselGenRenderState> machine = declaration.offScreen().viewDistance(256)
        .joint()
        .translate(0.5f, 0f, 0.5f)
        .angle(Gem.Axes.Y, s -> s.yaw);
    machine.child(model.part("Generator"), surface);
    machine.child(model.part("Engine"), surface)
        .slide(Gem.Axes.X, s -> s.swingFront)
        .slide(Gem.Axes.Z, s -> s.swingSide);
  }

  @Override
  public DieselGenRenderState createRenderState() {
    return new DieselGenRenderState();
  }

  @Override
  public void extract(TileEntityMachineDiesel be, DieselGenRenderState state, float partialTicks, Vec3 cameraPosition) {
    BlockState bs = be.getBlockState();
    // Blocks without the FACING property fall back to NORTH, which gives a yaw of 180.
    Direction facing = bs.hasProperty(MachineDiesel.FACING) ? bs.getValue(MachineDiesel.FACING) : Direction.NORTH;
    state.yaw = switch (facing) {
      case NORTH -> 180f;
      case EAST -> 90f;
      case WEST -> 270f;
      // SOUTH and the vertical directions all give 0.
      default -> 0f;
    };
    state.running = be.showsRunning();
    // The amplitude is 0.005. The front sway repeats every 2π·25 ≈ 157 units of GameTime.now() and
    // the side sway every ≈ 314, so the two drift out of step. Both are 0 when the generator is
    // not running, so the engine rests in place.
    state.swingFront = state.running ? (float) (Math.sin(GameTime.now() / 25.0) * 0.005) : 0f;
    state.swingSide = state.running ? (float) (Math.sin(GameTime.now() / 50.0) * 0.005) : 0f;
  }
}
