/*
 * Opens a jungle crate with a crowbar. Any other item passes, and the client reports success
 * without changing anything. The server drops gold and sometimes a diamond, then hands the block
 * to LootCrateBlock.finishOpening. The amounts come from a random source that NtmWorldgenFields
 * supplies for this crate's content domain and position, not from the level's own random.
 */
package com.selnera.blocks.generic;

import com.selnera.items.ModItems;
import com.selnera.util.RegistryUtil;
import com.selnera.world.NtmWorldgenFields;
import com.selnera.world.WorldgenHash;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The stone crate of jungle dungeons: a crowbar breaks it open for gold. */
public class BlockJungleCrate extends Block {

    /**
     * Domain identifier for the crate's loot rolls, computed once from the crate_jungle id and
     * passed with the position to pick the random source.
     */
    private static final long CONTENT_DOMAIN = WorldgenHash.identifier(RegistryUtil.id("crate_jungle"));

    public BlockJungleCrate(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.CROWBAR.get())) {
            return InteractionResult.PASS;
        }
        // Drops happen on the server only; the client just reports the use as handled.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        RandomSource random = NtmWorldgenFields.get((ServerLevel) level).random(CONTENT_DOMAIN, pos);
        // 4 to 7 ingots and 8 to 15 nuggets, and one crate in ten holds a diamond.
        popResource(level, pos, new ItemStack(Items.GOLD_INGOT, 4 + random.nextInt(4)));
        // The rolls are taken in a fixed order (ingots, nuggets, diamond), so reordering these
        // lines changes which value each drop gets from the same source.
        popResource(level, pos, new ItemStack(Items.GOLD_NUGGET, 8 + random.nextInt(8)));
        if (random.nextInt(10) == 0) {
            popResource(level, pos, new ItemStack(Items.DIAMOND));
        }
        // Left to LootCrateBlock.finishOpening once the drops are out; this method does not remove
        // the crate itself.
        LootCrateBlock.finishOpening(level, pos);
        return InteractionResult.SUCCESS;
    }
}
