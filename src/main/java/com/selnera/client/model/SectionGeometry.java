package com.selnera.client.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** The section geometry of the mod's blocks; rebuilt from the new models after each model reload. */
public final class SectionGeometry {

    private SectionGeometry() {}

    /** Forgets the layers looked up with the old models, so they are looked up anew. */
    public static void reload() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) level.hbm$sectionGeometryIndex().clear();
    }
}
