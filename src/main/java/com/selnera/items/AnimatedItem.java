package com.selnera.items;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.GunAnimationLayout;
import com.selnera.render.anim.AnimationEnums;
import com.selnera.render.anim.BusAnimation;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/// Items that react to {@link AnimationEnums.ToolAnimation} cues implement this to return a
/// {@link BusAnimation}, or null to skip.
public interface AnimatedItem {
    /**
     * Returning null means no animation plays for this cue.
     */
    @Nullable BusAnimation animation(AnimationEnums.ToolAnimation animation, ItemStack stack);

    /// Sends an animation cue for the player's selected slot and held item to that player.
    static void cue(ServerPlayer player, AnimationEnums.ToolAnimation animation) {
        // The packet carries the animation as its enum ordinal, so reordering ToolAnimation
        // constants changes what clients play; the two zero arguments are sent as fixed values.
        PacketWire.sendTo(
                GunAnimationLayout.encode(animation.ordinal(), 0, 0,
                        player.getInventory().getSelectedSlot(),
                        BuiltInRegistries.ITEM.getId(player.getMainHandItem().getItem())),
                player);
    }
}
