package com.selnera.client.render.iris;

import com.selnera.client.render.WorldRenderPipeline;

import net.irisshaders.iris.pathways.HandRenderer;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.ShaderKey;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;
import net.irisshaders.iris.shadows.ShadowRenderingState;

import org.jspecify.annotations.Nullable;

/**
 * Builds shader-pack programs for HBM's {@link WorldRenderPipeline}s. A program is cached per pipeline and per
 * <em>phase</em> of the frame it is drawn in:
 * <ol start="0">
 *   <li>opaque world (before translucents),</li>
 *   <li>translucent world,</li>
 *   <li>first-person hand, solid,</li>
 *   <li>first-person hand, translucent,</li>
 *   <li>shadow pass.</li>
 * </ol>
 * While a build is {@link #begin begun}, the Iris program being constructed keeps the blend the pack resolves per
 * draw buffer instead of the pipeline's single one.
 */
public final class WorldShaderCompiler {

    public static final int OPAQUE = 0;
    public static final int TRANSLUCENT = 1;
    public static final int HAND_SOLID = 2;
    public static final int HAND_TRANSLUCENT = 3;
    public static final int SHADOW = 4;

    private static @Nullable WorldRenderPipeline pipeline;
    private static @Nullable ProgramSource source;
    private static boolean shadow;
    /** The hand pass being drawn: -1 outside one, else {@link #HAND_SOLID} or {@link #HAND_TRANSLUCENT}. */
    private static int handPhase = -1;

    private WorldShaderCompiler() {}

    /**
     * The phase a draw happens in right now. The shadow pass wins; a first-person pass announced through
     * {@link #enterHand} comes next; otherwise the world's translucency split decides.
     */
    public static int phase(IrisRenderingPipeline world, HandRenderer hand) {
        if (ShadowRenderingState.areShadowsCurrentlyBeingRendered()) return SHADOW;
        if (hand != null && handPhase >= 0) return handPhase;
        return world.isBeforeTranslucent ? OPAQUE : TRANSLUCENT;
    }

    /** Marks the first-person hand pass as running, solid or translucent, until {@link #exitHand}. */
    public static void enterHand(boolean translucent) {
        handPhase = translucent ? HAND_TRANSLUCENT : HAND_SOLID;
    }

    public static void exitHand() {
        handPhase = -1;
    }

    /** The vanilla program a pipeline stands in for in the given phase; the pack's replacement is used. */
    public static ShaderKey key(WorldRenderPipeline pipeline, int phase) {
        return switch (phase) {
            case SHADOW -> ShaderKey.SHADOW_BASIC_COLOR;
            case HAND_SOLID -> ShaderKey.HAND_CUTOUT;
            case HAND_TRANSLUCENT -> ShaderKey.HAND_TRANSLUCENT;
            default -> switch (pipeline.family) {
                case NATIVE_SKY -> ShaderKey.SKY_BASIC;
                case LIGHTNING -> pipeline.emission ? ShaderKey.ENTITIES_EYES_TRANS : ShaderKey.BASIC_COLOR;
                case ENTITY, PARTICLE -> pipeline.emission || pipeline.fullbright
                        ? ShaderKey.ENTITIES_EYES_TRANS : ShaderKey.ENTITIES_TRANSLUCENT;
            };
        };
    }

    /** Opens the build of {@code pipeline}'s program from the pack's {@code source}. */
    public static void begin(WorldRenderPipeline pipeline, ProgramSource source, boolean shadow) {
        if (WorldShaderCompiler.pipeline != null) {
            throw new IllegalStateException("world program build already in progress: " + WorldShaderCompiler.pipeline);
        }
        WorldShaderCompiler.pipeline = pipeline;
        WorldShaderCompiler.source = source;
        WorldShaderCompiler.shadow = shadow;
    }

    /** Closes the build opened by {@link #begin}. Safe to call when none is open. */
    public static void end() {
        pipeline = null;
        source = null;
        shadow = false;
    }

    public static boolean active() {
        return pipeline != null;
    }

    /** The pipeline being built, or null outside a build. */
    public static @Nullable WorldRenderPipeline pipeline() {
        return pipeline;
    }

    /** The pack program it is built from, or null outside a build. */
    public static @Nullable ProgramSource source() {
        return source;
    }

    /** Whether the build is for the shadow pass. */
    public static boolean shadow() {
        return shadow;
    }
}
