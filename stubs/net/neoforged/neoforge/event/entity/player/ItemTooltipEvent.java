// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.ItemTooltipEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent {}
