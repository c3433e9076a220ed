package com.selnera.blocks.rail;

import com.selnera.tileentity.BlockEntityRail;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A standard-gauge switch: the line runs on straight or branches off to the right, whichever its
 * core's {@link BlockEntityRail} is switched to. Using any part throws the switch.
 */
public class RailStandardSwitch extends BlockRailNTM {

    public RailStandardSwitch(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 4, 0, 1, 1};
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(core) instanceof BlockEntityRail rail)) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            rail.toggleSwitch();
            level.playSound(null, core, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.5F, rail.isSwitched ? 0.6F : 0.5F);
        }
        return InteractionResult.SUCCESS;
    }
}
