/*
 * Registers the armor table block and its block item in the "hbm" block and item deferred
 * registers. The block gets a cube model with separate bottom, side and top textures, a
 * single-variant blockstate, loot that drops itself, and the pickaxe tag. A static block then adds
 * the item to the consumables creative tab. Calling the empty init() loads the class, which runs
 * all of these static initialisers.
 */
package com.selnera.blocks.machine;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;

/** Armor Table: 1 placed state, 1 item. */
public final class ModArmorTableBlocks {

  private ModArmorTableBlocks() {}

  public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
  private static final Reg REG = Reg.of(BLOCKS, ITEMS);

  public static final RegistryObject<BlockArmorTable> ARMOR_TABLE = REG
      .block("machine_armor_table", BlockArmorTable::new,
          p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
      .model(d -> d
          .models(Models.cubeBottomTop("hbm:blocks/armor_table_bottom", "hbm:blocks/armor_table_side",
              "hbm:blocks/armor_table_top"))
          .states(Variants.simple()).blockItemDirect())
      .loot(Loot.self()).tag(BlockTag.PICKAXE);

  /**
   * This must stay below ARMOR_TABLE, because static fields initialise in text order and the block
   * object has to exist before it is passed here.
   */
  public static final RegistryObject<BlockItem> ARMOR_TABLE_ITEM = REG.blockItem(ARMOR_TABLE);

  static {
    // This runs after the field initialisers above, so the item object already exists when it is
    // added to the tab.
    ModTabs.addTo(HbmTab.CONSUMABLES, ARMOR_TABLE_ITEM);
  }

  public static void init() {}
}
