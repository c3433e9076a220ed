/*
 * Gives an upgrade handler an inventory identity equal to its upgradeData object. Two handlers
 * backed by the same upgrade data therefore count as one inventory.
 */
package com.selnera.neoforge.mixin.storage;

import com.selnera.inventory.InventoryAlias;

import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = UpgradeHandler.class, priority = 500, remap = false)
public abstract class MixinUpgradeHandler implements InventoryAlias {
    @Shadow
    @Final
    private ContainerContents.UpgradeData upgradeData;

    @Override
    public Object inventoryIdentity() {
        return this.upgradeData;
    }
}
