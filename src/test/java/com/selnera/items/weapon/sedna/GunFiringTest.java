package com.selnera.items.weapon.sedna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.handler.HbmKeybinds.EnumKeybind;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.ModGunItems;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.GunState;
import com.selnera.items.weapon.sedna.factory.XFactory762mm;
import com.selnera.items.weapon.sedna.impl.ItemGunChargeThrower;
import com.selnera.items.weapon.sedna.mags.Magazine;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A registered gun held by a player: reloading from the inventory, firing, wear and the state machine. */
class GunFiringTest {
    @Test
    void reloadsAcceptedRoundsFiresAndCoolsDown() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.withDamageTypes("gun");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "shooter");
            player.setPos(0.5, 64, 0.5);
            level.addFreshEntity(player);

            // MAS-36: 7 rounds of 7.62mm, a 20-tick draw, a 43-tick reload, 25 ticks between shots.
            ItemGunBaseNT gun = ModGunItems.gun_mas36.get();
            ItemStack stack = new ItemStack(gun);
            Inventory inv = player.getInventory();
            inv.setItem(inv.getSelectedSlot(), stack);
            Item rifle = ModAmmoItems.r762_sp.get();
            Item pistol = ModAmmoItems.p9_sp.get();
            inv.setItem(5, new ItemStack(pistol, 20));

            // Drawn: the gun is ready once the draw has run out.
            tick(gun, stack, level, player, 21);
            assertEquals(GunState.IDLE, ItemGunBaseNT.getState(stack, 0));

            // Only rounds the gun does not take: reloading loads nothing.
            gun.handleKeybind(player, stack, EnumKeybind.RELOAD, true);
            assertEquals(GunState.IDLE, ItemGunBaseNT.getState(stack, 0));
            Magazine<?> mag = gun.getPrimaryMagazine(stack, 0);
            assertEquals(0, mag.getAmount(stack, inv));

            // With 7.62mm rounds the reload runs its time, fills the magazine and takes only those rounds.
            inv.setItem(6, new ItemStack(rifle, 10));
            gun.handleKeybind(player, stack, EnumKeybind.RELOAD, true);
            gun.handleKeybind(player, stack, EnumKeybind.RELOAD, false);
            assertEquals(GunState.RELOADING, ItemGunBaseNT.getState(stack, 0));
            tick(gun, stack, level, player, 44);
            assertEquals(GunState.IDLE, ItemGunBaseNT.getState(stack, 0));
            assertEquals(7, mag.getAmount(stack, inv));
            assertSame(XFactory762mm.r762_sp, mag.getType(stack, inv));
            assertSame(XFactory762mm.r762_sp, BulletConfigs.get("hbm:r762_sp"));
            assertEquals(3, inv.getItem(6).getCount());
            assertEquals(20, inv.getItem(5).getCount());

            // A shot: one round and one point of wear, a bullet in the level, then the cooldown.
            gun.handleKeybind(player, stack, EnumKeybind.GUN_PRIMARY, true);
            gun.handleKeybind(player, stack, EnumKeybind.GUN_PRIMARY, false);
            assertEquals(6, mag.getAmount(stack, inv));
            assertEquals(XFactory762mm.r762_sp.wear, ItemGunBaseNT.getWear(stack, 0));
            assertEquals(GunState.COOLDOWN, ItemGunBaseNT.getState(stack, 0));
            assertEquals(1, bullets(level));
            // No second shot while it cools down; ready again once the delay has run out.
            gun.handleKeybind(player, stack, EnumKeybind.GUN_PRIMARY, true);
            gun.handleKeybind(player, stack, EnumKeybind.GUN_PRIMARY, false);
            assertEquals(6, mag.getAmount(stack, inv));
            tick(gun, stack, level, player, 26);
            assertEquals(GunState.IDLE, ItemGunBaseNT.getState(stack, 0));

            // A worn-out gun clicks dry and keeps its rounds.
            ItemGunBaseNT.setWear(stack, 0, gun.getConfig(stack, 0).getDurability(stack));
            gun.handleKeybind(player, stack, EnumKeybind.GUN_PRIMARY, true);
            assertEquals(6, mag.getAmount(stack, inv));
            assertEquals(GunAnimation.CYCLE_DRY, ItemGunBaseNT.getLastAnim(stack, 0));
            assertEquals(1, bullets(level));

            // A tube-fed shotgun loads one shell a cycle (22 ticks to start, 10 a shell); a click
            // during the reload ends it once the shell in hand is in.
            ItemGunBaseNT shotgun = ModGunItems.gun_maresleg.get();
            ItemStack tube = new ItemStack(shotgun);
            inv.setItem(inv.getSelectedSlot(), tube);
            inv.setItem(7, new ItemStack(ModAmmoItems.g12.get(), 5));
            tick(shotgun, tube, level, player, 10);
            shotgun.handleKeybind(player, tube, EnumKeybind.RELOAD, true);
            Magazine<?> shells = shotgun.getPrimaryMagazine(tube, 0);
            tick(shotgun, tube, level, player, 22);
            assertEquals(1, shells.getAmount(tube, inv));
            tick(shotgun, tube, level, player, 10);
            assertEquals(2, shells.getAmount(tube, inv));
            assertEquals(GunState.RELOADING, ItemGunBaseNT.getState(tube, 0));
            shotgun.handleKeybind(player, tube, EnumKeybind.GUN_PRIMARY, true);
            tick(shotgun, tube, level, player, 10);
            assertEquals(3, shells.getAmount(tube, inv));
            assertEquals(2, inv.getItem(7).getCount());
            assertEquals(GunState.COOLDOWN, ItemGunBaseNT.getState(tube, 0));

            // A round that does not penetrate stops at a struck entity that is not alive, too.
            PrimedTnt tnt = new PrimedTnt(level, 0.5, 64, 5.5, null);
            EntityBulletBaseMK4 round = new EntityBulletBaseMK4(player, XFactory762mm.r762_sp, 10F, 0F, 0, 0, 0);
            BulletImpact.standardEntityHit(round, new EntityHitResult(tnt));
            assertTrue(round.isRemoved(), "the round flew on through the TNT");

            // The registered charge thrower is the class whose hook the client reels the holder in by.
            assertInstanceOf(ItemGunChargeThrower.class, ModGunItems.gun_charge_thrower.get());
        }

        private static void tick(ItemGunBaseNT gun, ItemStack stack, ServerLevel level, ServerPlayer player, int ticks) {
            for (int i = 0; i < ticks; i++) gun.inventoryTick(stack, level, player, EquipmentSlot.MAINHAND);
        }

        private static int bullets(ServerLevel level) {
            int n = 0;
            for (Entity e : level.getAllEntities()) if (e instanceof EntityBulletBaseMK4) n++;
            return n;
        }
    }
}
