// Stand-in for Flywheel: dev.engine_room.flywheel.iris.compile.ContractProgramSet, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.iris.compile;

import net.irisshaders.iris.shaderpack.programs.ProgramSource;

import org.jspecify.annotations.Nullable;

/** What Flywheel adds to Iris's program set: the contract programs the pack supplies. */
public interface ContractProgramSet {
    @Nullable ProgramSource flywheel$contractSource(ContractProgram contract);
}
