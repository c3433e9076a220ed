/*
 * Runs a five-slot processing machine whose behaviour is set by a fixed mode number: it turns
 * items into fluid, fluid into items, mixes fluids, combines a fluid with items, or converts items
 * using heat taken from the block below. Each tick, tick charges from the cell in slot 0, derives
 * the current recipe through recipe(), checks it with canCraft, advances progress and calls finish
 * once progress reaches the scaled time. Fluid enters the two 24,000 input tanks through
 * acceptFluid and leaves the single output tank through drainFluid or the periodic network push.
 * The menu reads live values through menuData, and every field except mode is saved and loaded
 * under short tag keys.
 */
package com.selnera;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Subclasses fix the block entity type and the mode; recipe() maps 0 to item-to-fluid, 1 to
 * fluid-to-item, 2 to mixing, 3 to fluid-plus-item recipes, and any other value to the item
 * recipes that mode 4 drives with heat instead of power.
 */
public abstract class HbmItemFluidMachineBlockEntity extends BlockEntity implements Container, MenuProvider, HbmFluidNode, HbmEnergyReceiver {
    /**
     * Slot 0 holds an energy cell to discharge, slot 1 the recipe input, slot 2 the output (filled
     * only by finish), and slots 3 and 4 the items counted by upgrades().
     */
    protected final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    protected final int mode;
    /**
     * Both receiveEnergy and the cell discharge in tick keep this under 10,000,000 in mode 3 and
     * 100,000 in other modes.
     */
    protected long power;
    protected int progress;
    /**
     * Only mode 4 gathers heat, up to 100,000, and spends it as progress.
     */
    protected int heat;
    /**
     * finish and drainFluid reset a type to "" when its amount reaches 0, so a tank can later take
     * a different fluid.
     */
    protected String fluidIn1 = "";
    protected String fluidIn2 = "";
    protected String fluidOut = "";
    /**
     * Each input tank holds at most 24,000, enforced by acceptFluid; canCraft applies the same
     * limit to the output tank.
     */
    protected int amount1;
    protected int amount2;
    protected int outAmount;

