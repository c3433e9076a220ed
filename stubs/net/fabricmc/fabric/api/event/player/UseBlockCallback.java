// Stand-in for Fabric: net.fabricmc.fabric.api.event.player.UseBlockCallback, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.event.player;

public class UseBlockCallback {}
