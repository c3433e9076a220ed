/*
 * Launches the game in the client distribution, and Probe.main runs in the launch's class loader.
 * Probe starts a test server, posts ServerStartedEvent, and runs ntmcustomize from a command
 * source tied to a player. With a stick in hand the command must return 0. With a light revolver
 * in hand, given two mods, it must return 1 and leave two entries in the gun state's first mod
 * list.
 */
package com.selnera.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.items.ModDataComponents;
import com.selnera.items.weapon.sedna.GunStateData;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** ntmcustomize installs the named weapon mods into the held gun's first config, and refuses an item that takes none. */
class CommandCustomizeTest {
    @Test
    void customizeInstallsModsIntoTheHeldGun() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-customize");
            // The event is posted by hand before any command runs, so handlers of
            // ServerStartedEvent have run by then.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "gunsmith");
            // A command source that discards every message but accepts success and failure output,
            // and does not inform admins.
            CommandSource quiet = new CommandSource() {
                @Override public void sendSystemMessage(Component message) {}
                @Override public boolean acceptsSuccess() { return true; }
                @Override public boolean acceptsFailure() { return true; }
                @Override public boolean shouldInformAdmins() { return false; }
            };
            // The source is at the origin with permission level 0 and is tied to the player, so
            // the command reads the player's held item.
            CommandSourceStack source = new CommandSourceStack(quiet, Vec3.ZERO, level, 0, "gunsmith", Component.literal("gunsmith"), server, player);

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
            // A stick takes no mods, and the command reports 0.
            assertEquals(0, server.getCommands().performCommand(source, "ntmcustomize hbm:weapon_mod_test"));

            ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", "gun_light_revolver")));
            player.setItemInHand(InteractionHand.MAIN_HAND, gun);
            // Two mod ids are given, and the command must return 1.
            assertEquals(1, server.getCommands().performCommand(source, "ntmcustomize hbm:weapon_mod_test hbm:weapon_mod_generic"));
            GunStateData state = ModDataComponents.GUN_STATE.get(gun).orElseThrow();
            // The key made of KEY_MOD_LIST followed by 0 holds the first config's mod list, and it
            // must contain both installed mods.
            assertEquals(2, state.tag().getListOrEmpty(GunStateData.KEY_MOD_LIST + 0).size(), "the mods were not installed: " + state.tag());
        }
    }
}
