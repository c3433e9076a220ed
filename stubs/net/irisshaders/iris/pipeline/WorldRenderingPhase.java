// Stand-in for Iris: net.irisshaders.iris.pipeline.WorldRenderingPhase, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

/** What part of the world is being drawn. */
public enum WorldRenderingPhase {
    NONE,
    SKY,
    SUNSET,
    CUSTOM_SKY,
    SUN,
    MOON,
    STARS,
    VOID
}
