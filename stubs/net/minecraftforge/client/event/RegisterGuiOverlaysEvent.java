// Stand-in for Forge: net.minecraftforge.client.event.RegisterGuiOverlaysEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.event;

public class RegisterGuiOverlaysEvent {}
