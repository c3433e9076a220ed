package com.selnera.items.armor;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import net.minecraft.world.item.ItemStack;

/** Primary and secondary wielding actions of a power armor weapon. */
public interface PowerArmorWeapon {

    /**
     * Primary wielding action, run with the weapon stack and its lambda context.
     */
    void primary(ItemStack stack, ItemGunBaseNT.LambdaContext context);

    void secondary(ItemStack stack, ItemGunBaseNT.LambdaContext context);
}
