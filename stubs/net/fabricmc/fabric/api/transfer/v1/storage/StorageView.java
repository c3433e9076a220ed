// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.storage.StorageView, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage;

public class StorageView<T> {}
