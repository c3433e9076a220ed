// Stand-in for Fabric: net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.event.player;

public class PlayerBlockBreakEvents {}
