package com.selnera.blocks.generic;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Ore in depth rock: as unmineable as the rock, it gives its drop when an explosion breaks it:
 * {@code minDrops} plus up to {@code extraDrops}, times the fortune roll where fortune counts,
 * never more than {@code maxDrops}.
 */
public class BlockDepthOre extends BlockDepth {

    private final int minDrops;
    private final int extraDrops;
    private final int maxDrops;
    private final boolean fortune;
    private final Supplier<ItemStack> drop;

    public BlockDepthOre(BlockBehaviour.Properties properties, int minDrops, int extraDrops, int maxDrops, boolean fortune,
                         Supplier<ItemStack> drop) {
        super(properties);
        this.minDrops = minDrops;
        this.extraDrops = extraDrops;
        this.maxDrops = maxDrops;
        this.fortune = fortune;
        this.drop = drop;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        RandomSource rand = params.getLevel().getRandom();
        int count = minDrops + (extraDrops > 0 ? rand.nextInt(extraDrops + 1) : 0);
        if (fortune) count *= OreDrops.fortuneMultiplier(OreDrops.fortune(params), rand);
        return OreDrops.roll(Math.min(count, maxDrops), drop);
    }
}
