// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.inventory.IInventoryPartHandler, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.inventory;

/** How one part of a partitioned inventory treats its slots. */
public interface IInventoryPartHandler {
    /** The plain part: slots hold what they hold. */
    IInventoryPartHandler EMPTY = new IInventoryPartHandler() {};
}
