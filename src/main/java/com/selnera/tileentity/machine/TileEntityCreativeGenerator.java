/*
 * Acts as an energy provider that always reports a full buffer of MAX and ignores writes to it, so
 * power sent out is never deducted. Each server tick registers the cached ports around the block,
 * updates them, and then provides power, in that order.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityCreativeGenerator extends TileEntityLoadedBase
    implements IEnergyProviderMK2 {

  /**
   * Equals 2^61 - 1; it serves as both stored and maximum power, so the provider always appears
   * full.
   */
  public static final long MAX = 0x1fffffffffffffffL;

  protected TilePort.PortDef[] cachedPorts;

  public TileEntityCreativeGenerator(BlockPos pos, BlockState state) {
    super(ModBlockEntities.CREATIVE_GENERATOR.get(), pos, state);
  }

  /**
   * Computed from the block position on the first call and cached from then on.
   */
  public TilePort.PortDef[] getPorts() {
    if (cachedPorts == null) {
      cachedPorts =
          TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
    }
    return cachedPorts;
  }

  public static void serverTick(
      Level level,
      BlockPos pos,
      BlockState state,
      TileEntityCreativeGenerator blockEntity) {
    blockEntity.setupPowerPorts(blockEntity.getPorts());
    blockEntity.updateAllPorts();
    blockEntity.providePower();
  }

  @Override
  public long getPower() {
    return MAX;
  }

  @Override
  public void setPower(long power) {
    // No-op: creative generator has infinite power
  }

  @Override
  public long getMaxPower() {
    return MAX;
  }

  @Override
  public long getProviderSpeed() {
    // Constant rate of 100,000,000 per call.
    return 100_000_000L;
  }

  @Override
  public boolean isLoaded() {
    return !this.isRemoved();
  }
}
