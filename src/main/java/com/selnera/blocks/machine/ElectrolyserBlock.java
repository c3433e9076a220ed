package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Core block of the electrolyser multiblock; interaction arrives already resolved to the core
 * position, so the block entity is looked up there.
 */
public class ElectrolyserBlock extends MultiblockCoreBlock implements TickingEntityBlock, CapabilityBlock {

  public ElectrolyserBlock(BlockBehaviour.Properties properties) {
    super(properties);
  }

  @Override
  public MachineCaps caps() {
    return MachineCaps.of(ModBlockEntities.ELECTROLYSER).powerIn().fluidIn().fluidOut().items()
        .itemsAtCells().fe();
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new TileEntityMachineElectrolyser(pos, state);
  }

  @Override
  protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core,
      Player player, BlockHitResult hit) {
    // The menu opens only on the server, and sneaking skips it; SUCCESS is still returned on both
    // sides so the client does not fall through to other use handling.
    if (!level.isClientSide() && !player.isShiftKeyDown()) {
      if (level.getBlockEntity(core) instanceof TileEntityMachineElectrolyser machine) {
        machine.selectedMenu().open(player, machine);
      }
    }
    return InteractionResult.SUCCESS;
  }
}
