package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Cooled sellafield and the ores that form in it. {@link #SHADE} darkens the tint; ores drop the
 * experience their provider gives when mined.
 */
public class BlockSellafieldSlaked extends Block {

    /** How dark the block is tinted, 0 lightest. */
    public static final IntegerProperty SHADE = IntegerProperty.create("shade", 0, 9);

    private final IntProvider experience;

    public BlockSellafieldSlaked(IntProvider experience, BlockBehaviour.Properties properties) {
        super(properties);
        this.experience = experience;
        registerDefaultState(defaultBlockState().setValue(SHADE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHADE);
    }

    @Override
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        if (!dropExperience) return;
        int xp = experience.sample(level.getRandom());
        if (xp > 0) ExperienceOrb.award(level, pos.getCenter(), xp);
    }
}
