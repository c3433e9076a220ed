// Stand-in for Fabric: net.fabricmc.fabric.api.event.player.AttackEntityCallback, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.event.player;

public class AttackEntityCallback {}
