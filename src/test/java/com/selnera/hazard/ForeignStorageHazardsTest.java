/*
 * Launches a client with two storage mods added to the mod list, starts a test server, and
 * installs a one-file data pack that gives hbm:ingot_pu239 a radiation level of 4. The resource
 * manager is set before ServerStartedEvent is posted, since the hazard map is read at that point.
 * Two routes are then checked. One is a backpack stack whose contents are kept in BackpackStorage
 * under the UUID set on the stack. The other is a stack equipped on a logged-in player, with one
 * server tick posted afterwards.
 */
package com.selnera.hazard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.capability.HbmLivingProps;
import com.selnera.hazard.type.IHazardType;

import com.tiviacz.travelersbackpack.attachment.AttachmentUtils;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;

import org.junit.jupiter.api.Test;

/** With the storage mods in the loader's mod list, what they hold apart from the player's inventory still irradiates. */
class ForeignStorageHazardsTest {
    @Test
    void aSophisticatedBackpackCarriesItsContentsRadiationAndAWornTravelersBackpackActs() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName(), "--mod", "sophisticatedbackpacks", "--mod", "travelersbackpack");
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-storage-hazard");
            server.setResourceManager(new HazardSystemTest.DataPack(Identifier.parse("hbm:data_maps/item/hazards.json"), """
                    {"values": {"hbm:ingot_pu239": {"entries": [{"type": "hbm:radiation", "level": 4.0}]}}}
                    """));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            Item plutonium = BuiltInRegistries.ITEM.getValue(Identifier.parse("hbm:ingot_pu239"));

            // A backpack's contents live in the mod's storage, found by the id the backpack item carries.
            UUID id = UUID.randomUUID();
            ItemStack backpack = new ItemStack(new BackpackItem(Blocks.CHEST, new Item.Properties()));
            // This UUID is the only link between the stack and the contents stored below.
            backpack.set(ModCoreDataComponents.STORAGE_UUID.get(), id);
            BackpackStorage.get().getOrCreateBackpackContents(id).inventory().stacks().add(new ItemStack(plutonium, 3));
            // Three ingots at level 4.0 give 4.0 × 3 = 12.0 raw rads, and they can only be reached
            // through the stored contents.
            assertEquals(12.0, HazardSystem.getRawRadsFromStack(backpack), 1e-9, "the backpack does not carry its contents' radiation");

            // A worn Traveler's Backpack is outside the inventory, and acts on its wearer all the same.
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "wearer");
            // A fresh serverbound Connection is enough to place the player in the player list,
            // where the server tick can reach it.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // The login event is posted by hand so the hazard system starts tracking this player
            // before the tick.
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            // The equipped stack is the plutonium itself, so the worn slot's own hazard is what
            // must reach the player.
            AttachmentUtils.equipBackpack(player, new ItemStack(plutonium, 2));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            // Expected radiation is level × count × IHazardType.hazardRate / 20 for one tick, e.g.
            // 4.0 × 2 × 1 / 20 = 0.4 if the rate were 1.
            assertEquals(4.0 * 2 * IHazardType.hazardRate / 20D, HbmLivingProps.getRadiation(player), 1e-9,
                    "the worn backpack did not irradiate its wearer");
        }
    }
}
