/*
 * Acts as a fluid sender whose single tank is refilled to full capacity on every server tick, so
 * fluid drawn out through its ports is restored before the next transfer. Ports are derived once
 * from the block position and cached. Each tick refills the tank, registers those ports and then
 * runs the port update, in that order.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.NonNull;

public class TileEntityCreativeFluidSource extends TileEntityLoadedBase
    implements IFluidStandardSenderMK2 {

  public static final int CAPACITY = 1_000_000;

  /**
   * Starts as water with a capacity of one million units; the constructor fills it and each tick
   * resets it, so any draining lasts only until the next tick.
   */
  private final FluidTankNTM tank = new FluidTankNTM(Fluids.WATER, CAPACITY);

  protected TilePort.PortDef[] cachedPorts;

  public TileEntityCreativeFluidSource(BlockPos pos, BlockState state) {
    super(ModBlockEntities.CREATIVE_FLUID_SOURCE.get(), pos, state);
    tank.setFill(CAPACITY);
  }

  /**
   * Built lazily on the first call and reused afterwards; the block position does not change, so
   * the set only needs computing once.
   */
  public TilePort.PortDef[] getPorts() {
    if (cachedPorts == null) {
      cachedPorts =
          TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
    }
    return cachedPorts;
  }

  public static void serverTick(
      Level level, BlockPos pos, BlockState state, TileEntityCreativeFluidSource blockEntity) {
    // Refilling before the port calls means the full amount is on offer during this tick's
    // transfer.
    blockEntity.tank.setFill(CAPACITY);
    blockEntity.setupFluidPorts(blockEntity.getPorts());
    blockEntity.updatePortFIFO();
  }

  @Override
  public void useUpFluid(FluidType type, int pressure, long extracted) {
    // No-op: creative source has infinite fluid
  }

  @Override
  public FluidTankNTM @NonNull [] getSendingTanks() {
    return new FluidTankNTM[] {tank};
  }

  @Override
  public FluidTankNTM[] getAllTanks() {
    return new FluidTankNTM[] {tank};
  }

  @Override
  public long getProviderSpeed(FluidType type, int pressure) {
    // Fixed rate of 100,000 per call, whatever fluid type or pressure is asked for.
    return 100_000L;
  }

  @Override
  public boolean isLoaded() {
    return !this.isRemoved();
  }
}
