// Stand-in for NeoForge: net.neoforged.neoforge.common.extensions.IMenuTypeExtension, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common.extensions;

public class IMenuTypeExtension {}
