// Stand-in for Flywheel: dev.engine_room.flywheel.iris.compile.ContractProgramSet, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.iris.compile;

public class ContractProgramSet {}
