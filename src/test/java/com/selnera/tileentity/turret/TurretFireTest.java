/*
 * Checks the Maxwell turret from placement to damage. A player places it from its item on a stone
 * floor and opens its menu by using it. The player then puts a creative battery in the battery
 * slot and presses the on button through an encoded button packet. Probe.main spawns a glyphid
 * with no AI 12 blocks west of the turret and ticks until its health drops or 100 ticks pass. The
 * turret's yaw and alignment flag go into the failure message, and a drawn beam is required.
 */
package com.selnera.tileentity.turret;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.entity.ModEntities;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.inventory.container.ContainerTurretBase;
import com.selnera.items.ModEntityItems;
import com.selnera.packet.layout.TurretButtonLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A Maxwell turret placed from its item, given a battery through its menu and switched on, turns to a hostile mob in range and burns it. */
class TurretFireTest {
    @Test
    void poweredTurretAimsAtAHostileMobAndHurtsIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.withDamageTypes("hbm-turret");
            ServerLevel level = server.overworld();
            // A 33 by 33 stone floor at y 63 around the origin, wide enough for the turret and for
            // the glyphid at x -12.5.
            for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "gunner");
            // The player joins the server's player list over a serverbound connection before any
            // packet is sent on its behalf.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // The player stands three blocks south of the spot where the turret goes.
            player.snapTo(0.5, 64, 3.5);

            // The turret placed from its item on the floor; using it opens its menu.
            ItemStack turretItem = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "turret_maxwell")));
            // placeOnFloor returns the core's position, which is used for the block entity lookup
            // and for the use below.
            BlockPos core = TestGame.placeOnFloor(player, turretItem, new BlockPos(0, 63, 0));
            TileEntityTurretMaxwell turret = assertInstanceOf(TileEntityTurretMaxwell.class, level.getBlockEntity(core), "no turret stands where it was placed");
            // The hand is emptied so the use below takes the empty-hand path, useWithoutItem,
            // which must open the menu.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            level.getBlockState(core).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(core), Direction.UP, core, false));
            ContainerTurretBase menu = assertInstanceOf(ContainerTurretBase.class, player.containerMenu, "using the turret opened no menu");

            // A battery in its slot, then the on button.
            menu.getSlot(TileEntityTurretBaseNT.SLOT_BATTERY).set(new ItemStack(ModEntityItems.battery_creative.get()));
            // The press travels as an encoded packet keyed by the menu's container id; the isOn
            // check then proves it reached the turret.
            TestGame.send(player, TurretButtonLayout.encode(menu.containerId, TileEntityTurretBaseNT.BUTTON_ON));
            assertTrue(turret.isOn, "the on button did not reach the turret");

            GlyphidEntity glyphid = ModEntities.GLYPHID.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            // Held still, so the turret's turning alone decides when it hits.
            glyphid.setNoAi(true);
            // The glyphid stands 12 blocks west of the turret's column at floor height, so the
            // turret must turn to face it.
            glyphid.setPos(-12.5, 64, 0.5);
            level.addFreshEntity(glyphid);
            float health = glyphid.getHealth();
            // The loop stops on the first tick the health falls below its starting value, or after
            // 100 ticks.
            for (int tick = 0; tick < 100 && glyphid.getHealth() >= health; tick++) level.tick(() -> true);
            assertTrue(glyphid.getHealth() < health, "the turret never hurt the glyphid; yaw " + turret.rotationYaw + ", aligned " + turret.aligned);
            // A positive beam value ties the damage to the turret's beam.
            assertTrue(turret.beam > 0, "the turret drew no beam");
        }
    }
}
