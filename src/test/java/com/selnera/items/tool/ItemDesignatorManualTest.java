/*
 * Sets up an integrated server and a server player joined through a serverbound connection, plus a
 * client player with the same UUID, so a client-side item use can open a screen. A launch pad is
 * placed on a stone floor. The manual designator is used on the client, and clicks on its screen's
 * buttons set the target. The server player's designator stack, a generic missile and a creative
 * battery then go into the pad. After ticking, a redstone block is set next to the pad, and
 * exactly one missile aimed at X 300, Z 20 must exist.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.client.HbmClientRegistrations;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.entity.missile.Missile;
import com.selnera.inventory.gui.GUIScreenDesignator;
import com.selnera.items.ModEntityItems;
import com.selnera.items.ModMissileItems;
import com.selnera.tileentity.bomb.TileEntityLaunchPad;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A target typed into the manual designator's screen, the designator loaded into a launch pad: the missile flies at that target. */
class ItemDesignatorManualTest {
    @Test
    void theTargetEnteredOnItsScreenIsWhereThePadLaunches() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // The client's screens, as the loader's screen event registers them.
            HbmClientRegistrations.registerScreens(new HbmClientRegistrations.ScreenSink() {
                @Override
                public <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(MenuType<M> type, MenuScreens.ScreenConstructor<M, U> factory) {}
            });
            List<Registry<?>> registries = TestGame.registries();
            // The registry access built from the test registries is frozen before the server gets
            // it, and the world lives in a new temporary directory.
            IntegratedServer server = new IntegratedServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("designator"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "gunner");
            // A bare serverbound connection is enough to put the player on the server's player
            // list.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            Minecraft mc = Minecraft.getInstance();
            // Client code that looks up the single-player server through Minecraft finds this one.
            mc.singleplayerServer = server;
            ClientPacketListener connection = new ClientPacketListener(mc);
            LocalPlayer client = new LocalPlayer(mc, new ClientLevel(connection, Level.OVERWORLD, server.registryAccess()), connection);
            // The client player gets the server player's UUID and is set as mc.player, so client
            // code that reads the local player gets this one.
            client.setUUID(player.getUUID());
            mc.player = client;
            // The stone floor covers x and z from -4 to 4 at y 63, under where the pad goes.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());

            ItemStack padItem = new ItemStack(ModMachineBlocks.launch_pad.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, padItem);
            BlockPos ground = new BlockPos(0, 63, 0);
            // The pad item is used on the top face of the stone at the origin, so the pad goes in
            // the cell above it.
            padItem.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
            // The pad's block entity sits at the multiblock's core, found from the cell above the
            // ground; assertInstanceOf fails if it is not a launch pad.
            BlockPos core = MultiblockSurface.coreOfCell(level, ground.above());
            TileEntityLaunchPad pad = assertInstanceOf(TileEntityLaunchPad.class, level.getBlockEntity(core));

            // The player uses the designator, its screen opens; +100 X three times, +10 Z twice.
            ItemStack designator = new ItemStack(ModMissileItems.designator_manual.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, designator);
            // The client holds a copy, so its use of the item leaves the server player's stack
            // untouched; the target must still reach the server stack, because that is the one
            // loaded into the pad.
            client.setItemInHand(InteractionHand.MAIN_HAND, designator.copy());
            client.getMainHandItem().getItem().use(client.level(), client, InteractionHand.MAIN_HAND);
            GUIScreenDesignator screen = assertInstanceOf(GUIScreenDesignator.class, mc.screen, "using the designator opened no screen");
            // The screen is 176 by 78 and centred; for example, with a width of 427, left is (427
            // - 176) / 2 = 125.
            int left = (screen.width - 176) / 2, top = (screen.height - 78) / 2;
            // Each click at this button adds 100 to X, so three clicks give the 300 checked below;
            // the two Z clicks give 20.
            for (int i = 0; i < 3; i++) click(screen, left + 152, top + 22);
            for (int i = 0; i < 2; i++) click(screen, left + 134, top + 58);

            // Slot 0 takes the missile, slot 1 the designator and slot 2 the battery; the false
            // argument makes each insert real, not simulated.
            pad.inventory.insertItem(0, new ItemStack(ModMissileItems.missile_generic.get()), false);
            pad.inventory.insertItem(1, player.getMainHandItem(), false);
            pad.inventory.insertItem(2, new ItemStack(ModEntityItems.battery_creative.get()), false);
            // Each tick's time supplier always answers true, so none of the 120 ticks is cut
            // short.
            for (int tick = 0; tick < 120; tick++) level.tick(() -> true);
            // No tick follows this line, so the launch has to happen in the neighbour updates that
            // setBlockAndUpdate sends.
            level.setBlockAndUpdate(core.east(2), Blocks.REDSTONE_BLOCK.defaultBlockState());
            List<Missile> flying = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) if (entity instanceof Missile missile) flying.add(missile);
            assertEquals(1, flying.size(), "the pad launched no missile at the entered target");
            assertEquals(300, flying.getFirst().targetX);
            assertEquals(20, flying.getFirst().targetZ);
        }

        /**
         * The click lands one pixel inside the given corner, with button 0, no modifiers, and not
         * as a double click.
         */
        private static void click(GUIScreenDesignator screen, int x, int y) {
            screen.mouseClicked(new MouseButtonEvent(x + 1, y + 1, new MouseButtonInfo(0, 0)), false);
        }
    }
}
