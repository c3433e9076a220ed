/*
 * Places a steel barrel on stone, gives it 9000 water and sets it to send mode. It then breaks the
 * barrel as a player would and places the single dropped item back on the floor. The break runs
 * the block's playerWillDestroy hook before destroyBlock with drops. The checks on the placed
 * barrel show that the fluid type, the fill and the mode travelled inside the item. The test
 * method only launches NeoForge, and Probe.main does the work in the launch's class loader.
 */
package com.selnera.tileentity.machine.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.inventory.fluid.Fluids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A fluid barrel broken and placed again, run in a NeoForge launch. */
class BarrelDropTest {
    @Test
    void brokenBarrelKeepsItsFluidInItsItem() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-barrel");
            ServerLevel level = server.overworld();
            // The player is created directly and never joins the player list; it serves only as
            // the breaker and the placer.
            ServerPlayer player = new ServerPlayer(server, level, "mover");
            BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos, ModFluidNetBlocks.barrel_steel.get().defaultBlockState());
            TileEntityBarrel barrel = (TileEntityBarrel) level.getBlockEntity(pos);
            barrel.tank.setTankType(Fluids.WATER);
            barrel.tank.setFill(9000);
            // The mode is set so the last assertion can check that it came back with the placed
            // barrel.
            barrel.mode = TileEntityBarrel.MODE_SEND;

            // A player's break: the block's own hook first, then the removal with its drops.
            BlockState state = level.getBlockState(pos);
            // The hook runs first, as in a player's break, so anything the block does there
            // happens before destroyBlock spawns the drops.
            state.getBlock().playerWillDestroy(level, pos, state, player);
            level.destroyBlock(pos, true, player);
            List<ItemStack> drops = new ArrayList<>();
            // Drops are found by scanning every live item entity in the level, so a count of one
            // also proves nothing else fell.
            for (Entity e : level.getAllEntities()) {
                if (e instanceof ItemEntity item && !item.isRemoved()) drops.add(item.getItem());
            }
            // Exactly one drop means the water went into the barrel item and was not lost or
            // spilled.
            assertEquals(1, drops.size(), "drops: " + drops);
            ItemStack dropped = drops.get(0);
            assertTrue(dropped.is(ModFluidNetBlocks.barrel_steel.get().asItem()), "no barrel in " + drops);

            // Placed again (sneaking, so the barrel below is not opened instead), it holds the fluid again.
            player.setItemInHand(InteractionHand.MAIN_HAND, dropped);
            // Sneaking makes the use place the held barrel instead of interacting with the block
            // that was clicked.
            player.setShiftKeyDown(true);
            // Using the item on the floor's top face puts the barrel back at pos, which is where
            // the block entity is read from next.
            dropped.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            TileEntityBarrel placed = (TileEntityBarrel) level.getBlockEntity(pos);
            assertSame(Fluids.WATER, placed.tank.getTankType());
            assertEquals(9000, placed.tank.getFill());
            assertEquals(TileEntityBarrel.MODE_SEND, placed.mode);
        }
    }
}
