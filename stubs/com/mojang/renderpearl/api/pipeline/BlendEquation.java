// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.BlendEquation, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public class BlendEquation {}
