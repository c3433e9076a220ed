// Stand-in for NeoForge: net.neoforged.neoforge.client.extensions.common.IClientItemExtensions, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.extensions.common;

/** Client-only behaviour an item can add (custom renderers, arm poses). */
public interface IClientItemExtensions {}
