// Stand-in for Flywheel: dev.engine_room.flywheel.iris.compile.ContractProgram, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.iris.compile;

/** Programs a shader pack may supply for Flywheel's draws, beyond the ones Iris knows. */
public enum ContractProgram {
    GBUFFERS_NATIVE_ADDITIVE("gbuffers_native_additive"),
    GBUFFERS_NATIVE_ADDITIVE_COLOR("gbuffers_native_additive_color");

    /** The program's file name in the pack, without extension. */
    public final String sourceName;

    ContractProgram(String sourceName) {
        this.sourceName = sourceName;
    }
}
