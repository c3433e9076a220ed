/*
 * Declares the electrolyser as a multiblock machine block whose core block entity is a
 * TileEntityMachineElectrolyser. Its capabilities come from the MachineCaps set built in caps.
 * Item access from any position of the structure is resolved by looking up the core entity through
 * MultiblockSurface. A right-click handled at the core opens the machine's selected menu on the
 * server.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class ElectrolyserBlock extends BlockMultiblockMachine implements TickingEntityBlock, CapabilityBlock,
    IEnergyConnectorBlock, IFluidConnectorBlockMK2, WorldlyContainerHolder {

  public ElectrolyserBlock(BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  public MachineCaps caps() {
    // Each chained call adds one capability kind to the set built for the MACHINE_ELECTROLYSER
    // block entity type, so dropping a call removes that kind from what this block declares.
    return MachineCaps.of(ModBlockEntities.MACHINE_ELECTROLYSER).powerIn().fluidIn().fluidOut().items()
        .itemsAtCells().fe();
  }

  @Override
  public int[] getDimensions() {
    return new int[] {4, 0, 2, 3, 6, 5};
  }

  @Override
  public int getOffset() {
    return 3;
  }

  // Hoppers and pipes on any part of the structure reach the core's inventory.
  @Override
  public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
    // Yields null when the core entity is absent or is not a WorldlyContainer, so such positions
    // expose no inventory.
    return MultiblockSurface.coreEntity(level, pos) instanceof WorldlyContainer container ? container : null;
  }

  @Override
  protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
    return new TileEntityMachineElectrolyser(pos, state);
  }

  @Override
  protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core,
      Player player, BlockHitResult hit) {
    // Only the server opens the menu, and a sneaking player opens nothing.
    if (!level.isClientSide() && !player.isShiftKeyDown()) {
      if (level.getBlockEntity(core) instanceof TileEntityMachineElectrolyser machine) {
        // Which menu opens is decided by the machine through selectedMenu; this block only passes
        // the player and the entity.
        machine.selectedMenu().open(player, machine);
      }
    }
    // SUCCESS is returned on both sides, even when no menu opened, so the click counts as handled
    // either way.
    return InteractionResult.SUCCESS;
  }
}
