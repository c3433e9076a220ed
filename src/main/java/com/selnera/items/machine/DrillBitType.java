package com.selnera.items.machine;

/**
 * The drill bit grades of the excavator: the hardest bedrock ore tier each can bore and the
 * fortune its diamond edge adds.
 */
public enum DrillBitType {
    STEEL(0, 0), STEEL_DIAMOND(0, 1),
    HSS(1, 0), HSS_DIAMOND(1, 1),
    DESH(2, 1), DESH_DIAMOND(2, 2),
    TCALLOY(2, 2), TCALLOY_DIAMOND(2, 3),
    FERRO(3, 2), FERRO_DIAMOND(3, 3);

    /** The highest bedrock ore tier the bit can mine. */
    public final int tier;
    public final int fortune;

    DrillBitType(int tier, int fortune) {
        this.tier = tier;
        this.fortune = fortune;
    }
}
