// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.network.StorageContentsPayload, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.network;

public class StorageContentsPayload {}
