// Stand-in for AE2: appeng.me.storage.MEInventoryHandler, which no registry serves. Only what the mod calls.
package appeng.me.storage;

public class MEInventoryHandler {}
