// Stand-in for NeoForge: net.neoforged.neoforge.transfer.access.ItemAccess, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.access;

public class ItemAccess {}
