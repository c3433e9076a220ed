package com.selnera.advancement;

import com.selnera.commands.HbmServerCommands;
import com.selnera.items.ModAchievementItems;
import com.selnera.items.tool.ItemBoltgun;

/**
 * Static holder for the advancement, item and command setup. The private constructor keeps it from
 * being created.
 */
public final class AdvancementCommandContent {

    private AdvancementCommandContent() {}

    /** Sets up the advancement criteria and tree, achievement items, the boltgun attack hook and server commands. */
    public static void init() {
        // Criteria are set up first so the triggers exist before anything else here refers to
        // them.
        HbmCriteria.init();
        HbmAdvancementDeclarations.declare();
        ModAchievementItems.init();
        ItemBoltgun.installAttack();
        HbmServerCommands.init();
    }
}
