/*
 * Draws the HUD components of the held gun, using the main-hand item and falling back to the
 * off-hand item only when the main hand holds no gun. Every config of the gun is walked in order.
 * Each config's components are drawn in array order and passed its configIndex.
 */
package com.selnera.client;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.hud.IHUDComponent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class GunHudOverlay {

    private GunHudOverlay() {}

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        if (minecraft.options.hideGui && minecraft.screen == null) return;

        Player player = minecraft.player;
        ItemStack stack = player.getMainHandItem();
        ItemGunBaseNT gun;
        if (stack.getItem() instanceof ItemGunBaseNT mainGun) {
            gun = mainGun;
        } else {
            stack = player.getOffhandItem();
            if (!(stack.getItem() instanceof ItemGunBaseNT offhandGun)) return;
            gun = offhandGun;
        }

        for (int configIndex = 0; configIndex < gun.getConfigCount(); configIndex++) {
            IHUDComponent[] components = gun.getConfig(stack, configIndex).getHUDComponents(stack);
            // The offset restarts at 0 for each config and grows by each component's height. For
            // example, components 10 and 12 tall are drawn at offsets 0 and 10.
            int bottomOffset = 0;
            if (components != null) {
                for (IHUDComponent component : components) {
                    component.renderHUDComponent(graphics, player, stack, bottomOffset, configIndex);
                    bottomOffset += component.getComponentHeight(player, stack);
                }
            }
        }
    }
}
