/*
 * Checks the WCS bypass. A chanted cast of 28, 27 and 26, or a Maximum Output cast of 95 or 97,
 * turns on domain amplification and sets a cooldown override to the /setwcscooldown value for a
 * while. When it ends, the earlier override is restored, or none is left if there was none. The
 * combo helper sets up the chant and the held slot 1 before casting, and cast spaces the casts
 * five ticks apart.
 */
package net.mcreator.cfcmds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WcsBypassTest extends ConsoleTest {
	/** The player joins chanting, holds the ability in slot 1 and casts the abilities. */
	private void combo(String player, int held, int... casts) throws Exception {
		type("join " + player, "set " + player + " Chant true", "set " + player + " AbilityNumHeld 1", "set " + player + " AbilityNum1 " + held);
		cast(player, casts);
	}

	@Test
	void comboAmplifiesAndSetsTheWcsCooldownFor100Ticks() throws Exception {
		type("/setcooldown 40 9", "/setwcscooldown 4");
		combo("Hal", 40, 28, 27, 26);
		assertTrue(type("show Hal").contains("DomainAmplification=1"));
		assertTrue(type("/listcooldowns").contains("Ability 40 -> 4 seconds"));
		// Counting from the end of the last cast, 99 more ticks leave the bypass on and the 100th
		// ends it, putting back the earlier 9 seconds.
		type("tick 99");
		assertTrue(type("show Hal").contains("DomainAmplification=1"));
		type("tick");
		assertTrue(type("show Hal").contains("DomainAmplification=0"));
		assertTrue(type("/listcooldowns").contains("Ability 40 -> 9 seconds"));
	}

	@Test
	void resetwcscooldownLeavesCooldownsAloneDuringABypass() throws Exception {
		type("/setwcscooldown 4", "/resetwcscooldown");
		combo("Ned", 44, 28, 27, 26);
		assertTrue(type("show Ned").contains("DomainAmplification=1"));
		// With the WCS cooldown reset, the combo still amplifies but writes no override.
		assertEquals("No cooldown overrides set.", type("/listcooldowns"));
	}

	@Test
	void comboBreaksOnAWrongStepOrWithoutChantRestartsOn28AndIgnores15() throws Exception {
		type("/setwcscooldown 4");
		// Jo breaks at 30, a wrong step. Kim's second 28 starts the combo over and the 15 changes
		// nothing, so Kim completes. Lu casts 27 without chanting, which breaks the combo.
		combo("Jo", 41, 28, 30, 27, 26);
		combo("Kim", 42, 28, 27, 28, 15, 27, 26);
		combo("Lu", 43, 28);
		type("set Lu Chant false");
		cast("Lu", 27);
		type("set Lu Chant true");
		cast("Lu", 26);
		String overrides = type("/listcooldowns");
		assertFalse(overrides.contains("Ability 41"), overrides);
		assertTrue(overrides.contains("Ability 42 -> 4 seconds"), overrides);
		assertFalse(overrides.contains("Ability 43"), overrides);
	}

	@Test
	void maximumOutputCastBypassesFor60TicksOnTheSlotHolding95() throws Exception {
		type("/setwcscooldown 6", "join Max", "set Max MaximumOutput true", "set Max AbilityNum3 95");
		cast("Max", 95);
		assertTrue(type("/listcooldowns").contains("Ability 95 -> 6 seconds"));
		type("tick 59");
		assertTrue(type("show Max").contains("DomainAmplification=1"));
		type("tick");
		assertTrue(type("show Max").contains("DomainAmplification=0"));
		// Ability 95 had no override before, so when the 60 ticks end it is removed rather than
		// restored.
		assertEquals("No cooldown overrides set.", type("/listcooldowns"));
	}

	@Test
	void aSecondTriggerBeforeTheEndRestoresTheOverrideFromBeforeBoth() throws Exception {
		type("/setcooldown 46 9", "/setwcscooldown 4");
		combo("Ola", 46, 28, 27, 26, 28, 27, 26);
		type("set Ola MaximumOutput true", "set Ola AbilityNum2 97");
		cast("Ola", 97);
		// After the later triggers, ability 46 already shows its earlier 9. Sixty ticks on, it is
		// the only override, so the 4 written by the combos was never kept as the value to
		// restore.
		assertTrue(type("/listcooldowns").contains("Ability 46 -> 9 seconds"));
		type("tick 60");
		assertEquals("Cooldown overrides:\n  Ability 46 -> 9 seconds", type("/listcooldowns"));
	}

	@Test
	void twoPlayersBypassingTheSameAbilityRestoreItAfterTheLastEnds() throws Exception {
		type("/setcooldown 47 9", "/setwcscooldown 4");
		combo("Pia", 47, 28, 27, 26);
		combo("Quin", 47, 28, 27, 26);
		// Quin's combo finishes 15 ticks after Pia's (three casts of five ticks). At 85 ticks
		// Pia's 100 have passed, yet Quin's bypass keeps the 4; 15 more ticks end Quin's and the 9
		// returns.
		type("tick 85");
		assertTrue(type("/listcooldowns").contains("Ability 47 -> 4 seconds"));
		type("tick 15");
		assertTrue(type("/listcooldowns").contains("Ability 47 -> 9 seconds"));
	}

	@Test
	void aBypassRunningWhenTheServerStopsLeavesNoOverride() throws Exception {
		type("/setwcscooldown 4");
		combo("Rue", 48, 28, 27, 26);
		restart();
		// The temporary 4 is not saved with the world, and no override existed before it, so the
		// restarted server lists none.
		assertEquals("No cooldown overrides set.", type("/listcooldowns"));
	}
}
