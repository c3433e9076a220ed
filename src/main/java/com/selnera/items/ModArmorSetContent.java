package com.selnera.items;

/**
 * Entry point for registering the armor set content.
 */
public final class ModArmorSetContent {

    private ModArmorSetContent() {}

    /**
     * Items are registered before the set declarations are made.
     */
    public static void init() {
        ModArmorSetItems.init();
        ArmorSetDeclarations.declare();
    }
}
