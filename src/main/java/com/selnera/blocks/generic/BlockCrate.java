package com.selnera.blocks.generic;

import com.selnera.items.ModItems;
import com.selnera.util.RegistryUtil;
import com.selnera.world.NtmWorldgenFields;
import com.selnera.world.WorldgenHash;

import java.util.List;
import java.util.Locale;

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

/**
 * A loot crate opened with a crowbar: it drops a few draws from its pool
 * ({@link CrateContents#poolOf}) and breaks.
 */
public class BlockCrate extends Block {

    /** The crate kinds; each rolls its own pool. */
    public enum Kind {
        SUPPLY, WEAPON, LEAD, METAL, RED;

        final long domain = WorldgenHash.identifier(RegistryUtil.id("crate_" + name().toLowerCase(Locale.ROOT)));
    }

    private final Kind kind;

    public BlockCrate(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.CROWBAR.get())) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Seeded per kind and position, like the other loot crates, so a crate always holds the
        // same loot.
        RandomSource random = NtmWorldgenFields.get((ServerLevel) level).random(kind.domain, pos);
        List<ItemStack> pool = CrateContents.poolOf(this);
        // Three to five independent draws; the pools repeat entries to weight them.
        int count = 3 + random.nextInt(3);
        for (int i = 0; i < count; i++) {
            popResource(level, pos, pool.get(random.nextInt(pool.size())).copy());
        }
        LootCrateBlock.finishOpening(level, pos);
        return InteractionResult.SUCCESS;
    }
}
