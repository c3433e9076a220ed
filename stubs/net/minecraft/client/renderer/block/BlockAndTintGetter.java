// Stand-in for Minecraft: net.minecraft.client.renderer.block.BlockAndTintGetter, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block;

public class BlockAndTintGetter {}
