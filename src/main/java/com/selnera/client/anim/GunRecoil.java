package com.selnera.client.anim;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import dev.golem.core.client.ClientTicks;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Drops the view recoil still queued from the last shots once no gun is in hand, so a kick isn't
 * worked into the view after a swap, a death or leaving the world.
 */
public final class GunRecoil {

    private GunRecoil() {}

    public static void register() {
        ClientTicks.onEndTick(() -> {
            Player player = Minecraft.getInstance().player;
            if (player == null || !(player.getMainHandItem().getItem() instanceof ItemGunBaseNT
                    || player.getOffhandItem().getItem() instanceof ItemGunBaseNT)) {
                ItemGunBaseNT.recoilVertical = 0;
                ItemGunBaseNT.recoilHorizontal = 0;
            }
        });
    }
}
