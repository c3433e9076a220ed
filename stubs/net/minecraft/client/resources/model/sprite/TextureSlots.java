// Stand-in for Minecraft: net.minecraft.client.resources.model.sprite.TextureSlots, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.sprite;

public class TextureSlots {}
