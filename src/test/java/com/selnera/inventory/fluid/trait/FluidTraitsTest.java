package com.selnera.inventory.fluid.trait;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.effect.MistEntity;
import com.selnera.entity.mob.EntityDuck;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.fluid.FluidProperties;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;
import com.selnera.tileentity.machine.TileEntityMachineFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** What a fluid's traits do where the program meets them: flammable fuel heats a burner, a radioactive spill irradiates, a corrosive mist eats flesh. */
class FluidTraitsTest {
    @Test
    void flammableBurnsRadioactiveContaminatesCorrosiveCorrodes() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ServerLevel level = TestGame.withDamageTypes("fluid-traits").overworld();

            // Heating oil gives 150,000 TU a bucket, so burning 2 mB a tick gives 300 TU a tick;
            // water, which does not burn, gives none.
            BlockPos burnerPos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(burnerPos, ModMachineBlocks.heater_oilburner.get().defaultBlockState());
            TileEntityHeaterOilburner burner = (TileEntityHeaterOilburner) level.getBlockEntity(burnerPos);
            burner.setting = 2;
            burner.tank.setFill(1_000);
            for (int i = 0; i < 10; i++) level.tickBlockEntities();
            assertEquals(3_000, burner.heatEnergy);
            assertEquals(980, burner.tank.getFill());
            burner.tank.setTankType(Fluids.WATER);
            burner.tank.setFill(1_000);
            level.tickBlockEntities();
            assertEquals(3_000, burner.heatEnergy, "water burned");

            // A torn tank of tritium spills into the world, and the spill raises the radiation there.
            BlockPos tankPos = new BlockPos(64, 64, 64);
            level.setBlockAndUpdate(tankPos, ModMachineBlocks.machine_fluidtank.get().defaultBlockState());
            TileEntityMachineFluidTank tank = (TileEntityMachineFluidTank) level.getBlockEntity(tankPos);
            tank.tank.setTankType(Fluids.TRITIUM);
            tank.tank.setFill(100_000);
            tank.explode();
            for (int i = 0; i < 10; i++) level.tickBlockEntities();
            assertTrue(tank.tank.getFill() < 100_000, "the torn tank kept its fluid");
            assertTrue(RadiationSystemNT.getRadForCoord(level, tankPos) > 0, "the tritium spill left no radiation");

            // A mist of peroxide corrodes a duck standing in it.
            assertTrue(mistHurtsADuck(level, Fluids.PEROXIDE, -40.5), "the corrosive mist did not hurt the duck");

            // A toxin that no protection stops, as a property file without a hazard class gives
            // it, hurts a duck standing in the mist.
            FluidProperties.patch(Fluids.WATER, JsonParser.parseString("{\"add\": {\"traits\": {\"toxin\": {\"entries\": ["
                    + "{\"kind\": \"direct_damage\", \"damage\": \"minecraft:generic\", \"amount\": 2, \"delay\": 0, \"full_body\": false}]}}}}").getAsJsonObject());
            assertTrue(mistHurtsADuck(level, Fluids.WATER, -80.5), "the toxic mist did not hurt the duck");
        }

        /** Whether a duck standing in a mist of the fluid at {@code x} is hurt within one tick. */
        private static boolean mistHurtsADuck(ServerLevel level, FluidType fluid, double x) {
            EntityDuck duck = ModNtmEntities.DUCK.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            duck.setPos(x, 64, 0.5);
            level.addFreshEntity(duck);
            MistEntity mist = new MistEntity(level).setType(fluid).setArea(4F, 2F);
            mist.setPos(x, 64, 0.5);
            level.addFreshEntity(mist);
            float health = duck.getHealth();
            level.tick(() -> true);
            return duck.getHealth() < health;
        }
    }
}
