// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.storage.Storage, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.storage;

public class Storage<T> {}
