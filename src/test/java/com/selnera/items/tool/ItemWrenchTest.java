/*
 * Checks inside a launched mod environment that two wrench clicks on fluid pipe anchors create a
 * remote link in the level's fluid graph. It also checks that loading both anchors' saved data
 * into a second server's level rebuilds that link. The clicks go through the host's item-use path,
 * and the graph is read through linked. Each anchor is then saved with full metadata and loaded
 * with loadStatic at the same position in a fresh level.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.api.fluidmk2.FluidGraph;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.items.ModMeleeKitItems;
import com.selnera.tileentity.network.TileEntityFluidPipeAnchor;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player's wrench links two fluid pipe anchors in the fluid graph, and the link is made again when the anchors are loaded from their saved data. */
class ItemWrenchTest {
    @Test
    void wrenchLinksTwoAnchorsAndTheLinkSurvivesSaveAndLoad() throws Throwable {
        // Probe is passed by name so the launcher can load it and run its main itself.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        /**
         * A and B lie six blocks apart along x at height 64. A is clicked first, so B is the one
         * that records A as its connection.
         */
        private static final BlockPos A = new BlockPos(0, 64, 0);
        private static final BlockPos B = new BlockPos(6, 64, 0);

        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-wrench");
            ServerLevel level = server.overworld();
            // Both anchors have to be placed before the player joins and clicks them.
            for (BlockPos pos : List.of(A, B)) level.setBlockAndUpdate(pos, ModFluidNetBlocks.pipe_anchor.get().defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "plumber");
            // The player joins through the player list over a new serverbound connection, not just
            // as a constructed entity.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            ItemStack wrench = new ItemStack(ModMeleeKitItems.wrench.get());
            // The order matters: A is clicked before B, and the assertions below depend on that
            // direction.
            use(level, player, wrench, A);
            use(level, player, wrench, B);
            assertTrue(linked(level), "the wrench did not link the two anchors");
            // B's connected list must hold A and nothing else.
            assertEquals(List.of(A), ((TileEntityFluidPipeAnchor) level.getBlockEntity(B)).getConnected());

            // The chunk's part: each anchor saved with its data, then loaded into a fresh level, whose graph starts empty.
            CompoundTag savedA = level.getBlockEntity(A).saveWithFullMetadata(level.registryAccess());
            CompoundTag savedB = level.getBlockEntity(B).saveWithFullMetadata(level.registryAccess());
            // The second server has its own temporary folder, so its level and fluid graph start
            // without the link.
            ServerLevel loaded = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(TestGame.registries()).freeze(),
                    Files.createTempDirectory("hbm-wrench-loaded")).overworld();
            for (BlockPos pos : List.of(A, B)) {
                // The anchor block is placed first, so loadStatic receives the anchor's state at
                // that position. The saved tag is then chosen by whether the position is A.
                loaded.setBlockAndUpdate(pos, ModFluidNetBlocks.pipe_anchor.get().defaultBlockState());
                loaded.setBlockEntity(BlockEntity.loadStatic(pos, loaded.getBlockState(pos), pos.equals(A) ? savedA : savedB, loaded.registryAccess()));
            }
            assertTrue(linked(loaded), "the link did not survive a save and load");
        }

        private static boolean linked(ServerLevel level) {
            // Graph nodes are keyed by the packed long of a position. getNode gives null when A
            // has no node.
            var node = FluidGraph.get(level).getNode(A.asLong());
            // The null check comes first so the other two checks never read a missing node. B must
            // show up among A's remote links.
            return node != null && node.hasRemoteLinks() && node.remoteLinks.contains(B.asLong());
        }

        /** A right click at {@code pos} with {@code stack} in hand, as the host runs it. */
        private static void use(ServerLevel level, ServerPlayer player, ItemStack stack, BlockPos pos) {
            // The stack goes into the main hand first, so the hand and the stack passed to
            // useItemOn agree.
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // The hit aims at the block's centre on its top face and is not inside the block.
            player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
