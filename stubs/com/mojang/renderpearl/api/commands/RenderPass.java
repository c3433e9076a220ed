// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.commands.RenderPass, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.commands;

public class RenderPass {}
