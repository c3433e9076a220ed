// Stand-in for AE2: appeng.helpers.patternprovider.PatternProviderReturnInventory, which no registry serves. Only what the mod calls.
package appeng.helpers.patternprovider;

import appeng.helpers.externalstorage.GenericStackInv;

/** What crafting machines hand back to a pattern provider. */
public class PatternProviderReturnInventory extends GenericStackInv {
    public PatternProviderReturnInventory(Runnable listener) {
        super(listener, Mode.STORAGE, 9);
    }
}
