// Stand-in for NeoForge: net.neoforged.neoforge.network.configuration.ICustomConfigurationTask, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.configuration;

public class ICustomConfigurationTask {}
