// Stand-in for Flywheel: dev.engine_room.flywheel.backend.compile.NativeShaderPreprocessor, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.backend.compile;

public class NativeShaderPreprocessor {}
