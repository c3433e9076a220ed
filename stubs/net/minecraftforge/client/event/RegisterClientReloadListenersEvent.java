// Stand-in for Forge: net.minecraftforge.client.event.RegisterClientReloadListenersEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.event;

public class RegisterClientReloadListenersEvent {}
