/*
 * Runs an electrolysis machine that holds one input fluid and two output fluids, each up to
 * 16,000, plus an energy buffer of up to 20,000,000. Only fluids with a recipe are accepted as
 * input. Each tick the recipe can run spends 10,000 power, and once the recipe's time in ticks has
 * passed, one batch of input becomes its outputs. Outputs leave through drainFluid, and every 20
 * game ticks the machine offers its contents to HbmFluidNetwork.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmElectrolyserBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    private String input = "water";
    private String out1 = "hydrogen";
    private String out2 = "oxygen";
    private int inAmount;
    private int out1Amount;
    private int out2Amount;
    private int progress;
    private int selected;
    private long power;

    public HbmElectrolyserBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ELECTROLYSER.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // Negative offers count as zero and the store never goes above 20,000,000.
        long accepted = Math.min(Math.max(0, amount), 20_000_000 - power);
        power += accepted;
        return accepted;
    }

    @Override
    public int acceptFluid(String type, int amount) {
        // Input is refused while the tank holds a different fluid or when the fluid has no recipe.
        // An empty tank takes any recipe fluid and adopts its type.
        if (inAmount > 0 && !input.equals(type) || recipe(type) == null) {
            return 0;
        }
        // With 15,000 held, an offer of 3,000 takes 1,000.
        int accepted = Math.min(Math.max(0, amount), 16_000 - inAmount);
        if (accepted > 0) {
            input = type;
            inAmount += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String type, int amount) {
        // Only the output whose type matches is drained; the input cannot be drained.
        int drained = type.equals(out1) ? Math.min(amount, out1Amount)
                : type.equals(out2) ? Math.min(amount, out2Amount) : 0;
        if (type.equals(out1)) {
            out1Amount -= drained;
        } else if (type.equals(out2)) {
            out2Amount -= drained;
        }
        return drained;
    }

    @Override
    public String fluidType() {
        // Outputs are reported ahead of input, out1 before out2, so the input shows only once both
        // outputs are empty.
        return out1Amount > 0 ? out1 : out2Amount > 0 ? out2 : input;
    }

    @Override
    public int fluidAmount() {
        return out1Amount > 0 ? out1Amount : out2Amount > 0 ? out2Amount : inAmount;
    }

    @Override
    public int fluidCapacity() {
        return 16_000;
    }

    /**
     * Each recipe gives the input per batch, the first output and its amount, the second output
     * and its amount, and the ticks per batch. An empty second name with 0 means there is no
     * second product.
     */
    private static R recipe(String fluid) {
        return switch (fluid) {
            case "water" -> new R(2_000, "hydrogen", 200, "oxygen", 200, 10);
            case "heavywater" -> new R(2_000, "deuterium", 200, "oxygen", 200, 10);
            case "vitriol" -> new R(1_000, "sulfuric_acid", 500, "chlorine", 500, 20);
            case "slop" -> new R(1_000, "mercury", 250, "", 0, 20);
            case "redmud" -> new R(450, "mercury", 150, "lye", 50, 20);
            case "alumina" -> new R(200, "carbondioxide", 100, "", 0, 40);
            case "potassium_chloride" -> new R(250, "chlorine", 125, "", 0, 20);
            case "calcium_chloride" -> new R(250, "chlorine", 125, "calcium_solution", 125, 20);
            default -> null;
        };
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmElectrolyserBlockEntity machine) {
        R recipe = recipe(machine.input);
        // Any blocking condition resets progress. These are: too little input, no room for a full
        // batch in either output, under 10,000 power, or an output still holding another recipe's
        // fluid.
        if (recipe == null || machine.inAmount < recipe.inAmount || machine.out1Amount + recipe.out1Amount > 16_000
                || machine.out2Amount + recipe.out2Amount > 16_000 || machine.power < 10_000
                || machine.out1Amount > 0 && !machine.out1.equals(recipe.out1)
                || machine.out2Amount > 0 && !machine.out2.equals(recipe.out2)) {
            machine.progress = 0;
        } else {
            // Power is paid on every running tick, so a water batch costs 10 × 10,000 = 100,000
            // power to turn 2,000 water into 200 hydrogen and 200 oxygen.
            machine.power -= 10_000;
            if (++machine.progress >= recipe.time) {
                machine.progress = 0;
                machine.inAmount -= recipe.inAmount;
                // The output types are set each cycle; a cycle only runs once leftover output of
                // another type has been drained.
                machine.out1 = recipe.out1;
                machine.out2 = recipe.out2;
                machine.out1Amount += recipe.out1Amount;
                machine.out2Amount += recipe.out2Amount;
            }
        }
        // Pushes happen once every 20 game ticks rather than on every tick.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20 == 0) {
            HbmFluidNetwork.push(serverLevel, pos, machine);
        }
        machine.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // Missing keys read as empty strings and zeros.
        input = tag.getString("Input");
        out1 = tag.getString("Out1");
        out2 = tag.getString("Out2");
        inAmount = tag.getInt("In");
        out1Amount = tag.getInt("A");
        out2Amount = tag.getInt("B");
        progress = tag.getInt("Progress");
        power = tag.getLong("Power");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putString("Input", input);
        tag.putString("Out1", out1);
        tag.putString("Out2", out2);
        tag.putInt("In", inAmount);
        tag.putInt("A", out1Amount);
        tag.putInt("B", out2Amount);
        tag.putInt("Progress", progress);
        tag.putLong("Power", power);
    }

    private record R(int inAmount, String out1, int out1Amount, String out2, int out2Amount, int time) {
    }
}
