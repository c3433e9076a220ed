// Stand-in for AE2: appeng.helpers.InterfaceLogic, which no registry serves. Only what the mod calls.
package appeng.helpers;

import appeng.api.inventories.InternalInventory;
import appeng.helpers.externalstorage.GenericStackInv;
import appeng.util.inv.AppEngInternalInventory;

/** An ME interface: its stocked slots and its upgrades. */
public class InterfaceLogic {
    private final GenericStackInv storage = new GenericStackInv(null, GenericStackInv.Mode.STORAGE, 9);
    private final AppEngInternalInventory upgrades = new AppEngInternalInventory(1);

    public GenericStackInv getStorage() {
        return storage;
    }

    public InternalInventory getUpgrades() {
        return upgrades;
    }
}
