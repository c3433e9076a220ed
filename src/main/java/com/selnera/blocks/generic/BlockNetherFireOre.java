/*
 * Decides what a nether fire ore block drops when broken. Silk touch returns the block itself;
 * otherwise a fortune-scaled number of rolls each yields fire powder or, less often, phosphorus.
 */
package com.selnera.blocks.generic;

import com.selnera.items.ModFuelItems;
import com.selnera.items.ModItems;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

public class BlockNetherFireOre extends CompatBlock {

    public BlockNetherFireOre(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (OreDrops.silkTouch(params)) return List.of(new ItemStack(this));
        var level = params.getLevel();
        RandomSource rand = level.getRandom();
        // The fortune level from the loot parameters is turned into the number of rolls using the
        // level's random source, and the same source then picks each roll's item.
        int count = OreDrops.fortuneMultiplier(OreDrops.fortune(params), rand);
        // each rolled drop has a 1 in 10 chance to be phosphorus instead of fire powder
        return OreDrops.roll(count, () -> new ItemStack(
                rand.nextInt(10) == 0 ? ModItems.ingot_phosphorus.get() : ModFuelItems.powder_fire.get()));
    }
}
