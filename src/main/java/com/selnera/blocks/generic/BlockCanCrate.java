/*
 * A crate of cans opened with a crowbar. On the server it draws five to eight items from
 * CrateContents.canPool, using a random source that the world-generation fields seed from this
 * crate's domain and position, so a given crate always rolls the same loot. It drops a copy of
 * each draw and then hands the block to LootCrateBlock.finishOpening; the client only reports
 * success.
 */
package com.selnera.blocks.generic;

import com.selnera.items.ModItems;
import com.selnera.util.RegistryUtil;
import com.selnera.world.NtmWorldgenFields;
import com.selnera.world.WorldgenHash;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockCanCrate extends Block {

    /**
     * Domain key that separates this crate's random stream from other crate kinds at the same
     * position.
     */
    private static final long CONTENT_DOMAIN = WorldgenHash.identifier(RegistryUtil.id("crate_can"));

    public BlockCanCrate(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        if (!stack.is(ModItems.CROWBAR.get())) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        RandomSource random = NtmWorldgenFields.get((ServerLevel) level).random(CONTENT_DOMAIN, pos);
        List<ItemStack> pool = CrateContents.canPool();
        // nextInt(4) gives 0 to 3, so five to eight draws, and the same pool entry may come up
        // more than once.
        int count = 5 + random.nextInt(4);
        for (int index = 0; index < count; index++) {
            ItemStack selected = pool.get(random.nextInt(pool.size()));
            // Drops a copy so the pool's own stack is left untouched for later openings.
            popResource(level, pos, selected.copy());
        }
        LootCrateBlock.finishOpening(level, pos);
        return InteractionResult.SUCCESS;
    }
}
