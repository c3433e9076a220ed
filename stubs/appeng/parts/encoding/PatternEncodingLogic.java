// Stand-in for AE2: appeng.parts.encoding.PatternEncodingLogic, which no registry serves. Only what the mod calls.
package appeng.parts.encoding;

import appeng.api.inventories.InternalInventory;
import appeng.util.inv.AppEngInternalInventory;

/** The pattern slots of a pattern encoding terminal. */
public class PatternEncodingLogic {
    private final AppEngInternalInventory blankPatternInv = new AppEngInternalInventory(1);
    private final AppEngInternalInventory encodedPatternInv = new AppEngInternalInventory(1);

    public InternalInventory getBlankPatternInv() {
        return blankPatternInv;
    }

    public InternalInventory getEncodedPatternInv() {
        return encodedPatternInv;
    }
}
