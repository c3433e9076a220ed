// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.item.ItemVariant, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

public interface ItemVariant {}