    protected HbmItemFluidMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int mode) {
        super(type, pos, state);
        this.mode = mode;
    }

    /**
     * Matches on the registry path only, so any namespace counts as long as the path begins with
     * "upgrade_".
     */
    public static boolean isUpgrade(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().startsWith("upgrade_");
    }

    @Override
    public long receiveEnergy(long amount) {
        // For example, mode 0 with 95,000 stored and 20,000 offered accepts 5,000; a negative
        // offer accepts nothing.
        long cap = mode == 3 ? 10_000_000 : 100_000;
        long accepted = Math.min(Math.max(0, amount), cap - power);
        power += accepted;
        return accepted;
    }

    @Override
    public int acceptFluid(String type, int amount) {
        // These two modes take their input from slot 1, so they refuse all fluid from outside.
        if (mode == 0 || mode == 4) return 0;
        // The mixer puts a second, different fluid into the second tank
        int index = mode == 2 && (amount1 > 0 && !fluidIn1.equals(type) || amount1 == 0 && amount2 > 0 && fluidIn2.equals(type)) ? 1 : 0;
        // Mode 1 only accepts fluids that solid() has a recipe for, and mode 3 only those listed
        // in pyroFluid.
        if ((mode == 1 && solid(type) == null) || (mode == 3 && !pyroFluid(type))) return 0;
        // A tank already holding another fluid refuses the offer; with naphtha in tank 1 and
        // aromatics in tank 2, an offer of water picks tank 2 and is refused here.
        if ((index == 0 && amount1 > 0 && !fluidIn1.equals(type)) || (index == 1 && amount2 > 0 && !fluidIn2.equals(type))) return 0;
        // Fills only up to the 24,000 limit of the chosen tank; with 23,500 stored, an offer of
        // 1,000 takes 500.
        int accepted = Math.min(Math.max(0, amount), 24000 - (index == 0 ? amount1 : amount2));
        if (accepted > 0) {
            if (index == 0) {
                fluidIn1 = type;
                amount1 += accepted;
            } else {
                fluidIn2 = type;
                amount2 += accepted;
            }
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String type, int amount) {
        // Only the output tank can be drained, and only by naming the fluid it currently holds.
        if (!fluidOut.equals(type)) return 0;
        int drained = Math.min(amount, outAmount);
        outAmount -= drained;
        if (outAmount == 0) fluidOut = "";
        return drained;
    }

    @Override
    public String fluidType() {
        // Reports the output tank first, then tank 1, then tank 2; fluidAmount uses the same
        // order, so the type and amount always describe the same tank.
        return outAmount > 0 ? fluidOut : amount1 > 0 ? fluidIn1 : amount2 > 0 ? fluidIn2 : "";
    }

    @Override
    public int fluidAmount() {
        return outAmount > 0 ? outAmount : amount1 > 0 ? amount1 : amount2;
    }

    @Override
    public int fluidCapacity() {
        // Three times the per-tank limit, although each tank still checks its own 24,000.
        return 72_000;
    }

    /**
     * Charging and heat gathering run before the recipe step so this tick's crafting can use them,
     * and the fluid push comes after finish.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, HbmItemFluidMachineBlockEntity machine) {
        ItemStack charge = machine.items.get(0);
        // Draws at most 10,000 per tick from a cell in slot 0 and never more than the free room in
        // the buffer, so receiveEnergy can take the whole discharge.
        if (charge.getItem() instanceof HbmEnergyCellItem cell) machine.receiveEnergy(cell.discharge(charge, (int) Math.min(10_000, Math.max(0, (machine.mode == 3 ? 10_000_000 : 100_000) - machine.power))));
        if (machine.mode == 4) {
            if (level.getBlockEntity(pos.below()) instanceof HbmHeatSource source) {
                int diff = source.heatStored() - machine.heat;
                // Pulls a quarter of the heat difference, rounded up and capped by the 100,000
                // limit; a source at 8,000 and machine at 2,000 requests 1,500, and heat rises by
                // what takeHeat returns.
                if (diff > 0) machine.heat += source.takeHeat(Math.min(100_000 - machine.heat, (int) Math.ceil(diff * 0.25D)));
            } else {
                // Without a source below, heat decays by a thousandth per tick with a minimum of
                // 1; 5,000 heat loses 5.
                machine.heat = Math.max(0, machine.heat - Math.max(1, machine.heat / 1000));
            }
        }
        Recipe recipe = machine.recipe();
        int speed = 1 + machine.upgrades("speed");
        // Speed starts at 1 with no upgrades, and each level cuts a quarter of the recipe time:
        // time 60 gives a threshold of 45 at speed 1 (45 ticks) and 30 at speed 2 (15 ticks at
        // +2); at speed 4 it reaches 0 and is clamped to 1.
        int max = recipe == null ? 60 : Math.max(1, recipe.time - speed * (recipe.time / 4));
        // Power upgrades divide the cost by one plus their count, with floors of 1,000 and 25;
        // three upgrades give 2,500 per tick in mode 3 and 62 in the other powered modes.
        long usage = machine.mode == 4 ? 0 : machine.mode == 3 ? Math.max(1000, 10_000 / (1 + machine.upgrades("power"))) : Math.max(25, 250 / (1 + machine.upgrades("power")));
        // Mode 4 needs only some heat while other modes need a full tick's usage stored; any
        // failed condition resets progress to 0.
        if (recipe != null && (machine.mode == 4 ? machine.heat > 0 : machine.power >= usage) && machine.canCraft(recipe)) {
            if (machine.mode == 4) {
                // Spends 1% of current heat, at least 1, and adds the same amount to progress; at
                // 50,000 heat that adds 500 per tick toward the 15,000 threshold of a time-20,000
                // recipe at speed 1.
                int useHeat = Math.max(1, machine.heat / 100);
                machine.heat -= useHeat;
                machine.progress += useHeat;
            } else {
                machine.power -= usage;
                machine.progress += speed;
            }
            if (machine.progress >= max) {
                // Mode 4 carries the overshoot into the next cycle, because a single heat step can
                // pass the threshold by a lot; other modes restart at 0.
                machine.progress = machine.mode == 4 ? Math.max(0, machine.progress - max) : 0;
                machine.finish(recipe);
            }
        } else {
            machine.progress = 0;
        }
        // Offers the output to the fluid network once every 20 game ticks, only on the server.
        if (level instanceof ServerLevel server && server.getGameTime() % 20 == 0) HbmFluidNetwork.push(server, pos, machine);
        machine.setChanged();
    }

    /**
     * Adds the stack sizes of items in slots 3 and 4 whose registry path contains the suffix and
     * caps the total at 3, so stacks of two and three still count 3.
     */
    private int upgrades(String suffix) {
        int count = 0;
        for (int slot = 3; slot < 5; slot++) {
            if (BuiltInRegistries.ITEM.getKey(items.get(slot).getItem()).getPath().contains(suffix)) count += items.get(slot).getCount();
        }
        return Math.min(3, count);
    }

    /**
     * Rebuilt from the current slots and tanks on each call, so tick and each menu read see the
     * latest contents; null means nothing matches.
     */
    private Recipe recipe() {
        String item = itemId(items.get(1));
        return switch (mode) {
            case 0 -> liquefy(item);
            case 1 -> solid(fluidIn1);
            case 2 -> mix(fluidIn1, fluidIn2, item);
            case 3 -> pyro(fluidIn1, item);
            default -> combo(item);
        };
    }

    /**
     * Must pass before finish, which changes stock without checking: inputs must cover the recipe,
     * the output tank must stay within 24,000 and be empty or hold the same fluid, and slot 2 must
     * take the whole output stack.
     */
    private boolean canCraft(Recipe recipe) {
        if (recipe.itemCount > 0 && items.get(1).getCount() < recipe.itemCount) return false;
        if (recipe.amount1 > 0 && (!fluidIn1.equals(recipe.fluidIn1) || amount1 < recipe.amount1)) return false;
        if (recipe.amount2 > 0 && (!fluidIn2.equals(recipe.fluidIn2) || amount2 < recipe.amount2)) return false;
        if (recipe.outAmount > 0 && (outAmount + recipe.outAmount > 24000 || (outAmount > 0 && !fluidOut.equals(recipe.fluidOut)))) return false;
        ItemStack output = stack(recipe.outputItem, recipe.outputCount);
        // An output id that does not resolve blocks the recipe instead of letting it consume
        // inputs for nothing.
        if (recipe.outputItem != null && output.isEmpty()) return false;
        ItemStack current = items.get(2);
        // An occupied slot 2 only takes the output when item and components match and the sum fits
        // the stack size.
        return output.isEmpty() || current.isEmpty() || ItemStack.isSameItemSameComponents(current, output) && current.getCount() + output.getCount() <= current.getMaxStackSize();
    }

    /**
     * Since canCraft has confirmed the amounts, the subtractions here leave no tank below 0.
     */
    private void finish(Recipe recipe) {
        items.get(1).shrink(recipe.itemCount);
        amount1 -= recipe.amount1;
        amount2 -= recipe.amount2;
        // Emptied tanks lose their type so another fluid can be accepted.
        if (amount1 == 0) fluidIn1 = "";
        if (amount2 == 0) fluidIn2 = "";
        if (recipe.outAmount > 0) {
            fluidOut = recipe.fluidOut;
            outAmount += recipe.outAmount;
        }
        ItemStack output = stack(recipe.outputItem, recipe.outputCount);
        if (!output.isEmpty()) {
            // The fresh stack from stack() goes into an empty slot 2 as it is; otherwise the
            // existing stack grows.
            if (items.get(2).isEmpty()) items.set(2, output);
            else items.get(2).grow(output.getCount());
        }
    }

    /**
     * The first match wins and every recipe takes one item with time 60; "hbm:powder_coal" gives
     * 250 coaloil, and an empty slot's "" matches nothing.
     */
    private static Recipe liquefy(String item) {
        if (item.equals("minecraft:coal") || item.endsWith("powder_coal")) return makeRecipe(1, null, 0, "", 0, "", 0, "coaloil", 250, 60);
        if (item.contains("lignite")) return makeRecipe(1, null, 0, "", 0, "", 0, "coaloil", 150, 60);
        if (item.endsWith("powder_sodium")) return makeRecipe(1, null, 0, "", 0, "", 0, "sodium", 100, 60);
        if (item.contains("lead") && (item.contains("ingot") || item.contains("powder"))) return makeRecipe(1, null, 0, "", 0, "", 0, "lead", 100, 60);
        if (item.equals("minecraft:obsidian")) return makeRecipe(1, null, 0, "", 0, "", 0, "lava", 500, 60);
        if (item.matches("minecraft:(stone|cobblestone|netherrack)")) return makeRecipe(1, null, 0, "", 0, "", 0, "lava", 250, 60);
        if (item.equals("minecraft:snowball")) return makeRecipe(1, null, 0, "", 0, "", 0, "water", 125, 60);
        if (item.equals("minecraft:snow_block")) return makeRecipe(1, null, 0, "", 0, "", 0, "water", 500, 60);
        if (item.equals("minecraft:ice") || item.equals("minecraft:packed_ice")) return makeRecipe(1, null, 0, "", 0, "", 0, "water", 1000, 60);
        if (item.equals("minecraft:ender_pearl")) return makeRecipe(1, null, 0, "", 0, "", 0, "enderjuice", 100, 60);
        if (item.equals("minecraft:sugar") || item.equals("minecraft:melon_slice")) return makeRecipe(1, null, 0, "", 0, "", 0, "ethanol", 100, 60);
        if (item.endsWith(":biomass")) return makeRecipe(1, null, 0, "", 0, "", 0, "biogas", 125, 60);
        if (item.equals("minecraft:wheat_seeds")) return makeRecipe(1, null, 0, "", 0, "", 0, "seedslurry", 50, 60);
        if (item.contains("oil_tar")) return makeRecipe(1, null, 0, "", 0, "", 0, "bitumen", 75, 60);
        return null;
    }

    /**
     * Reads tank 1 only; each case is fluid spent per output, so 250 biogas gives 4 compressed
     * biomass, and "" falls to null.
     */
    private static Recipe solid(String fluid) {
        return switch (fluid) {
            case "water" -> fluidItem(fluid, 1000, "minecraft:ice", 1);
            case "lava" -> fluidItem(fluid, 1000, "minecraft:obsidian", 1);
            case "mercury" -> fluidItem(fluid, 125, "hbm:ingot_mercury", 1);
            case "biogas" -> fluidItem(fluid, 250, "hbm:biomass_compressed", 4);
            case "enderjuice" -> fluidItem(fluid, 100, "minecraft:ender_pearl", 1);
            case "redmud" -> fluidItem(fluid, 450, "minecraft:iron_ingot", 1);
            case "sodium" -> fluidItem(fluid, 100, "hbm:powder_sodium", 1);
            case "lead" -> fluidItem(fluid, 100, "hbm:ingot_lead", 1);
            case "balefire" -> fluidItem(fluid, 250, "hbm:solid_fuel_bf", 1);
            default -> null;
        };
    }

    /**
     * The order of the pair does not matter for two-fluid recipes. An asymmetric recipe like
     * 900/100 charges each fluid its own amount, whichever tank it sits in.
     */
    private static Recipe mix(String left, String right, String item) {
        if (pair(left, right, "naphtha", "aromatics")) return fluids(left, right, 500, 500, "solvent", 1000, 50);
        // With petroleum in tank 1 and sulfuric_acid in tank 2, left is not sulfuric_acid, so tank
        // 1 pays 100 and tank 2 pays 900.
        if (pair(left, right, "sulfuric_acid", "petroleum")) return fluids(left, right, left.equals("sulfuric_acid") ? 900 : 100, left.equals("sulfuric_acid") ? 100 : 900, "fracksol", 1000, 20);
        if (pair(left, right, "seedslurry", "blood")) return fluids(left, right, 500, 500, "salient", 1000, 20);
        if (pair(left, right, "unsaturateds", "chlorine")) return fluids(left, right, 500, 500, "phosgene", 1000, 20);
        if (pair(left, right, "reformgas", "chlorine")) return fluids(left, right, left.equals("reformgas") ? 750 : 250, left.equals("reformgas") ? 250 : 750, "radiosolvent", 1000, 50);
        if (pair(left, right, "coaloil", "steam")) return fluids(left, right, 500, 500, "syngas", 1000, 50);
        if (pair(left, right, "hydrogen", "oxygen")) return fluids(left, right, 500, 500, "oxyhydrogen", 1000, 50);
        if (pair(left, right, "reclaimed", "lubricant")) return fluids(left, right, left.equals("reclaimed") ? 800 : 200, left.equals("reclaimed") ? 200 : 800, "petroil", 1000, 30);
        if (pair(left, right, "heatingoil", "unsaturateds")) return fluids(left, right, 500, 500, "lubricant", 1000, 20);
        // These fluid-plus-item recipes read tank 1 only; tank 2 goes unchecked because their
        // second amount is 0.
        if (left.equals("water") && item.endsWith("powder_potassium_nitrate")) return makeRecipe(1, null, 0, "water", 1800, "", 0, "coolant", 2000, 50);
        if (left.equals("peroxide") && item.endsWith("sulfur")) return makeRecipe(1, null, 0, "peroxide", 800, "", 0, "sulfuric_acid", 500, 50);
        return null;
    }

    /**
     * The gas recipe needs slot 1 empty, takes no item and yields graphite; the biomass check
     * comes last and needs no fluid, so steam with biomass gives charcoal and syngas.
     */
    private static Recipe pyro(String fluid, String item) {
        if (fluid.equals("steam") && (item.equals("minecraft:coal") || item.endsWith("powder_coal"))) return makeRecipe(1, null, 0, "steam", 500, "", 0, "syngas", 1000, 100);
        if (fluid.equals("hydrogen") && (item.equals("minecraft:coal") || item.endsWith("powder_coal"))) return makeRecipe(1, null, 0, "hydrogen", 500, "", 0, "heavyoil", 1000, 100);
        if (fluid.equals("heavyoil") && (item.equals("minecraft:coal") || item.endsWith("powder_coal"))) return makeRecipe(1, null, 0, "heavyoil", 500, "", 0, "coalgas", 1000, 50);
        if (fluid.equals("gas") && item.isEmpty()) return makeRecipe(0, "hbm:ingot_graphite", 1, "gas", 12_000, "", 0, "hydrogen", 8000, 60);
        if (item.endsWith(":biomass")) return makeRecipe(4, "minecraft:charcoal", 1, "", 0, "", 0, "syngas", 1000, 100);
        return null;
    }

    /**
     * Item-only recipes with time 20,000, so at speed 1 the threshold is 15,000 progress.
     */
    private static Recipe combo(String item) {
        if (item.equals("minecraft:coal") || item.endsWith("powder_coal")) return makeRecipe(1, "hbm:coke", 1, "", 0, "", 0, "coalcreosote", 100, 20_000);
        if (item.contains("lignite")) return makeRecipe(1, "hbm:coke", 1, "", 0, "", 0, "coalcreosote", 50, 20_000);
        if (item.contains("cinnebar") || item.contains("cinnabar")) return makeRecipe(1, "hbm:sulfur", 1, "", 0, "", 0, "mercury", 100, 20_000);
        if (item.endsWith("powder_sodium")) return makeRecipe(1, null, 0, "", 0, "", 0, "sodium", 100, 20_000);
        if (item.equals("minecraft:sugar_cane")) return makeRecipe(1, "minecraft:sugar", 2, "", 0, "", 0, "ethanol", 50, 20_000);
        return null;
    }

    private static boolean pyroFluid(String fluid) {
        // The set is rebuilt on every call.
        return Set.of("steam", "hydrogen", "heavyoil", "gas", "gas_coker", "smear", "heatingoil", "petroil", "naphtha", "diesel", "lightoil", "kerosene", "sourgas", "reformgas", "syngas", "petroleum", "lpg", "biofuel", "aromatics", "unsaturateds", "reformate", "xylene").contains(fluid);
    }

    private static boolean pair(String left, String right, String a, String b) {
        // True for the two fluids in either order.
        return left.equals(a) && right.equals(b) || left.equals(b) && right.equals(a);
    }

    private static Recipe fluids(String in1, String in2, int amount1, int amount2, String out, int outAmount, int time) {
        // Two-fluid recipes take and give no items.
        return makeRecipe(0, null, 0, in1, amount1, in2, amount2, out, outAmount, time);
    }

    private static Recipe fluidItem(String in, int amount, String item, int count) {
        // No item input and no fluid output, with time 60.
        return makeRecipe(0, item, count, in, amount, "", 0, "", 0, 60);
    }

    private static Recipe makeRecipe(int itemCount, String item, int outputCount, String in1, int a1, String in2, int a2, String out, int outAmount, int time) {
        return new Recipe(itemCount, item, outputCount, in1, a1, in2, a2, out, outAmount, time);
    }

    /**
     * Yields EMPTY for a null id, an id ResourceLocation cannot parse, or one the registry
     * resolves to air.
     */
    private static ItemStack stack(String id, int count) {
        if (id == null) return ItemStack.EMPTY;
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.get(key);
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    private static String itemId(ItemStack stack) {
        // An empty slot gives "", so the recipe matchers compare strings without null checks;
        // otherwise the full "namespace:path" form.
        return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    /**
     * Values are computed from live state on every get, and set ignores writes; index 7 lies
     * within the count of 8 but returns 0.
     */
    public ContainerData menuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                Recipe recipe = recipe();
                return switch (index) {
                    // Power is clamped to the int range the menu data can carry.
                    case 0 -> (int) Math.min(Integer.MAX_VALUE, power);
                    // Percent of recipe.time, capped at 100; progress 30 on a time-60 recipe shows
                    // 50.
                    case 1 -> recipe == null ? 0 : Math.min(100, progress * 100 / Math.max(1, recipe.time));
                    case 2 -> mode;
                    case 3 -> amount1;
                    case 4 -> amount2;
                    case 5 -> outAmount;
                    case 6 -> heat;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 8;
            }
        };
    }

    @Override
    public int getContainerSize() {
        return 5;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return ContainerHelper.removeItem(items, slot, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Slot 2 is output only; it can be cleared but not filled from outside
        if (slot != 2 || stack.isEmpty()) items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Keeps automation out of the output slot; every other slot accepts any item.
        return slot != 2;
    }

    @Override
    public boolean stillValid(Player player) {
        // Open only while placed in a level and within 16 blocks (256 is 16 squared) of the block
        // centre.
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 256.0D;
    }

    @Override
    public void clearContent() {
        // Clears the slots only; tanks, power, heat and progress remain.
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new HbmProcessMenu(id, inventory, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0 or "", so an empty tag loads as an idle machine with empty tanks.
        ContainerHelper.loadAllItems(tag, items, registries);
        power = tag.getLong("Power");
        progress = tag.getInt("Progress");
        heat = tag.getInt("Heat");
        fluidIn1 = tag.getString("In1");
        fluidIn2 = tag.getString("In2");
        fluidOut = tag.getString("Out");
        amount1 = tag.getInt("A1");
        amount2 = tag.getInt("A2");
        outAmount = tag.getInt("AO");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Keys must match those read in loadAdditional; mode is not stored because the constructor
        // sets it.
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putInt("Progress", progress);
        tag.putInt("Heat", heat);
        tag.putString("In1", fluidIn1);
        tag.putString("In2", fluidIn2);
        tag.putString("Out", fluidOut);
        tag.putInt("A1", amount1);
        tag.putInt("A2", amount2);
        tag.putInt("AO", outAmount);
    }

    /**
     * itemCount items are taken from slot 1, outputCount of outputItem go to slot 2, amounts are
     * drawn from each tank and outAmount is added to the output tank; "" and 0 mark unused parts,
     * which canCraft skips.
     */
    protected record Recipe(int itemCount, String outputItem, int outputCount, String fluidIn1, int amount1, String fluidIn2, int amount2, String fluidOut, int outAmount, int time) {
    }
}
