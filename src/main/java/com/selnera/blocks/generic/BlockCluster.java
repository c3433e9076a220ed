/*
 * Drops the block itself under silk touch. Otherwise it drops a fortune-scaled amount of the
 * supplied item, with the roll taken from the level's random source.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/** An ore cluster: it breaks into crystals, more of them with fortune; silk touch keeps it whole. */
public class BlockCluster extends CompatBlock {

    /**
     * Supplies the crystal stack; it is only handed on to OreDrops.roll when drops are computed.
     */
    private final Supplier<ItemStack> drop;

    public BlockCluster(BlockBehaviour.Properties properties, Supplier<ItemStack> drop) {
        super(properties);
        this.drop = drop;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Silk touch returns a single stack of the block itself and skips the fortune roll.
        if (OreDrops.silkTouch(params)) return List.of(new ItemStack(this));
        return OreDrops.roll(OreDrops.fortuneMultiplier(OreDrops.fortune(params), params.getLevel().getRandom()), drop);
    }
}
