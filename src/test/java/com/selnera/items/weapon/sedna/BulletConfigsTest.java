package com.selnera.items.weapon.sedna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.golem.core.Ids;

import org.junit.jupiter.api.Test;

/** Bullet configs register under their id and are found again by id and by their index. */
class BulletConfigsTest {
    @Test
    void registersAndLooksUpById() {
        BulletConfig round = BulletConfigs.register("test_round", new BulletConfig().setDamage(2F));
        assertEquals(Ids.of("hbm", "test_round"), round.id);
        assertSame(round, BulletConfigs.get("hbm:test_round"));
        assertSame(round, BulletConfigs.get(Ids.of("hbm", "test_round")));
        assertSame(round, BulletConfigs.byIndex(BulletConfigs.indexOf(round)));

        // A repeated id is refused and leaves the first config and the index list as they were.
        int size = BulletConfigs.all().size();
        assertThrows(IllegalStateException.class, () -> BulletConfigs.register("test_round", new BulletConfig()));
        assertSame(round, BulletConfigs.get("hbm:test_round"));
        assertEquals(size, BulletConfigs.all().size());

        // Unknown, empty or malformed ids and indices out of range find nothing.
        assertNull(BulletConfigs.get("hbm:no_such_round"));
        assertNull(BulletConfigs.get(""));
        assertNull(BulletConfigs.get("Not A:Valid Id"));
        assertNull(BulletConfigs.byIndex(-1));
        assertNull(BulletConfigs.byIndex(size));
        assertEquals(-1, BulletConfigs.indexOf(new BulletConfig()));
    }
}
