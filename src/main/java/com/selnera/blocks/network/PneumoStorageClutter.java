/*
 * Pneumatic storage block with a TileEntityPneumoStorageClutter entity. When a player starts
 * breaking it, CrateKeepContents.breakLoose handles the block before the base logic runs.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.generic.CrateKeepContents;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageClutter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class PneumoStorageClutter extends PneumaticStorageBlockBase {

    public PneumoStorageClutter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPneumoStorageClutter(pos, state);
    }

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // breakLoose runs before the parent call, while the block and its entity are still in
        // place in the level.
        CrateKeepContents.breakLoose(level, pos, state, player);
        super.onPlayerWillDestroy(level, pos, state, player);
    }
}
