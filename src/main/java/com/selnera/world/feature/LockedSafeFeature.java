/*
 * World-generation feature that places a locked safe on a supporting surface, facing a random
 * horizontal direction. The safe block is written first. Its crate block entity is then looked up
 * and given a tiered pick modifier and loot table, a random PIN, and a lock. About three safes in
 * ten also get spiders. Random draws come from the placement context's RandomSource, so they
 * follow the world's generation seed.
 */
package com.selnera.world.feature;

import com.selnera.tileentity.machine.storage.TileEntityCrateBase;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.BlockStorageCrate;
import com.selnera.itempool.ComponentLoot;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class LockedSafeFeature extends Feature<NoneFeatureConfiguration>
{
    public static final MapCodec<LockedSafeFeature> CODEC = MapCodec.unit(LockedSafeFeature::new);

    public LockedSafeFeature()
    {
        super(NoneFeatureConfiguration.CODEC);
    }

    public MapCodec<LockedSafeFeature> codec()
    {
        return CODEC;
    }

    @Override
    public boolean place(final FeaturePlaceContext<NoneFeatureConfiguration> context)
    {
        final WorldGenLevel level = context.level();
        final RandomSource random = context.random();
        final BlockPos pos = context.origin();
        if (!Block.canSupportCenter(level, pos.below(), Direction.UP)) return false;

        final BlockState state = ModBlocks.SAFE.get().defaultBlockState()
                .setValue(BlockStorageCrate.FACING, Direction.from3DDataValue(random.nextInt(4) + 2));
        level.setBlock(pos, state, 2);

        // If the block entity is missing or not a crate, the safe block stays in the world
        // unlocked and without loot, and false is returned.
        if (!(level.getBlockEntity(pos) instanceof TileEntityCrateBase safe)) return false;

        final ComponentLoot loot;
        // Tier weights out of 10 are 4 rusty, 3 standard, 2 reinforced and 1 unbreakable; for
        // example, a roll of 8 picks reinforced with pick modifier 0.02, and only a roll of 9
        // gives 0.0.
        switch (random.nextInt(10))
        {
        case 0, 1, 2, 3 -> { safe.setPickModifier(1.0); loot = ComponentLoot.VAULT_RUSTY_3_6_UNSCALED; }
        case 4, 5, 6    -> { safe.setPickModifier(0.1); loot = ComponentLoot.VAULT_STANDARD_2_4_UNSCALED; }
        case 7, 8       -> { safe.setPickModifier(0.02); loot = ComponentLoot.VAULT_REINFORCED_1_3_UNSCALED; }
        default         -> { safe.setPickModifier(0.0); loot = ComponentLoot.VAULT_UNBREAKABLE_1_2_UNSCALED; }
        }
        // A fresh nextLong is drawn as the loot seed for the chosen table.
        safe.setLootTable(loot.table(), random.nextLong());

        // nextInt(999) + 1 gives a PIN from 1 to 999 and never 0.
        safe.setPinCode(random.nextInt(999) + 1);
        safe.lock();

        // Only rolls 0, 1 and 2 pass, so about 30% of placed safes get spiders.
        if (random.nextInt(10) < 3) safe.fillWithSpiders();
        return true;
    }
}
