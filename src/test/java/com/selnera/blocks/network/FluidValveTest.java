/*
 * Launches the game in the client distribution, and Probe.main runs in the launch's class loader.
 * Probe builds a water line along x at y 64: a sending barrel with 1,000 water, a duct, a counter
 * valve, a duct, and an empty receiving barrel. A player sets the valve's fluid with a fluid
 * identifier item, and then an empty-hand click opens and shuts it. The test checks that water
 * flows, and is counted, only while the valve is open. Finally a redstone block placed above the
 * valve must open it, and removing the block must shut it.
 */
package com.selnera.blocks.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.selnera.tileentity.network.TileEntityFluidCounterValve;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A counter valve in a water line, turned by a player's click and by redstone, counts the water that passes while it is open. */
class FluidValveTest {
    @Test
    void counterValveOpensByClickAndRedstoneAndCountsWhatPasses() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-valve");
            ServerLevel level = server.overworld();
            // The sending barrel at x 0 starts with 1,000 water; the receiver at x 4 starts empty.
            barrel(level, 0, TileEntityBarrel.MODE_SEND, 1_000);
            TileEntityBarrel receiver = barrel(level, 4, TileEntityBarrel.MODE_RECEIVE, 0);
            // Ducts at x 1 and 3 are set to carry water, so they link the barrels to the valve.
            for (int x : new int[] {1, 3}) {
                level.setBlockAndUpdate(new BlockPos(x, 64, 0), ModFluidNetBlocks.fluid_duct_neo.get().defaultBlockState());
                ((TileEntityFluidDuctNT) level.getBlockEntity(new BlockPos(x, 64, 0))).setFluidType(Fluids.WATER);
            }
            BlockPos pos = new BlockPos(2, 64, 0);
            level.setBlockAndUpdate(pos, ModFluidNetBlocks.fluid_counter_valve.get().defaultBlockState());
            TileEntityFluidCounterValve valve = (TileEntityFluidCounterValve) level.getBlockEntity(pos);
            ServerPlayer player = new ServerPlayer(server, level, "plumber");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // Uses a water fluid identifier on the valve; the valve must then report water as its
            // fluid.
            use(level, player, ItemFluidId.make(Fluids.WATER), pos);
            assertEquals(Fluids.WATER, valve.getFluidType(), "the identifier did not set the valve's fluid");

            // One tick with the valve still shut must move nothing into the receiver.
            tick(server, level);
            assertEquals(0, receiver.tank.getFill(), "water passed the shut valve");
            // An empty-hand click toggles the valve, and the valve must report itself open
            // afterwards.
            use(level, player, ItemStack.EMPTY, pos);
            assertTrue(valve.isOpen(), "a click did not open the counter valve");
            tick(server, level);
            // One tick moves all 1,000 water, and the counter records the same 1,000.
            assertEquals(1_000, receiver.tank.getFill(), "no water passed the open valve");
            assertEquals(1_000, valve.getCounter(), "the open valve did not count the water");

            // A second click must shut the valve again. This puts it in a known shut state before
            // redstone is tried.
            use(level, player, ItemStack.EMPTY, pos);
            assertFalse(valve.isOpen(), "a second click did not shut the valve");
            // No tick runs between placing the redstone block and the check, so the valve must
            // react to the neighbour update alone.
            level.setBlockAndUpdate(pos.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            assertTrue(valve.isOpen(), "redstone did not open the valve");
            level.setBlockAndUpdate(pos.above(), Blocks.AIR.defaultBlockState());
            assertFalse(valve.isOpen(), "the valve stayed open once the redstone was gone");
        }

        /**
         * Places a plastic barrel at (x, 64, 0), sets its mode, and fills it with water to the
         * given amount.
         */
        private static TileEntityBarrel barrel(ServerLevel level, int x, int mode, int fill) {
            BlockPos pos = new BlockPos(x, 64, 0);
            level.setBlockAndUpdate(pos, ModFluidNetBlocks.barrel_plastic.get().defaultBlockState());
            TileEntityBarrel barrel = (TileEntityBarrel) level.getBlockEntity(pos);
            barrel.mode = mode;
            barrel.tank.setTankType(Fluids.WATER);
            barrel.tank.setFill(fill);
            return barrel;
        }

        /** The fluid round of a server tick, then the block entities' tick. */
        private static void tick(MinecraftServer server, ServerLevel level) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            // Runs the block entities' tick directly on the level, without a full server tick.
            level.tickBlockEntities();
        }

        /** A right click at {@code pos} with {@code stack} in hand, as the host runs it. */
        private static void use(ServerLevel level, ServerPlayer player, ItemStack stack, BlockPos pos) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Goes through the game mode's useItemOn, so both the held item and the block get
            // their normal part in the click, as they do for a real player.
            player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
