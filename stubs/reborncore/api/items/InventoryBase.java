// Stand-in for reborncore.api (another mod): reborncore.api.items.InventoryBase, which no registry serves. Only what the mod calls.
package reborncore.api.items;

public class InventoryBase {}
