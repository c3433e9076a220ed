package com.selnera.items;

/**
 * The variant enums of the item families that register one plain item per constant; each constant's
 * lower-cased name is part of its item's id, so renaming one changes that id.
 */
public final class ItemEnums {

    private ItemEnums() {}

    /** Ash powders, by what was burnt. */
    public enum EnumAshType {
        WOOD, COAL, MISC, FLY, SOOT, FULLERENE;

        public static final EnumAshType[] VALUES = values();
    }

    /** Bullet casings. */
    public enum EnumCasingType {
        SMALL, LARGE, SMALL_STEEL, LARGE_STEEL, SHOTSHELL, BUCKSHOT, BUCKSHOT_ADVANCED;

        public static final EnumCasingType[] VALUES = values();
    }

    /** Ore chunks. */
    public enum EnumChunkType {
        RARE, CRYOLITE, ILMENITE;

        public static final EnumChunkType[] VALUES = values();
    }

    /** Circuits and their parts, simplest first. */
    public enum EnumCircuitType {
        VACUUM_TUBE, NUMITRON, CAPACITOR, CAPACITOR_TANTALIUM, CAPACITOR_BOARD, ANALOG, BASIC, ADVANCED,
        BISMOID, CHIP, CHIP_BISMOID, CONTROLLER_CHASSIS, CONTROLLER, CONTROLLER_ADVANCED, QUANTUM, ATOMIC_CLOCK;

        public static final EnumCircuitType[] VALUES = values();
    }

    /** The costly parts of the expensive-mode recipes. */
    public enum EnumExpensiveType {
        STEEL_PLATING, HEAVY_FRAME, CIRCUIT, FERRO_PLATING, COMPUTER, BRONZE_TUBES;

        public static final EnumExpensiveType[] VALUES = values();
    }

    /** Generic machine parts. */
    public enum EnumPartType {
        PISTON_HYDRAULIC;

        public static final EnumPartType[] VALUES = values();
    }

    /** Cokes, by what was coked. */
    public enum EnumCokeType {
        COAL, LIGNITE, PETROLEUM;

        public static final EnumCokeType[] VALUES = values();
    }

    /** Tars, by what they were drawn from. */
    public enum EnumTarType {
        CRUDE, CRACK, COAL, WOOD, WAX, PARAFFIN;

        public static final EnumTarType[] VALUES = values();
    }

    /** The Soyuz rocket skins; the ordinal is part of the item id. */
    public enum SoyuzSkinType {
        NORMAL, LUNAR, POST_WAR
    }
}
