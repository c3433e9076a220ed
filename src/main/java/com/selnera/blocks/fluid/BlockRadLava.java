/*
 * Radioactive variant of BlockVolcanicLava that adds radiation contamination of 5 to living
 * entities inside it, on top of the superclass's effects. When the superclass calls onSolidify,
 * one roll out of 400 picks a shaded slaked sellafield block or one of several sellafield ores.
 * getBasaltForCheck names slaked sellafield as the block the superclass counts. getReaction
 * converts water, wood, leaves and certain ores it reaches, and returns null for anything else.
 */
package com.selnera.blocks.fluid;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.blocks.ModNuclearBlocks;
import com.selnera.blocks.generic.BlockSellafieldSlaked;
import com.selnera.util.ContaminationUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Radioactive volcanic lava: contaminates entities inside it and cools into slaked
 *  sellafield blocks and ores. */
public class BlockRadLava extends BlockVolcanicLava {

    public BlockRadLava(BlockBehaviour.Properties properties) {
        super(properties, ModWorldFluids.RAD_LAVA);
    }

    @Override
    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Keeping the superclass call preserves the normal volcanic lava contact effects.
        super.onEntityInside(state, level, pos, entity);
        if (!level.isClientSide() && entity instanceof LivingEntity living)
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 5.0);
    }

    // sets the shade property (capped at 9) where the block has one
    private static BlockState shaded(Block block, int shade) {
        // The shade is capped at 9, and blocks without a SHADE property get their plain default
        // state.
        BlockState state = block.defaultBlockState();
        return state.hasProperty(BlockSellafieldSlaked.SHADE)
                ? state.setValue(BlockSellafieldSlaked.SHADE, Math.min(shade, 9)) : state;
    }

    @Override
    protected void onSolidify(ServerLevel level, BlockPos pos, int lavaCount, int basaltCount, RandomSource rand) {
        // Roll 0-1 gives diamond ore (2 in 400), 2 gives emerald ore (1 in 400), 3-19 gives radgem
        // ore only when canMakeGem holds (17 in 400), and everything else becomes slaked
        // sellafield.
        int roll = rand.nextInt(400);
        // Checks the block ten above, not the one directly above.
        BlockState above = level.getBlockState(pos.above(10));
        // Requires the two counts to total exactly 6 with fewer than 3 lava, e.g. 2 lava and 4
        // basalt qualifies but 3 and 3 does not.
        boolean canMakeGem = lavaCount + basaltCount == 6 && lavaCount < 3
                && (above.is(ModFalloutBlocks.sellafield_slaked.get()) || above.is(this));
        // The shade is 5, 6 or 7, so the cap of 9 in shaded never applies here.
        int meta = 5 + rand.nextInt(3); // shades 5-7
        if (roll < 2) {
            level.setBlock(pos, shaded(ModFalloutBlocks.ore_sellafield_diamond.get(), meta), Block.UPDATE_ALL);
        } else if (roll == 2) {
            level.setBlock(pos, shaded(ModFalloutBlocks.ore_sellafield_emerald.get(), meta), Block.UPDATE_ALL);
        } else if (roll < 20 && canMakeGem) {
            level.setBlock(pos, shaded(ModFalloutBlocks.ore_sellafield_radgem.get(), meta), Block.UPDATE_ALL);
        } else {
            level.setBlock(pos, shaded(ModFalloutBlocks.sellafield_slaked.get(), meta), Block.UPDATE_ALL);
        }
    }

    @Override
    protected Block getBasaltForCheck() {
        // slaked sellafield counts as the cooled block
        return ModFalloutBlocks.sellafield_slaked.get();
    }

    @Override
    protected @Nullable BlockState getReaction(Level level, BlockPos pos) {
        // Checks run in order and the first match wins; null means no reaction.
        BlockState state = level.getBlockState(pos);
        // water turns to stone, wood to waste wood, leaves burn, ores turn to sellafield ores
        if (state.liquid() && state.getFluidState().is(FluidTags.WATER))
            return Blocks.STONE.defaultBlockState();
        // Logs and planks become separate waste blocks, and leaves are replaced with fire.
        if (state.is(BlockTags.LOGS))
            return ModFalloutBlocks.waste_log.get().defaultBlockState();
        if (state.is(BlockTags.PLANKS))
            return ModBlocks.waste_planks.get().defaultBlockState();
        if (state.is(BlockTags.LEAVES))
            return Blocks.FIRE.defaultBlockState();
        // Only vanilla diamond ore is listed, so other diamond ore variants return null.
        if (state.is(Blocks.DIAMOND_ORE))
            return ModFalloutBlocks.ore_sellafield_radgem.get().defaultBlockState();
        // uranium ore: 1 in 5 becomes schrabidium ore, the rest scorched uranium ore
        if (state.is(ModNuclearBlocks.ore_uranium.get()) || state.is(ModNuclearBlocks.ore_gneiss_uranium.get())) {
            // Uses the level's random source: 1 in 5 gives schrabidium ore, otherwise scorched
            // uranium ore.
            return level.getRandom().nextInt(5) == 0
                    ? ModFalloutBlocks.ore_sellafield_schrabidium.get().defaultBlockState()
                    : ModFalloutBlocks.ore_sellafield_uranium_scorched.get().defaultBlockState();
        }
        return null;
    }
}
