// Stand-in for AE2: appeng.parts.storagebus.StorageBusPart, which no registry serves. Only what the mod calls.
package appeng.parts.storagebus;

public class StorageBusPart {}
