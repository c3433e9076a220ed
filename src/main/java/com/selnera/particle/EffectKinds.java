package com.selnera.particle;

/** The kinds of the entity-bound effects whose packets carry a kind as an ordinal. */
public final class EffectKinds {

    private EffectKinds() {}

    /** What a gibbed entity bursts into; the ordinal picks the giblet texture on the client. */
    public enum GibletType { MEAT, SLIME, METAL }

    /** What a sick entity throws up. */
    public enum VomitMode { NORMAL, BLOOD, SMOKE }
}
