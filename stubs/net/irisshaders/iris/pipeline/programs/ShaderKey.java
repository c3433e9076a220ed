// Stand-in for Iris: net.irisshaders.iris.pipeline.programs.ShaderKey, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.programs;

import java.util.Locale;

import net.irisshaders.iris.shaderpack.loading.ProgramId;

/** A vanilla program Iris replaces, with the pack program that replaces it. */
public enum ShaderKey {
    /**
     * This stub has only seven keys, all with intensity and text false; Iris's ShaderKey has a key
     * for each vanilla program it replaces.
     */
    BASIC_COLOR(ProgramId.BASIC, false, false, false),
    SKY_BASIC(ProgramId.SKY_BASIC, false, false, false),
    ENTITIES_TRANSLUCENT(ProgramId.ENTITIES_TRANSLUCENT, false, false, false),
    ENTITIES_EYES_TRANS(ProgramId.SPIDER_EYES, false, false, false),
    HAND_CUTOUT(ProgramId.HAND, false, false, false),
    HAND_TRANSLUCENT(ProgramId.HAND_WATER, false, false, false),
    SHADOW_BASIC_COLOR(ProgramId.SHADOW, false, false, true);

    private final ProgramId program;
    private final boolean intensity;
    private final boolean text;
    private final boolean shadow;

    ShaderKey(ProgramId program, boolean intensity, boolean text, boolean shadow) {
        this.program = program;
        this.intensity = intensity;
        this.text = text;
        this.shadow = shadow;
    }

    public ProgramId getProgram() {
        return program;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean isIntensity() {
        return intensity;
    }

    public boolean isText() {
        return text;
    }

    public boolean isShadow() {
        return shadow;
    }
}
