/*
 * Raises both arms to track the head while a gun is held, changing only the pose's arm parts.
 * apply finds the gun through heldGun, derives sway from tick time, then lets isAkimbo replace the
 * left arm's yaw.
 */
package com.selnera.client.render.weapon;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import dev.golem.core.client.FrameTime;
import dev.golem.core.render.HumanoidPose;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Two-handed weapon hold: raises both arms to follow the head with a slight
 * idle sway while a gun is held in either hand.
 */
public final class GunPlayerPose {

    private GunPlayerPose() {}

    public static void apply(HumanoidPose parts) {
        Player p = parts.player();
        if (p == null) return;
        ItemStack heldStack = heldGun(p);
        if (heldStack.isEmpty()) return;

        ModelPart head = parts.head();
        ModelPart right = parts.rightArm();
        ModelPart left = parts.leftArm();

        // Adding the partial tick keeps the sway smooth between ticks.
        float t = p.tickCount + FrameTime.partialTick();
        float amplitude = 0.05F;
        float animSpeed = 0.09F;
        float roughness = 0.05F;

        // zAngle ranges from 0 to 0.1 radians; at t = 0 it is 0.1 and yAngle is 0.
        float zAngle = (float) Math.cos(t * animSpeed) * roughness + amplitude;
        float yAngle = (float) Math.sin(t * 0.067F) * roughness;

        right.xRot = (float) -Math.PI / 2.0F + head.xRot + yAngle;
        // Opposite signs on yAngle make the arms bob in opposition.
        left.xRot = (float) -Math.PI / 2.0F + head.xRot - yAngle;

        right.yRot = -0.1F + head.yRot;
        // The extra 0.4 angles the left arm across for a two-handed grip, unless the gun is
        // akimbo.
        left.yRot = 0.1F + head.yRot + 0.4F;

        right.zRot = zAngle;
        left.zRot = -zAngle;

        if (isAkimbo(heldStack)) left.yRot = 0.1F + head.yRot;
    }

    private static ItemStack heldGun(Player p) {
        ItemStack main = p.getMainHandItem();
        // The main hand wins when both hands hold guns.
        if (main.getItem() instanceof ItemGunBaseNT) return main;
        ItemStack off = p.getOffhandItem();
        if (off.getItem() instanceof ItemGunBaseNT) return off;
        return ItemStack.EMPTY;
    }

    private static boolean isAkimbo(ItemStack stack) {
        // Only the registry path is compared, not the namespace.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return switch (path) {
            case "gun_light_revolver_dani", "gun_maresleg_akimbo", "gun_uzi_akimbo",
                 "gun_star_f_akimbo", "gun_minigun_dual", "gun_aberrator_eott" -> true;
            default -> false;
        };
    }
}
