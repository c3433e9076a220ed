/*
 * Places a launch pad from its item on a stone floor, marks a target 300 blocks east with a
 * designator, and loads the pad's missile, designator and battery slots. After 120 ticks the pad
 * must be in state 2, with no missile yet in the world. A redstone block set two blocks east of
 * the core must then spawn exactly one missile, aimed at X 300, standing at the top of the core,
 * with the missile slot emptied. One more tick checks that the missile has moved up and east.
 */
package com.selnera.tileentity.bomb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.entity.missile.Missile;
import com.selnera.items.ModEntityItems;
import com.selnera.items.ModMissileItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A placed launch pad, loaded with a missile, a designator and a battery, launches at the designated target when redstone reaches it. */
class LaunchPadLaunchTest {
    @Test
    void redstoneLaunchesTheLoadedMissileAtTheDesignatedTarget() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-launch");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "gunner");
            // A 9 by 9 stone floor at y 63 around the origin gives the multiblock solid ground to
            // be placed on.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            // The pad placed from its item; the designator marks a column 300 blocks east.
            ItemStack padItem = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "launch_pad")));
            // The stack goes into the main hand before use, since the use context takes its item
            // from the player's hand.
            player.setItemInHand(InteractionHand.MAIN_HAND, padItem);
            // Clicks the top face of the floor block at the origin, so the pad is placed from y 64
            // upward.
            padItem.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(new BlockPos(0, 63, 0))));
            // The pad's block entity sits at its core, which coreOfCell finds from the cell above
            // the clicked block.
            BlockPos core = MultiblockSurface.coreOfCell(level, new BlockPos(0, 64, 0));
            TileEntityLaunchPad pad = assertInstanceOf(TileEntityLaunchPad.class, level.getBlockEntity(core));
            ItemStack designator = new ItemStack(ModMissileItems.designator.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, designator);
            // Marks the block at X 300, Z 20; only X is checked later, against missile.targetX.
            designator.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(new BlockPos(300, 63, 20))));

            pad.inventory.insertItem(0, new ItemStack(ModMissileItems.missile_generic.get()), false);
            // The same designator stack, now holding its target, goes into slot 1.
            pad.inventory.insertItem(1, designator, false);
            pad.inventory.insertItem(2, new ItemStack(ModEntityItems.battery_creative.get()), false);
            // A count of 1 shows that the pad accepted the missile in slot 0.
            assertEquals(1, pad.inventory.getStackInSlot(0).getCount(), "the pad refused the missile");
            // 120 ticks give the creative battery in slot 2 time to charge the pad.
            for (int tick = 0; tick < 120; tick++) level.tick(() -> true);
            // State 2 is the ready state; even when ready, the pad must wait for redstone before
            // it launches.
            assertEquals(2, pad.state, "the charged pad is not ready");
            assertTrue(missiles(level).isEmpty(), "launched without a signal");

            // A redstone block beside a cell of the pad sends the missile off.
            level.setBlockAndUpdate(core.east(2), Blocks.REDSTONE_BLOCK.defaultBlockState());
            // No tick runs between placing the redstone block and this lookup, so the launch must
            // happen during the block update itself.
            List<Missile> flying = missiles(level);
            assertEquals(1, flying.size(), "the signal launched no missile");
            Missile missile = flying.getFirst();
            assertEquals(300, missile.targetX);
            // The missile starts at the bottom centre of the block above the core.
            assertEquals(Vec3.atBottomCenterOf(core.above()), missile.position());
            assertTrue(pad.inventory.getStackInSlot(0).isEmpty(), "the missile stayed on the pad");
            level.tick(() -> true);
            // After one tick the missile must be east of the core's centre and higher than one
            // block above the core, so it is heading toward X 300.
            assertTrue(missile.getX() > core.getX() + 0.5 && missile.getY() > core.getY() + 1, "the missile did not set off toward its target: " + missile.position());
        }

        /**
         * Scans every entity in the level and keeps only the missiles.
         */
        private static List<Missile> missiles(ServerLevel level) {
            List<Missile> found = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) if (entity instanceof Missile missile) found.add(missile);
            return found;
        }

        /**
         * A click at the centre of the block on its upward face.
         */
        private static BlockHitResult hit(BlockPos pos) {
            return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        }
    }
}
