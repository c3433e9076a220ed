// Stand-in for Iris: net.irisshaders.iris.targets.ColorAttachmentPlan, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.targets;

import net.irisshaders.iris.gl.blending.BlendMode;
import net.irisshaders.iris.gl.blending.BufferBlendInformation;
import net.irisshaders.iris.shaderpack.properties.ProgramDirectives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Which colour attachments each program writes. */
public class ColorAttachmentPlan {
    private ColorAttachmentPlan() {
    }

    /** A program's attachments: one per draw buffer, in draw buffer order. */
    public static class Program {
        private final int[] drawBuffers;

        public Program(int[] drawBuffers) {
            this.drawBuffers = drawBuffers.clone();
        }

        /** The blend mode per draw buffer of the directives: the pack's override where it has one. */
        public List<BlendMode> blends(ProgramDirectives directives, BlendMode blend) {
            int[] buffers = directives.getDrawBuffers();
            List<BlendMode> states = new ArrayList<>(Collections.nCopies(buffers.length, blend));
            for (BufferBlendInformation override : directives.getBufferBlendOverrides()) {
                for (int i = 0; i < buffers.length; i++) {
                    if (buffers[i] == override.index()) states.set(i, override.blendMode());
                }
            }
            return remapBlends(states);
        }

        /** Blend modes per draw buffer, as the blend modes per attachment of this program. */
        public List<BlendMode> remapBlends(List<BlendMode> states) {
            if (states.size() != drawBuffers.length) {
                throw new IllegalArgumentException(states.size() + " blend modes for " + drawBuffers.length + " attachments");
            }
            return List.copyOf(states);
        }
    }
}
