/*
 * World-generation feature that, only when BalanceConfig.enable528BosniaSimulator is on, places
 * one MINE_HE block at the placement origin and then calls deferUntilPlayerNear on its landmine
 * block entity. The block below the origin must be able to support something at the centre of its
 * top face.
 */
package com.selnera.world.feature;

import com.selnera.tileentity.bomb.TileEntityLandmine;
import com.selnera.blocks.ModBlocks;
import com.selnera.config.BalanceConfig;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class BosniaMineFeature extends Feature<NoneFeatureConfiguration>
{
    public static final MapCodec<BosniaMineFeature> CODEC = MapCodec.unit(BosniaMineFeature::new);

    public BosniaMineFeature()
    {
        super(NoneFeatureConfiguration.CODEC);
    }

    public MapCodec<BosniaMineFeature> codec()
    {
        return CODEC;
    }

    @Override
    public boolean place(final FeaturePlaceContext<NoneFeatureConfiguration> context)
    {
        // With the flag off, false is returned before the level is read or written, so the feature
        // changes nothing.
        if (!BalanceConfig.enable528BosniaSimulator) return false;

        final WorldGenLevel level = context.level();
        final BlockPos pos = context.origin();
        // This rejects origins whose block below has no solid centre on its upper face, such as
        // air, so the mine never ends up floating.
        if (!Block.canSupportCenter(level, pos.below(), Direction.UP)) return false;

        // Flag 2 sends the change to clients without updating neighbouring blocks.
        level.setBlock(pos, ModBlocks.MINE_HE.get().defaultBlockState(), 2);
        // The pattern match skips the call if the block entity is absent or of another type; the
        // mine block stays placed and true is still returned.
        if (level.getBlockEntity(pos) instanceof TileEntityLandmine mine) mine.deferUntilPlayerNear();
        return true;
    }
}
