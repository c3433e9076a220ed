// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.pipeline.BindGroupLayout, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.pipeline;

import java.util.List;

public record BindGroupLayout(String name, List<String> entries) {
}
