package com.selnera.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/** The local player and key bindings, for code that also runs where no client classes exist. */
public final class ClientPlayerAccess {

    private ClientPlayerAccess() {}

    /** The local player, or {@code null} outside a world. */
    public static @Nullable Player player() {
        return Minecraft.getInstance().player;
    }

    /** The name of the key bound to the mapping, or the mapping's own name when there is no such mapping. */
    public static Component keyLabel(String mapping) {
        for (KeyMapping key : Minecraft.getInstance().options.keyMappings) {
            if (key.getName().equals(mapping)) return Component.translatable(key.getKey().getName());
        }
        return Component.translatable(mapping);
    }
}
