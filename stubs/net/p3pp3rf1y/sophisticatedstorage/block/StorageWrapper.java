// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.block.StorageWrapper, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.block;

public class StorageWrapper {}
