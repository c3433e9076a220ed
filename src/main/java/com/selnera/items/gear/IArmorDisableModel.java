/*
 * Lets an armor item report, for each listed player body part, whether it disables it.
 */
package com.selnera.items.gear;

import dev.golem.core.render.Worn;

import net.minecraft.world.item.ItemStack;

public interface IArmorDisableModel {
    boolean disablesPart(Worn player, ItemStack armor, EnumPlayerPart part);

    enum EnumPlayerPart {BODY, HAT, HEAD, LEFT_ARM, LEFT_LEG, RIGHT_ARM, RIGHT_LEG}
}
