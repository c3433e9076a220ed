// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.GpuSimulation, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

import java.util.List;

import net.minecraft.resources.Identifier;

/** Compute shaders and buffer sizes of a GPU-driven population. */
public record GpuSimulation(Identifier initializeShader, Identifier tickShader, Identifier frameShader,
        int stateStride, int maxTicksPerFrame, int parameterSize, int auxiliarySize, int controlSize,
        int workgroupSize, boolean readback, List<String> defines, boolean viewDepthSorted) {
    public GpuSimulation {
        defines = List.copyOf(defines);
    }

    public GpuSimulation(Identifier initializeShader, Identifier tickShader, Identifier frameShader,
            int stateStride, int maxTicksPerFrame, int parameterSize, int auxiliarySize, int controlSize,
            int workgroupSize, boolean readback) {
        this(initializeShader, tickShader, frameShader, stateStride, maxTicksPerFrame, parameterSize, auxiliarySize,
                controlSize, workgroupSize, readback, List.of(), false);
    }
}
