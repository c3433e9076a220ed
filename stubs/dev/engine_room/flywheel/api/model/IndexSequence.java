// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.IndexSequence, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.model;

public class IndexSequence {}
