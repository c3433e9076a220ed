// Stand-in for Forge: net.minecraftforge.event.entity.player.ItemTooltipEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {}
