// Stand-in for Iris: net.irisshaders.iris.shaderpack.loading.ProgramId, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.loading;

import org.jspecify.annotations.Nullable;

/** The programs a pack may supply; a missing one falls back to the next more general one. */
public enum ProgramId {
    BASIC("gbuffers_basic", null),
    SKY_BASIC("gbuffers_skybasic", BASIC),
    TEXTURED("gbuffers_textured", BASIC),
    TEXTURED_LIT("gbuffers_textured_lit", TEXTURED),
    ENTITIES("gbuffers_entities", TEXTURED_LIT),
    ENTITIES_TRANSLUCENT("gbuffers_entities_translucent", ENTITIES),
    SPIDER_EYES("gbuffers_spidereyes", TEXTURED),
    HAND("gbuffers_hand", TEXTURED_LIT),
    HAND_WATER("gbuffers_hand_water", HAND),
    SHADOW("shadow", null);

    private final String sourceName;
    private final @Nullable ProgramId fallback;

    ProgramId(String sourceName, @Nullable ProgramId fallback) {
        this.sourceName = sourceName;
        this.fallback = fallback;
    }

    public String getSourceName() {
        return sourceName;
    }

    public @Nullable ProgramId getFallback() {
        return fallback;
    }
}
