// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.frontend.FrontendRenderPipeline, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.frontend;

public class FrontendRenderPipeline {}
