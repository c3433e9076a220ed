/*
 * Specialises the deuterium extractor with fixed constructor values and an eight-port layout
 * around a 2x2 footprint oriented by the block's facing. Ticking is handed unchanged to the
 * extractor; only the port geometry and the default name differ.
 */
package com.selnera.tileentity.machine;

import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityDeuteriumTower extends TileEntityDeuteriumExtractor {

  public TileEntityDeuteriumTower(BlockPos pos, BlockState state) {
    this(ModBlockEntities.MACHINE_DEUTERIUM_TOWER.get(), pos, state);
  }

  /**
   * Lets subclasses supply their own block entity type while passing the extractor the same three
   * numeric settings.
   */
  protected TileEntityDeuteriumTower(
      BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state, 50_000, 5_000, 100_000L);
  }

  public static void serverTick(
      Level level,
      BlockPos pos,
      BlockState state,
      TileEntityDeuteriumTower blockEntity) {
    TileEntityDeuteriumExtractor.serverTick(level, pos, state, blockEntity);
  }

  @Override
  public TilePort.PortDef[] getPorts() {
    if (cachedPorts == null) {
      ForgeDirection dir = MachineCore.facing(getBlockState());
      // rot is dir turned about the DOWN axis; with dir it spans the footprint's four cells: the
      // origin, one step against dir, one step along rot, and both steps combined.
      ForgeDirection rot = dir.getRotation(ForgeDirection.DOWN);
      int x = worldPosition.getX();
      int y = worldPosition.getY();
      int z = worldPosition.getZ();

      // Each of the four cells gets two ports, one on each side that faces away from the other
      // cells; for example, port(x, y, z, dir) puts the origin cell's front port one block along
      // dir, at (x + dir.offsetX, y, z + dir.offsetZ).
      cachedPorts =
          new TilePort.PortDef[] {
            port(x - dir.offsetX, y, z - dir.offsetZ, dir.getOpposite()),
            port(x - dir.offsetX, y, z - dir.offsetZ, rot.getOpposite()),
            port(x - dir.offsetX + rot.offsetX, y, z - dir.offsetZ + rot.offsetZ, dir.getOpposite()),
            port(x - dir.offsetX + rot.offsetX, y, z - dir.offsetZ + rot.offsetZ, rot),
            port(x, y, z, rot.getOpposite()),
            port(x, y, z, dir),
            port(x + rot.offsetX, y, z + rot.offsetZ, dir),
            port(x + rot.offsetX, y, z + rot.offsetZ, rot)
          };
    }
    return cachedPorts;
  }

  @Override
  public String getDefaultName() {
    return "block.hbm.machine_deuterium_tower";
  }

  /** The port on the outward side {@code out} of the machine cell at (x, y, z). */
  private static TilePort.PortDef port(int x, int y, int z, ForgeDirection out) {
    // Steps one block out of the cell along out while keeping y, so every port sits at the
    // machine's own height beside the footprint.
    return TilePort.PortDef.make(x + out.offsetX, y, z + out.offsetZ, out);
  }
}
