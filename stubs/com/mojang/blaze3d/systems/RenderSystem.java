// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.systems.RenderSystem, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.systems;

public class RenderSystem {}
