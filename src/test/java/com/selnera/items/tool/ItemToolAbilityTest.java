package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.handler.ability.ToolAreaAbility;
import com.selnera.handler.ability.ToolHarvestAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.items.ModAbilityToolItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** An ability pickaxe mining a block through the host's breaking flow: vein miner follows the ore, the hammer breaks the box around it. */
class ItemToolAbilityTest {
    @Test
    void veinMinerFollowsTheVeinAndHammerBreaksTheBoxUnlessSneaking() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("tool");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "miner");
            player.setPos(0.5, 64, 0.5);
            level.addFreshEntity(player);

            Block ore = ModOreBlocks.ore_titanium_deepslate.get();
            // The block tags a data pack gives: ore and stone are mined with a pickaxe, dirt is not.
            ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).bindTags(Map.of(BlockTags.MINEABLE_WITH_PICKAXE,
                    List.<Holder<Block>>of(ore.builtInRegistryHolder(), Blocks.STONE.builtInRegistryHolder())));

            ItemToolAbility pick = ModAbilityToolItems.schrabidium_pickaxe.get();
            ItemStack stack = new ItemStack(pick);
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), stack);

            // Vein miner at level 0 reaches 3 blocks: the connected ore within it goes, ore past
            // it, ore not touching the vein and the stone beside it stay.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.VEIN_MINER, 0, ToolHarvestAbility.NONE, 0)), 0);
            BlockPos origin = new BlockPos(10, 60, 10);
            BlockPos[] vein = {origin.offset(1, 0, 0), origin.offset(2, 1, 0), origin.offset(2, 2, 1)};
            BlockPos beyond = origin.offset(3, 3, 1), apart = origin.offset(0, 0, 4), stone = origin.offset(-1, 0, 0);
            for (BlockPos p : List.of(origin, vein[0], vein[1], vein[2], beyond, apart)) level.setBlockAndUpdate(p, ore.defaultBlockState());
            level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
            player.gameMode.destroyBlock(origin);
            for (BlockPos p : vein) assertTrue(level.getBlockState(p).isAir(), "vein block " + p + " was left");
            assertSame(ore, level.getBlockState(beyond).getBlock());
            assertSame(ore, level.getBlockState(apart).getBlock());
            assertSame(Blocks.STONE, level.getBlockState(stone).getBlock());

            // Hammer at level 0: the 3x3x3 box of pickaxe blocks around the mined one, not the
            // dirt in it or the stone outside it; a sneaking player mines one block only.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.AOE, 0, ToolHarvestAbility.NONE, 0)), 0);
            BlockPos centre = new BlockPos(30, 60, 30);
            fill(level, centre, 2, Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(centre.offset(1, 1, 1), Blocks.DIRT.defaultBlockState());
            player.setShiftKeyDown(true);
            player.gameMode.destroyBlock(centre);
            assertSame(Blocks.STONE, level.getBlockState(centre.above()).getBlock(), "the hammer worked while sneaking");
            player.setShiftKeyDown(false);
            level.setBlockAndUpdate(centre, Blocks.STONE.defaultBlockState());
            player.gameMode.destroyBlock(centre);
            int broken = 0;
            for (BlockPos p : BlockPos.betweenClosed(centre.offset(-1, -1, -1), centre.offset(1, 1, 1))) {
                if (level.getBlockState(p).isAir()) broken++;
            }
            assertTrue(broken == 26, "the hammer broke " + broken + " of the 26 stone blocks in the box and the mined one");
            assertSame(Blocks.DIRT, level.getBlockState(centre.offset(1, 1, 1)).getBlock());
            assertSame(Blocks.STONE, level.getBlockState(centre.offset(2, 0, 0)).getBlock());
            assertFalse(level.getBlockState(centre.offset(0, -2, 0)).isAir());
        }

        private static void fill(ServerLevel level, BlockPos centre, int r, BlockState state) {
            for (BlockPos p : BlockPos.betweenClosed(centre.offset(-r, -r, -r), centre.offset(r, r, r))) level.setBlockAndUpdate(p, state);
        }
    }
}
