/*
 * Crafts three items from the loaded data pack through the server's own crafting recipes and
 * checks what each result does once made. The test method only launches the game, and `Probe.main`
 * does the work. `Probe.main` starts a test server, loads the generated pack and then crafts each
 * item through `craft`. That helper lays item ids out as a crafting grid and returns whatever the
 * first matching recipe assembles. The steel cart is placed on a wooden rail, and the entity it
 * spawns is inspected. The torch is filled with oxygen. The lab tile stairs are counted back into
 * tiles.
 */
package com.selnera.inventory.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selnera.TestGame;
import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.entity.cart.MinecartOreEntity;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;
import com.selnera.items.tool.ItemAcetyleneTorch;
import com.selnera.items.tool.ItemModMinecart;

import dev.golem.core.dejson.Data;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * The pack's recipes whose outputs set the cart chassis or the torch's fills, or that take the lab
 * tile's stairs, load and craft: a steel cart placed on a rail runs on the steel chassis, the torch
 * keeps the fuel it takes in the components its recipe sets, and four lab tile stairs give three tiles.
 */
class JoinedRecipeOutputsTest {
    @Test
    void steelCartTorchAndLabTileStairsCraftFromTheLoadedPack() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("joined-recipes");
            // The pack must be in place before any `craft` call; without it the recipe manager
            // finds none of the pack's recipes and every craft comes back empty.
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();

            // Six ids at width 3 make two rows: plate, empty, plate over ingot, plate, ingot.
            ItemStack cart = craft(server, level, 3, "hbm:plate_steel", "", "hbm:plate_steel", "hbm:ingot_steel", "hbm:plate_steel", "hbm:ingot_steel");
            assertEquals("hbm:cart_empty", BuiltInRegistries.ITEM.getKey(cart.getItem()).toString(), "no steel cart was crafted");
            BlockPos rail = new BlockPos(0, 64, 0);
            // The block placed here is the one the cart is used on below.
            level.setBlockAndUpdate(rail, ModDungeonBlocks.rail_wood.get().defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "builder");
            player.setItemInHand(InteractionHand.MAIN_HAND, cart);
            // The click lands at the centre of the rail block, on its top face, as if the player
            // right-clicked it with the cart.
            cart.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(rail), Direction.UP, rail, false)));
            // The search box is the rail's block grown by one block on every side, so a cart
            // spawned on the rail or just beside it is found.
            List<MinecartOreEntity> placed = level.getEntitiesOfClass(MinecartOreEntity.class, new AABB(rail).inflate(1));
            assertEquals(1, placed.size(), "the cart was not placed on the rail");
            assertEquals(ItemModMinecart.EnumCartBase.STEEL, placed.get(0).getBase());

            // Nine ids at width 3 make a 3x3 grid: plate, plate, empty / empty, polymer, plate /
            // empty, tank, empty.
            ItemStack torch = craft(server, level, 3, "hbm:plate_steel", "hbm:plate_steel", "", "", "hbm:ingot_polymer", "hbm:plate_steel", "", "hbm:tank_steel", "");
            ItemAcetyleneTorch item = assertInstanceOf(ItemAcetyleneTorch.class, torch.getItem(), "no torch was crafted");
            // 2000 of oxygen is offered, and 0 is expected back from `tryFill`.
            assertEquals(0, item.tryFill(Fluids.OXYGEN, 2_000, torch));
            assertEquals(2_000, ModDataComponents.TORCH_OXYGEN.getOr(torch, -1), "the oxygen is not kept where the recipe sets it");
            // The unsaturated fill stays at 0, so filling oxygen leaves the other fuel untouched.
            assertEquals(0, item.getFill(torch, ItemAcetyleneTorch.UNSATURATEDS.get()));

            // Four ids at width 4 make a single row of four stairs, from which three tiles are
            // expected.
            ItemStack tiles = craft(server, level, 4, "hbm:tile_lab_stairs", "hbm:tile_lab_stairs", "hbm:tile_lab_stairs", "hbm:tile_lab_stairs");
            assertEquals("hbm:tile_lab", BuiltInRegistries.ITEM.getKey(tiles.getItem()).toString());
            assertEquals(3, tiles.getCount());
        }

        /** What the server's recipes make of a grid of the given width ("" an empty cell). */
        private static ItemStack craft(MinecraftServer server, ServerLevel level, int width, String... items) {
            // Height is `items.length / width` in integer division, e.g. 6 / 3 = 2 rows. An empty
            // string becomes an empty cell, and every other string is parsed as an item id.
            CraftingInput grid = CraftingInput.of(width, items.length / width, Arrays.stream(items)
                    .map(id -> id.isEmpty() ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)))).toList());
            // Only the first recipe that matches is assembled; with no match the result is an
            // empty stack, so a missing recipe shows up as a failed id or count assertion rather
            // than an exception.
            return server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level).map(recipe -> recipe.value().assemble(grid)).orElse(ItemStack.EMPTY);
        }
    }
}
