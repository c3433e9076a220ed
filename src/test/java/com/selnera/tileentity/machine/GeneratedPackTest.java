package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModProductionBlocks;
import com.selnera.itempool.ComponentLoot;
import com.selnera.items.ModMeleeKitItems;
import com.selnera.tileentity.machine.storage.TileEntityCrateBase;

import dev.golem.core.dejson.Data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The server loads the mod's generated pack at start: machines craft by its recipes, its tables fill chests, its tags hold the mod's items. */
class GeneratedPackTest {
    @Test
    void theFunnelCompressesByItsRecipeASafeFillsAndSwordsAreTagged() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("generated-pack");
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();

            // Nine iron fragments in the funnel come out as the powder the compress recipe makes of the c:fragments/iron tag.
            BlockPos funnelPos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(funnelPos, ModProductionBlocks.MACHINE_FUNNEL.get().defaultBlockState());
            TileEntityMachineFunnel funnel = (TileEntityMachineFunnel) level.getBlockEntity(funnelPos);
            funnel.inventory.setStackInSlot(0, new ItemStack(item("hbm:bedrock_ore_fragment_iron"), 9));
            for (int tick = 0; tick < 10; tick++) server.tickServer(() -> true);
            ItemStack powder = funnel.inventory.getStackInSlot(9);
            assertEquals(item("hbm:powder_iron"), powder.getItem(), "the funnel found no recipe for nine iron fragments");
            assertTrue(funnel.inventory.getStackInSlot(0).isEmpty());

            // A rusty vault fills from its loot table when first opened.
            BlockPos safePos = new BlockPos(4, 64, 0);
            level.setBlockAndUpdate(safePos, ModBlocks.SAFE.get().defaultBlockState());
            TileEntityCrateBase safe = (TileEntityCrateBase) level.getBlockEntity(safePos);
            safe.setLootTable(ComponentLoot.VAULT_RUSTY_3_6_UNSCALED.table(), 7L);
            safe.openInventory();
            int stacks = 0;
            for (int slot = 0; slot < safe.getContainerSize(); slot++) if (!safe.getItem(slot).isEmpty()) stacks++;
            assertTrue(stacks >= 3, "the safe held " + stacks + " stacks after three to six rolls of its table");

            // The mod's melee swords reach the game's swords tag through its own.
            assertTrue(new ItemStack(ModMeleeKitItems.shimmer_axe.get()).is(ItemTags.SWORDS), "the shimmer axe is not among the swords");
        }

        private static Item item(String id) {
            return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        }
    }
}
