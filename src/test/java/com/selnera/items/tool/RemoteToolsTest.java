/*
 * Exercises the detonator and the designator through the item stack's use and useOn calls.
 * Sneaking is switched with setShiftKeyDown around the clicks that need it. The detonator part
 * checks three things: an unlinked use does nothing, a sneaking click links without firing, and a
 * later use clears both the charge and the stone east of it. The designator part checks that a
 * click stores the clicked x and z, and that a sneaking click leaves the stored target unchanged.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModExplosivesBlocks;
import com.selnera.items.ModMissileItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Hand-held remotes used by a player: the detonator sets off the charge it was linked to, the designator keeps a target. */
class RemoteToolsTest {
    @Test
    void detonatorSetsOffItsLinkedChargeAndDesignatorStoresTheClickedColumn() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("remote");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            player.setPos(0.5, 64, 0.5);
            // The player is added to the level so it exists there when it uses the items.
            level.addFreshEntity(player);

            // Detonator: use does nothing while unlinked; sneak-use on the charge links it; use
            // from afar sets it off, and its blast takes the stone next to it.
            ItemStack detonator = new ItemStack(ModMissileItems.detonator.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, detonator);
            // The charge sits at (40, 60, 40), about 56 blocks across from the player at (0.5, 64,
            // 0.5). That distance is why the use counts as from afar.
            BlockPos charge = new BlockPos(40, 60, 40);
            level.setBlockAndUpdate(charge, ModExplosivesBlocks.det_charge.get().defaultBlockState());
            // The stone east of the charge shows a real blast, not just the charge block being
            // removed.
            level.setBlockAndUpdate(charge.east(), Blocks.STONE.defaultBlockState());
            // Before any link, use must not consume the action.
            assertFalse(detonator.use(level, player, InteractionHand.MAIN_HAND).consumesAction());
            // Sneaking is on only for the linking click and is turned off right after, so the
            // later use is a plain one.
            player.setShiftKeyDown(true);
            detonator.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(charge)));
            player.setShiftKeyDown(false);
            // The stack must now hold the charge's position as its link.
            assertEquals(charge, ItemDetonator.getLinked(detonator));
            // The charge block must still be there, so linking alone did not fire it.
            assertSame(ModExplosivesBlocks.det_charge.get(), level.getBlockState(charge).getBlock(), "linking set the charge off");
            // A plain use from where the player stands fires the linked charge.
            detonator.use(level, player, InteractionHand.MAIN_HAND);
            assertTrue(level.getBlockState(charge).isAir(), "the linked charge did not go off");
            assertTrue(level.getBlockState(charge.east()).isAir(), "the charge went off without a blast");

            // Designator: a click on a block stores its column as the target; a sneaking click keeps it.
            ItemDesignator designator = ModMissileItems.designator.get();
            ItemStack marker = new ItemStack(designator);
            player.setItemInHand(InteractionHand.MAIN_HAND, marker);
            // The designator has no target before its first click.
            assertFalse(designator.isReady(marker));
            // The clicked block is at (-120, 63, 355).
            marker.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(new BlockPos(-120, 63, 355))));
            assertTrue(designator.isReady(marker));
            // The stored target keeps x -120 and z 355 but y comes back as 0, so the clicked
            // height of 63 is not kept. BlockPos.ZERO is passed as the third argument.
            assertEquals(new Vec3(-120, 0, 355), designator.getCoords(level, marker, BlockPos.ZERO));
            player.setShiftKeyDown(true);
            // A sneaking click at (7, 63, 7) must not replace the stored target.
            marker.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(new BlockPos(7, 63, 7))));
            // x is still -120, so the sneaking click changed nothing.
            assertEquals(-120, designator.getTargetX(marker));
        }

        private static BlockHitResult hit(BlockPos pos) {
            // The hit aims at the block's centre on its top face and is not inside the block.
            return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        }
    }
}
