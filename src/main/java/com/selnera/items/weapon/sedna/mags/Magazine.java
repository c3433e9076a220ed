/*
 * Interface for a gun magazine generic over its loaded ammo type K, whose type, amount and reload
 * counters are read from and written to the given gun ItemStack. Most reads also take a nullable
 * Container, so a caller may pass an inventory for ammo lookups or pass null.
 */
package com.selnera.items.weapon.sedna.mags;

import com.selnera.particle.casing.Casing;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public interface Magazine<K> {
    @Nullable K getType(ItemStack stack, @Nullable Container inv);

    void setType(ItemStack stack, K type);

    int getCapacity(ItemStack stack);

    int getAmount(ItemStack stack, @Nullable Container inv);

    void setAmount(ItemStack stack, int amount);

    /**
     * Removes amount rounds; canReload and reloadAction take the same inventory argument.
     */
    void consumeAmmo(ItemStack stack, @Nullable Container inv, int amount);

    boolean canReload(ItemStack stack, @Nullable Container inv);

    void initNewType(ItemStack stack, @Nullable Container inv);

    void reloadAction(ItemStack stack, @Nullable Container inv);

    @Nullable ItemStack getIconForHud(ItemStack stack, Player player);

    String getAmmoStateForHud(ItemStack stack, Player player);

    @Nullable Casing getCasing(ItemStack stack, @Nullable Container inv);

    /**
     * The before and after amounts form a pair kept on the stack around a reload.
     */
    int getAmountBeforeReload(ItemStack stack);

    void setAmountBeforeReload(ItemStack stack, int amount);

    int getAmountAfterReload(ItemStack stack);

    void setAmountAfterReload(ItemStack stack, int amount);
}
