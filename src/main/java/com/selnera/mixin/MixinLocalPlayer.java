/*
 * Applies an empty mixin to the client's local player class, adding nothing.
 */
package com.selnera.mixin;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LocalPlayer.class)
public class MixinLocalPlayer {
}
