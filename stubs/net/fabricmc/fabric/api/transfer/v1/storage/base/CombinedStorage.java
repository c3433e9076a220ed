// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

public class CombinedStorage<T, U> {}
