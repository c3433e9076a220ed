// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.RenderPipeline, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

public class RenderPipeline {
    public static class Builder {}
    public static class Snippet {}
}
