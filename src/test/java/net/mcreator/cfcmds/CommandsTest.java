/*
 * Drives the operator commands through the console and checks their replies and effects, read back
 * with /listcooldowns for overrides and with show for a player's variables. Lines starting with a
 * slash run as the console, while "as Ann /..." runs the command as a player without operator
 * rights.
 */
package net.mcreator.cfcmds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends ConsoleTest {
	@Test
	void setcooldownStoresAnOverride() throws Exception {
		assertEquals("Set cooldown for ability 28 to 10 seconds", type("/setcooldown 28 10"));
		// The list shows the newer value 12 for ability 28.
		assertTrue(type("/setcooldown 28 12", "/listcooldowns").contains("Ability 28 -> 12 seconds"));
	}

	@Test
	void removecooldownDropsOnlyThatOverride() throws Exception {
		type("/setcooldown 28 10", "/setcooldown 27 5");
		assertEquals("Removed cooldown override for ability 28", type("/removecooldown 28"));
		// The exact text shows the list format: a heading line, then one indented line per
		// remaining override, here only ability 27.
		assertEquals("Cooldown overrides:\n  Ability 27 -> 5 seconds", type("/listcooldowns"));
	}

	@Test
	void listcooldownsSaysWhenNoneIsSet() throws Exception {
		assertEquals("No cooldown overrides set.", type("/listcooldowns"));
	}

	@Test
	void setabilityWritesTheSlotAndLocksIt() throws Exception {
		type("join Ann");
		assertEquals("Set slot 2 to ability 50 for Ann", type("/setability Ann 2 50"));
		String shown = type("show Ann");
		// Setting a slot writes both the menu slot and the matching lock, so both read 50.0.
		assertTrue(shown.contains("MenuAbilitySlotId2=50.0") && shown.contains("LockedAbility2=50.0"), shown);
	}

	@Test
	void resetabilityClearsTheLockAndKeepsTheSlot() throws Exception {
		type("join Ann", "/setability Ann 3 40");
		assertEquals("Reset slot 3 for Ann", type("/resetability Ann 3"));
		String shown = type("show Ann");
		// Only the lock is cleared to 0.0; the slot keeps the 40.0 written before.
		assertTrue(shown.contains("MenuAbilitySlotId3=40.0") && shown.contains("LockedAbility3=0.0"), shown);
	}

	@Test
	void infinitydrainReportsTheRates() throws Exception {
		type("/infinitydrain 2");
		String report = type("/infinitydrain");
		// The 10.0 total is the extra 2.0 plus 8.0 more. At one cycle every seven ticks and 20
		// ticks a second, 10 x 20 / 7 = 28.571..., shown rounded as ~28.57 CE/s.
		assertTrue(report.contains("Extra drain per cycle: 2.0 CE") && report.contains("Total drain per cycle: 10.0 CE"), report);
		assertTrue(report.contains("~28.57 CE/s"), report);
	}

	@Test
	void infinitydrainSetsTheExtraDrain() throws Exception {
		assertTrue(type("/infinitydrain 3.5").startsWith("[Infinity CE Drain] Updated!\n  Extra drain per cycle: 3.5 CE"));
		assertTrue(type("/infinitydrain").contains("Extra drain per cycle: 3.5 CE"));
	}

	@Test
	void commandsRefuseBadValuesBlacklistedIdsAndNonOperators() throws Exception {
		type("join Ann", "/setcooldown 28 10");
		// Bounds come from the argument types: cooldowns and the WCS cooldown are whole numbers
		// from 0, the drain and regen amounts are decimals from 0.0, and the slot is at most 6.
		assertEquals("Integer must not be less than 0, found -1", type("/setcooldown 28 -1"));
		assertTrue(type("/infinitydrain -1").startsWith("Double must not be less than 0.0"));
		assertTrue(type("/sixeyesregen -0.5").startsWith("Double must not be less than 0.0"));
		assertTrue(type("/setwcscooldown -1").startsWith("Integer must not be less than 0"));
		assertTrue(type("/setability Ann 7 5").startsWith("Integer must not be more than 6"));
		// IDs above 100 pass parsing but are refused by the command with its own message; 100 is
		// the highest accepted.
		assertEquals("Ability ID 101 is blacklisted. Only IDs 100 and below are allowed.", type("/setability Ann 1 101"));
		assertEquals("Set slot 1 to ability 100 for Ann", type("/setability Ann 1 100"));
		assertTrue(type("/setability Nobody 1 5").contains("No player was found"));
		// Each command is hidden from a non-operator, so even /listcooldowns is reported as
		// unknown rather than refused.
		for (String command : new String[] {"setcooldown 28 1", "removecooldown 28", "listcooldowns", "setability Ann 1 5", "resetability Ann 1", "infinitydrain", "sixeyesregen 1", "setwcscooldown 1", "resetwcscooldown"})
			assertTrue(type("as Ann /" + command).startsWith("Unknown or incomplete command"), command);
		// The refused runs changed nothing: the override is still 10 and slot 1 still holds 100,
		// not 5.
		assertTrue(type("/listcooldowns").contains("Ability 28 -> 10 seconds"));
		assertTrue(type("show Ann").contains("MenuAbilitySlotId1=100.0"));
	}
}
