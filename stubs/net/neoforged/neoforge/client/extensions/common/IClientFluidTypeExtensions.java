// Stand-in for NeoForge: net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.extensions.common;

/** Client-only behaviour a fluid type can add (textures, tint). */
public interface IClientFluidTypeExtensions {}
