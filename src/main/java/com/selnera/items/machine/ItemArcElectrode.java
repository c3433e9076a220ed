package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** An arc furnace electrode; it wears down as the furnace runs and burns out into its burnt form. */
public class ItemArcElectrode extends Item {

    public final ElectrodeType type;

    public ItemArcElectrode(Properties properties, ElectrodeType type) {
        super(properties);
        this.type = type;
    }

    public enum ElectrodeType {
        GRAPHITE(10), LANTHANIUM(100), DESH(500), SATURNITE(1500);

        /** The uses an electrode of this material lasts. */
        public final int durability;

        ElectrodeType(int durability) {
            this.durability = durability;
        }
    }
}
