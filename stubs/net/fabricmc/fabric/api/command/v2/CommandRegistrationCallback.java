// Stand-in for Fabric: net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.command.v2;

public interface CommandRegistrationCallback {}
