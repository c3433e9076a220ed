// Stand-in for NeoForge: net.neoforged.neoforge.registries.RegisterEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.registries;

public class RegisterEvent {}
