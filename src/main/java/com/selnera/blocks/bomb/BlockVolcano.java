package com.selnera.blocks.bomb;

import com.selnera.blocks.ModFluidNetBlocks;

import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A volcano core: it pours volcanic lava out of its sides and top. A growing core climbs as it
 * pours, a smoldering one only steams, an extinguishing one cools into basalt in time.
 */
public class BlockVolcano extends Block {

    public enum Mode {
        STATIC("volcano_core"),
        GROWING("volcano_core_growing"),
        SMOLDERING("volcano_core_smoldering"),
        EXTINGUISHING("volcano_core_extinguishing");

        private final String id;

        Mode(String id) {
            this.id = id;
        }

        /** The registry name of the core of this mode, radioactive or not. */
        public String id(boolean radioactive) {
            return radioactive ? id.replace("volcano_", "volcano_rad_") : id;
        }
    }

    public final Mode mode;
    public final boolean radioactive;

    public BlockVolcano(BlockBehaviour.Properties properties, Mode mode, boolean radioactive) {
        super(properties);
        this.mode = mode;
        this.radioactive = radioactive;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        switch (mode) {
            case SMOLDERING -> {
                return;
            }
            case EXTINGUISHING -> {
                if (random.nextInt(8) == 0) level.setBlock(pos, Blocks.BASALT.defaultBlockState(), Block.UPDATE_ALL);
                return;
            }
            default -> {
            }
        }
        BlockState lava = ModFluidNetBlocks.volcanic_lava_block.get().defaultBlockState();
        Direction side = random.nextInt(3) == 0 ? Direction.UP : Direction.from2DDataValue(random.nextInt(4));
        BlockPos out = pos.relative(side);
        if (level.getBlockState(out).canBeReplaced()) level.setBlock(out, lava, Block.UPDATE_ALL);
        // A growing core rises through the lava it poured above itself.
        if (mode == Mode.GROWING && random.nextInt(4) == 0 && level.getBlockState(pos.above()).canBeReplaced()
                && pos.getY() < level.getMaxY() - 1) {
            level.setBlock(pos.above(), state, Block.UPDATE_ALL);
            level.setBlock(pos, lava, Block.UPDATE_ALL);
        }
    }

    /** The item of a volcano core; its tooltip names the mode. */
    public static class VolcanoItem extends CompatBlockItem {
        private final Mode mode;

        public VolcanoItem(Block block, Item.Properties properties, Mode mode) {
            super(block, properties);
            this.mode = mode;
        }

        @Override
        protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.translatable("desc.volcano." + mode.name().toLowerCase()).withStyle(ChatFormatting.GOLD));
        }
    }
}
