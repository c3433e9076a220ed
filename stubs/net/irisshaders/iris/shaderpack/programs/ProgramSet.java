// Stand-in for Iris: net.irisshaders.iris.shaderpack.programs.ProgramSet, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.programs;

import dev.engine_room.flywheel.iris.compile.ContractProgram;
import dev.engine_room.flywheel.iris.compile.ContractProgramSet;

import java.util.EnumMap;
import java.util.Map;

import net.irisshaders.iris.shaderpack.loading.ProgramId;

import org.jspecify.annotations.Nullable;

/**
 * The programs a shader pack supplies. Flywheel adds the contract programs to it (its mixin makes
 * it a {@link ContractProgramSet}).
 */
public class ProgramSet implements ContractProgramSet {
    private final Map<ProgramId, ProgramSource> programs;
    private final Map<ContractProgram, ProgramSource> contracts;

    public ProgramSet(Map<ProgramId, ProgramSource> programs, Map<ContractProgram, ProgramSource> contracts) {
        this.programs = programs.isEmpty() ? new EnumMap<>(ProgramId.class) : new EnumMap<>(programs);
        this.contracts = contracts.isEmpty() ? new EnumMap<>(ContractProgram.class) : new EnumMap<>(contracts);
    }

    public @Nullable ProgramSource get(ProgramId id) {
        return programs.get(id);
    }

    @Override
    public @Nullable ProgramSource flywheel$contractSource(ContractProgram contract) {
        return contracts.get(contract);
    }
}
