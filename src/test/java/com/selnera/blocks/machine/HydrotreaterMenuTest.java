/*
 * Starts a test server and places a hydrotreater on a floor with TestGame.placeOnFloor. A player
 * holding an oil fluid identifier then uses the placed block with the no-item interaction, which
 * must open a hydrotreater menu. The identifier is shift-clicked from its hotbar slot into the
 * menu. After one block-entity tick, the first tank of the menu's block entity must be set to oil.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.inventory.container.ContainerMachineHydrotreater;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.tileentity.machine.oil.TileEntityMachineHydrotreater;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player uses a placed hydrotreater: its menu opens, and an identifier shift-clicked into it sets the feed. */
class HydrotreaterMenuTest {
    @Test
    void usedHydrotreaterOpensItsMenuAndTakesAnIdentifier() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-hydrotreater");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "operator");
            // placed is the position placeOnFloor returns, and every later use targets the block
            // at that position.
            BlockPos placed = TestGame.placeOnFloor(player, new ItemStack(ModMachineBlocks.machine_hydrotreater.get()), new BlockPos(0, 63, 0));

            player.setItemInHand(InteractionHand.MAIN_HAND, ItemFluidId.make(Fluids.OIL));
            // The identifier stays in the main hand while the no-item interaction is run, so it is
            // still in the hotbar for the shift-click.
            level.getBlockState(placed).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(placed), Direction.UP, placed, false));
            ContainerMachineHydrotreater menu = assertInstanceOf(ContainerMachineHydrotreater.class, player.containerMenu);
            // The block entity is taken from the menu, so the tank checked later belongs to the
            // machine this menu is bound to.
            TileEntityMachineHydrotreater te = menu.getTile();
            // The held identifier sits in the hotbar's first slot, the first of the menu's last nine.
            menu.quickMoveStack(player, menu.slots.size() - 9);
            // One block-entity tick separates the shift-click from the tank check.
            level.tickBlockEntities();
            // tanks[0] is the tank whose type the identifier is expected to set.
            assertEquals(Fluids.OIL, te.tanks[0].getTankType(), "the identifier did not reach the slot the hydrotreater reads");
        }
    }
}
