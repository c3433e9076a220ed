// Stand-in for Iris: net.irisshaders.iris.shaderpack.programs.ProgramSource, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.programs;

import net.irisshaders.iris.shaderpack.properties.ProgramDirectives;

/** One program of a shader pack: its sources and directives. */
public final class ProgramSource {
    private final String name;
    private final String vertexSource;
    private final String fragmentSource;
    private final ProgramDirectives directives;

    public ProgramSource(String name, String vertexSource, String fragmentSource, ProgramDirectives directives) {
        this.name = name;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.directives = directives;
    }

    public String getName() {
        return name;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public ProgramDirectives getDirectives() {
        return directives;
    }
}
