/*
 * Checks the Fabric side of the happy-ghast compat. The Knot launcher runs Probe.main in its class
 * loader, where the client hooks start the mods so the entry can register its block-use callback
 * and the rigged entity. A Fat Man block is placed with all six slots filled, and a sneaking
 * player holding a lead uses it through the callback chain. The test then expects a server
 * success, an empty block and exactly one rigged device nearby.
 */
package com.selnera.compat.happyghast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.items.ModBombItems;
import com.selnera.tileentity.bomb.TileEntityNukeMan;

import java.io.File;
import java.nio.file.Files;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** On Fabric the happy-ghast entry, listed in fabric.mod.json, registers the rigged device and rigs a ready Fat Man. */
class HappyGhastFabricEntryTest {
    @Test
    void aSneakingPlayerWithALeadRigsAReadyFatMan() throws Throwable {
        Knot.launch(EnvType.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // Starting the client hooks runs the Fabric entrypoints. Without this, the callback
            // and the RIGGED_FAT_MAN type used below would not be registered.
            Hooks.startClient(new File("."), null);
            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-ghast"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModBombBlocks.nuke_man.get().defaultBlockState());
            TileEntityNukeMan bomb = (TileEntityNukeMan) level.getBlockEntity(pos);
            // Slots 0 to 3 take explosive lenses, slot 4 the core and slot 5 the igniter, which
            // fills the bomb as the rigging needs.
            for (int i = 0; i < 4; i++) bomb.setItem(i, new ItemStack(ModBombItems.explosive_lenses.get()));
            bomb.setItem(4, new ItemStack(ModBombItems.man_core.get()));
            bomb.setItem(5, new ItemStack(ModBombItems.man_igniter.get()));

            ServerPlayer player = new ServerPlayer(server, level, "rigger");
            // Both conditions are needed: the player must be sneaking and must hold a lead in the
            // main hand.
            player.setShiftKeyDown(true);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
            // Invokes the whole UseBlockCallback chain directly, as a click on the block's top
            // face at its centre.
            InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));

            assertEquals(InteractionResult.SUCCESS_SERVER, result);
            assertTrue(level.getBlockState(pos).isAir(), "the Fat Man block is still there");
            // The search box is the bomb's block grown by 2 on every side, and it counts only
            // entities of the rigged type.
            assertEquals(1, level.getEntities((Entity) null, new AABB(pos).inflate(2),
                    e -> e.getType() == HbmHappyGhast.RIGGED_FAT_MAN.get()).size(), "no rigged device");
        }
    }
}
