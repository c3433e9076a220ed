/*
 * Sends a chat greeting to each joining player when the MOTD config option is on. The greeting
 * names the mod version and game version and carries a link component.
 */
package com.selnera.handler;

import com.selnera.client.UpdateChecker;
import com.selnera.config.HbmConfig;
import com.selnera.platform.ServerEvents;

import java.net.URI;
import java.util.function.Consumer;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

public final class JoinGreeting {

    private static final URI CONTINUUM_URL =
            URI.create("https://www.curseforge.com/minecraft/mc-mods/ntm-continuum");

    private JoinGreeting() {}

    /**
     * Nothing is greeted until this adds the join callback to the server event list.
     */
    public static void register() {
        Consumer<ServerPlayer> callback = JoinGreeting::onPlayerJoin;
        ServerEvents.JOIN.add(callback);
    }

    private static void onPlayerJoin(ServerPlayer player) {
        if (HbmConfig.RUNTIME.enableMOTD()) player.sendSystemMessage(message());
    }

    private static Component message() {
        // orElseThrow throws if no mod container with id hbm is loaded. The config is checked
        // before this is built, so with greetings disabled it is never looked up.
        return Component.translatable("chat.hbm.loaded",
                ModList.get().getModContainerById("hbm").orElseThrow().getModInfo().getVersion().toString(),
                SharedConstants.getCurrentVersion().name(),
                UpdateChecker.link(Component.literal("NTM-Continuum"), CONTINUUM_URL));
    }
}
