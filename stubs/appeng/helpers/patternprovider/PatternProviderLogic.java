// Stand-in for AE2: appeng.helpers.patternprovider.PatternProviderLogic, which no registry serves. Only what the mod calls.
package appeng.helpers.patternprovider;

import java.util.ArrayList;
import java.util.List;

import appeng.api.inventories.InternalInventory;
import appeng.api.stacks.GenericStack;
import appeng.util.inv.AppEngInternalInventory;

/** A pattern provider: its patterns, what it still has to send, and what came back. */
public class PatternProviderLogic {
    private final PatternProviderLogicHost host;
    private final AppEngInternalInventory patternInventory = new AppEngInternalInventory(9);
    private final PatternProviderReturnInventory returnInv;
    private List<GenericStack> sendList = new ArrayList<>();

    public PatternProviderLogic(PatternProviderLogicHost host) {
        this.host = host;
        this.returnInv = new PatternProviderReturnInventory(host::saveChanges);
    }

    public InternalInventory getPatternInv() {
        return patternInventory;
    }

    public PatternProviderReturnInventory getReturnInv() {
        return returnInv;
    }
}
