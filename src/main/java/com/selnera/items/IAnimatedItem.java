package com.selnera.items;

import com.selnera.packet.ToolAnimationPayload;

import dev.golem.core.net.GolemNetwork;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Items that can play tool animations. On the server, the animation type and
 * the item id are sent to the player's client.
 */
public interface IAnimatedItem
{
    /**
     * Only sends the payload from the server side. On the client the call does nothing.
     */
    default void playAnimation(Player player, ToolAnimation type, ItemStack stack)
    {
        if (player instanceof ServerPlayer server) {
            // The animation is sent as its ordinal, so reordering the ToolAnimation constants
            // changes how the client reads packets it has already been sent. The item is
            // identified by its registry id string.
            GolemNetwork.sendToPlayer(server, ToolAnimationPayload.CODEC, new ToolAnimationPayload(
                    type.ordinal(), BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
        }
    }
}
