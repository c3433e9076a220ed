/*
 * Starts a test server and sets a foundry mold block at (0, 64, 0), whose block entity is a
 * casting base. One player then acts on the block through the server game mode's useItemOn, three
 * times in a set order. First the player uses two ingot molds, then an empty hand after a full
 * neodymium pour has cooled, then a screwdriver. Slot 0 of the block entity is checked for the
 * mold and slot 1 for the cast item. The player's hand or inventory is checked after each step.
 * The pour comes after the mold is in, and the ingot is taken out before the mold is unscrewed.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.inventory.material.Mats;
import com.selnera.items.ModToolItems;
import com.selnera.items.machine.ModMoldItems;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityFoundryCastingBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player puts a mold into a foundry mold, takes out the ingot cast in it and takes the mold out with a screwdriver. */
class FoundryCastingTest {
    @Test
    void playerPutsAMoldInTakesTheIngotAndScrewsTheMoldOut() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-foundry");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "caster");
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.foundry_mold.get().defaultBlockState());
            TileEntityFoundryCastingBase mold = assertInstanceOf(TileEntityFoundryCastingBase.class, level.getBlockEntity(pos));

            // Two molds are held so that, when one goes in, the same stack should drop to a count
            // of 1. The next check reads that count.
            ItemStack molds = new ItemStack(ModMoldItems.mold_ingot.get(), 2);
            use(level, player, molds, pos);
            assertEquals(ModMoldItems.mold_ingot.get(), mold.getItem(0).getItem(), "the player's mold did not go in");
            assertEquals(1, molds.getCount(), "the mold was not taken from the player's hand");

            // The pour is neodymium in an amount equal to the mold's getCapacity(), arriving from
            // (0.5, 65, 0.5) along UP.
            mold.pour(level, pos, 0.5, 65, 0.5, ForgeDirection.UP, new Mats.MaterialStack(Mats.MAT_NEODYMIUM, mold.getCapacity()));
            // The loop runs from 0 through COOLING_TIME inclusive, which is COOLING_TIME + 1 level
            // ticks. The time-left supplier always answers true.
            for (int tick = 0; tick <= TileEntityFoundryCastingBase.COOLING_TIME; tick++) level.tick(() -> true);
            // The cast item is read before the emptiness check, so the later inventory check can
            // look for that same item.
            Item ingot = mold.getItem(1).getItem();
            assertTrue(!mold.getItem(1).isEmpty(), "no ingot was cast");

            // An empty hand is the use that should lift the ingot out of slot 1.
            use(level, player, ItemStack.EMPTY, pos);
            assertTrue(mold.getItem(1).isEmpty() && player.getInventory().contains(new ItemStack(ingot)), "the player did not take the ingot out");

            // A screwdriver is the use that should lift the mold out of slot 0 and hand it back to
            // the player.
            use(level, player, new ItemStack(ModToolItems.screwdriver.get()), pos);
            assertTrue(mold.getItem(0).isEmpty(), "the screwdriver did not take the mold out");
            assertTrue(player.getInventory().contains(new ItemStack(ModMoldItems.mold_ingot.get())), "the mold did not go back to the player");
        }

        /** A right click with the stack in hand, through the host's use. */
        private static void use(ServerLevel level, ServerPlayer player, ItemStack stack, BlockPos pos) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // Unlike a bare item useOn, this goes through the player's game mode. The block's own
            // use handling is reached that way too, which the empty-hand step relies on.
            player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
