/*
 * Breaks blocks with a mese pickaxe through the player's game mode, in three scenes set up at
 * separate positions. Before each scene, the pickaxe's presets are replaced with a single preset.
 * With no area ability, mining one titanium ore must clear only that block and drop the ore at it.
 * With the vein miner, the two ores joined to the mined one must also go. With the explosion
 * ability at level 3, some block next to the mined one must turn to air.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.handler.ability.ToolAreaAbility;
import com.selnera.handler.ability.ToolHarvestAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.items.ModAbilityToolItems;

import dev.golem.core.dejson.Data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player breaks blocks with an ability pickaxe through the host's breaking flow: the mined block drops, the vein miner and the blast run. */
class AbilityToolBreakingTest {
    @Test
    void theMinedBlockDropsTheVeinMinerTakesTheVeinAndTheBlastBreaksAroundIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("breaking");
            // The ores' pickaxe tag comes with the mod's generated pack.
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "miner");
            player.setPos(0.5, 64, 0.5);
            level.addFreshEntity(player);
            ItemToolAbility pick = ModAbilityToolItems.mese_pickaxe.get();
            ItemStack stack = new ItemStack(pick);
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), stack);

            // Without an area ability only the ore goes, dropping itself where it stood.
            Block ore = ModOreBlocks.ore_titanium_deepslate.get();
            // Each scene sets a one-entry preset list on the same stack, so nothing set for an
            // earlier scene carries over.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.NONE, 0, ToolHarvestAbility.NONE, 0)), 0);
            BlockPos single = new BlockPos(10, 60, 10);
            level.setBlockAndUpdate(single, ore.defaultBlockState());
            // The ore above touches the mined one; it has to survive, which shows the break did
            // not spread.
            level.setBlockAndUpdate(single.above(), ore.defaultBlockState());
            // destroyBlock returns true only when the break went through.
            assertTrue(player.gameMode.destroyBlock(single));
            assertTrue(level.getBlockState(single).isAir());
            assertSame(ore, level.getBlockState(single.above()).getBlock());
            assertTrue(dropped(level, single, ore), "the mined ore dropped nothing");

            // The vein miner breaks the rest of the vein the mined ore lies in.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.VEIN_MINER, 0, ToolHarvestAbility.NONE, 0)), 0);
            BlockPos vein = new BlockPos(50, 60, 50);
            // Each ore shares a face with the one before it, east and then up, so the three form
            // one connected vein.
            for (BlockPos p : List.of(vein, vein.east(), vein.east().above())) level.setBlockAndUpdate(p, ore.defaultBlockState());
            assertTrue(player.gameMode.destroyBlock(vein));
            assertTrue(level.getBlockState(vein.east()).isAir() && level.getBlockState(vein.east().above()).isAir(), "the vein miner left the vein");

            // The explosion ability blows up the stone around the mined block.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.EXPLOSION, 3, ToolHarvestAbility.NONE, 0)), 0);
            // The stone fills a 7x7x7 cube, from -3 to +3 on each axis, so the blast meets stone
            // on every side.
            BlockPos centre = new BlockPos(30, 60, 30);
            for (BlockPos p : BlockPos.betweenClosed(centre.offset(-3, -3, -3), centre.offset(3, 3, 3)))
                level.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
            assertTrue(player.gameMode.destroyBlock(centre));
            int blown = 0;
            // Only the 26 neighbours one block away are counted, and the centre is skipped because
            // destroyBlock cleared it; a single air block is enough.
            for (BlockPos p : BlockPos.betweenClosed(centre.offset(-1, -1, -1), centre.offset(1, 1, 1)))
                if (!p.equals(centre) && level.getBlockState(p).isAir()) blown++;
            assertTrue(blown > 0, "the blast broke nothing around the mined block");
        }

        /**
         * The item entity must stand in the mined block's own cell, so a drop that has moved out
         * of that cell does not count.
         */
        private static boolean dropped(ServerLevel level, BlockPos pos, Block block) {
            for (var entity : level.getAllEntities())
                if (entity instanceof ItemEntity item && item.getItem().is(block.asItem()) && item.blockPosition().equals(pos)) return true;
            return false;
        }
    }
}
