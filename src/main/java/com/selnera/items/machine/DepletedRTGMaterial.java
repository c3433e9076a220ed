package com.selnera.items.machine;

import java.util.Locale;

/** What a spent RTG pellet has decayed into; each gets one depleted pellet item. */
public enum DepletedRTGMaterial {
    BISMUTH, MERCURY, NEPTUNIUM, LEAD, ZIRCONIUM, NICKEL;

    /** The depleted pellet's registry id, e.g. pellet_rtg_depleted_lead. */
    public final String id = "pellet_rtg_depleted_" + name().toLowerCase(Locale.ROOT);
}
