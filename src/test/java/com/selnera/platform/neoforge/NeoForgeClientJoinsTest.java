/*
 * Drives three NeoForge client paths through the same events and hooks the game uses, with a local
 * player in a client level whose packet listener records packets instead of sending them. First
 * the player model hooks run with and without the steamsuit helmet, and the hat layer's visibility
 * is checked. Then a queued assembly marker goes through one frame's extract and submit events,
 * with a proxy collector recording which submit methods were called. Last, the login event fires
 * after the far-view distance is set, and exactly one packet must have been sent.
 */
package com.selnera.platform.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.client.render.AssemblyMarkers;
import com.selnera.items.ModArmorSetItems;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.lod.LodTerrain;
import dev.golem.core.client.PlayerRenderHooks;
import dev.golem.core.render.HumanoidPose;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** What the client start joins, reached as the game reaches it: the player model, a frame, a login. */
class NeoForgeClientJoinsTest {
    @Test
    void hidesCoveredPartsDrawsAssemblyMarkersAndAnnouncesTheFarViewOnLogin() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Minecraft mc = Minecraft.getInstance();
            List<Packet<?>> sent = new ArrayList<>();
            // Overriding send keeps packets in the list, so the login step can count them without
            // any network.
            ClientPacketListener connection = new ClientPacketListener(mc) {
                @Override
                public void send(Packet<?> packet) {
                    sent.add(packet);
                }
            };
            LocalPlayer player = new LocalPlayer(mc, new ClientLevel(connection, Level.OVERWORLD,
                    new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze()), connection);

            // The steamsuit helmet covers the hat layer while it is worn, and only then.
            HumanoidModel<?> model = new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 32).bakeRoot());
            HumanoidPose pose = new HumanoidPose(model, false, false, false, player);
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModArmorSetItems.steamsuit_helmet.get()));
            // Each listener gets the same pose, which refers to both the model and the player, so
            // the equipped helmet decides what the hooks hide.
            PlayerRenderHooks.MODEL.listeners().forEach(listener -> listener.accept(pose));
            assertFalse(model.hat.visible);
            // The head stays visible: only the hat layer is hidden.
            assertTrue(model.head.visible);
            player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            // Running the hooks again after removing the helmet checks that the hat is shown again
            // and not left hidden from the previous call.
            PlayerRenderHooks.MODEL.listeners().forEach(listener -> listener.accept(pose));
            assertTrue(model.hat.visible);

            // A queued assembly marker is outlined and labelled in the next frame.
            AssemblyMarkers.queue(new AssemblyMarkers.Marker(new BlockPos(2, 64, 2), Component.literal("core"), 0L, 32.0, 0xFF0000));
            LevelRenderState frame = new LevelRenderState();
            // The camera is placed at (0, 64, 0), about 2.8 blocks from the marker at (2, 64, 2).
            frame.cameraRenderState.pos = new net.minecraft.world.phys.Vec3(0, 64, 0);
            NeoForge.EVENT_BUS.post(new ExtractLevelRenderStateEvent(frame, new Camera(), DeltaTracker.ONE));
            List<String> submitted = new ArrayList<>();
            // A dynamic proxy implements every collector method by recording its name and
            // returning null, so the submissions the marker makes are visible without a renderer.
            SubmitNodeCollector collector = (SubmitNodeCollector) Proxy.newProxyInstance(SubmitNodeCollector.class.getClassLoader(),
                    new Class<?>[] {SubmitNodeCollector.class}, (proxy, method, margs) -> {
                        submitted.add(method.getName());
                        return null;
                    });
            // The submit event gets the same frame that the extract event was posted with.
            NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(frame, new PoseStack(), collector));
            assertTrue(submitted.contains("submitCustomGeometry"), submitted.toString());
            assertTrue(submitted.contains("submitText"), submitted.toString());

            // Logging in announces the far-view distance already in force.
            LodTerrain.setDistance(256);
            // Pointing mc.connection at the recording listener routes whatever the login handler
            // sends into the list.
            mc.connection = connection;
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
            // Exactly one packet: a missing announcement and a duplicate both fail.
            assertEquals(1, sent.size());
        }
    }
}
