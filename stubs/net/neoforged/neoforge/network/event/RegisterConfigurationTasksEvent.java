// Stand-in for NeoForge: net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.event;

public class RegisterConfigurationTasksEvent {}
