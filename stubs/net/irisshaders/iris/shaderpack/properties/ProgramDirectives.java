// Stand-in for Iris: net.irisshaders.iris.shaderpack.properties.ProgramDirectives, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.properties;

import net.irisshaders.iris.gl.blending.BufferBlendInformation;

import java.util.List;

/** What a program's source declares: the buffers it draws to and their blend modes. */
public final class ProgramDirectives {
    private final int[] drawBuffers;
    private final List<BufferBlendInformation> bufferBlendOverrides;

    public ProgramDirectives(int[] drawBuffers, List<BufferBlendInformation> bufferBlendOverrides) {
        this.drawBuffers = drawBuffers.clone();
        this.bufferBlendOverrides = List.copyOf(bufferBlendOverrides);
    }

    public int[] getDrawBuffers() {
        return drawBuffers.clone();
    }

    public List<BufferBlendInformation> getBufferBlendOverrides() {
        return bufferBlendOverrides;
    }
}
