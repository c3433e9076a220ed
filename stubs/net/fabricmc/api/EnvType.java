// Stand-in for Fabric: net.fabricmc.api.EnvType, which no registry serves. Only what the mod calls.
package net.fabricmc.api;

public class EnvType {}
