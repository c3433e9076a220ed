// Stand-in for AE2: appeng.api.upgrades.IUpgradeableObject, which no registry serves. Only what the mod calls.
package appeng.api.upgrades;

import appeng.api.inventories.InternalInventory;

/** A host with upgrade card slots. */
public interface IUpgradeableObject {
    InternalInventory getUpgrades();
}
