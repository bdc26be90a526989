/*
 * Checks what the addon does to the base mod's gameplay by setting player variables and tags,
 * advancing ticks and reading variables back with show. Covered are settings and locks across a
 * restart, and the cooldown handed to the base mod. Also covered are the innate reset that keeps
 * locked slots, Infinity's extra drain and item blocking, Six Eyes regeneration, and domain
 * amplification near domain entities and shrines.
 */
package net.mcreator.cfcmds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HandlersTest extends ConsoleTest {
	@Test
	void settingsAndLocksAreBackAfterARestart() throws Exception {
		type("join Bea", "/setcooldown 28 10", "/infinitydrain 2", "/setability Bea 4 44");
		restart();
		assertTrue(type("/listcooldowns").contains("Ability 28 -> 10 seconds"));
		assertTrue(type("/infinitydrain").contains("Extra drain per cycle: 2.0 CE"));
		// Locks are saved with the player, so after rejoining, the innate reset again leaves slot
		// 4 at 44.
		type("join Bea", "innate Bea");
		assertTrue(type("show Bea").contains("MenuAbilitySlotId4=44.0"));
	}

	@Test
	void baseModCooldownBecomesTheOverrideOfTheHeldAbility() throws Exception {
		type("join Cid", "set Cid AbilityNumHeld 2", "set Cid AbilityNum2 28", "/setcooldown 28 10");
		// Slot 2 is the held one and holds ability 28, so the base mod's 20 is replaced by the
		// override 10.
		assertEquals("Cid: the base mod set a cooldown of 10.0", type("cooldown Cid 20"));
	}

	@Test
	void cooldownOverrideKeepsShortCooldownsAndAppliesSixEyes() throws Exception {
		type("join Cid", "set Cid AbilityNumHeld 1", "set Cid AbilityNum1 28", "/setcooldown 28 10", "/setcooldown 29 0");
		// Override 10 against a base of 2: the shorter 2 is kept.
		assertTrue(type("cooldown Cid 2").endsWith("of 2.0"));
		type("set Cid SixEyes true");
		// With Six Eyes the override 10 is cut to 60 percent, giving 6.
		assertTrue(type("cooldown Cid 20").endsWith("of 6.0"));
		type("set Cid AbilityNum1 27");
		assertTrue(type("cooldown Cid 3").endsWith("of 2.0"), "no override: 3 x 0.6 rounds to 2");
		type("set Cid AbilityNum1 29");
		assertTrue(type("cooldown Cid 5").endsWith("of 1.0"), "at least 1");
		// There is no slot 12 (slots run 1 to 11), so the base 5 is kept and Six Eyes is not
		// applied either.
		type("set Cid AbilityNumHeld 12");
		assertTrue(type("cooldown Cid 5").endsWith("of 5.0"), "no held slot");
	}

	@Test
	void innateKeepsTheLockedSlots() throws Exception {
		type("join Dee", "/setability Dee 1 70", "innate Dee");
		String shown = type("show Dee");
		// The innate reset puts 1 to 6 in the slots. Locked slot 1 keeps 70, while unlocked slot 2
		// takes the default 2.
		assertTrue(shown.contains("MenuAbilitySlotId1=70.0") && shown.contains("MenuAbilitySlotId2=2.0"), shown);
	}

	@Test
	void aNewTechniqueClearsTheLocks() throws Exception {
		type("join Dee", "/setability Dee 1 70", "set Dee Technique limitless", "innate Dee");
		String shown = type("show Dee");
		// LastTechnique starts empty, so limitless counts as a new technique. The locks are
		// cleared, slot 1 takes the default 1, and limitless is recorded.
		assertTrue(shown.contains("MenuAbilitySlotId1=1.0") && shown.contains("LockedAbility1=0.0") && shown.contains("LastTechnique=limitless"), shown);
	}

	@Test
	void infinityTakesTheExtraDrainEverySeventhTick() throws Exception {
		type("join Eve", "/infinitydrain 5", "set Eve CursedEnegry 20", "tag Eve InfinityToggledCC true", "tick 6");
		assertTrue(type("show Eve").contains("CursedEnegry=20.0"));
		type("tick");
		// Six ticks leave the energy at 20; the seventh takes the extra 5, giving 15.
		assertTrue(type("show Eve").contains("CursedEnegry=15.0"));
	}

	@Test
	void drainStopsAtZeroAndClearsBothInfinityFlags() throws Exception {
		type("join Eve", "/infinitydrain 5", "set Eve CursedEnegry 3", "set Eve InfinityToggled true", "tag Eve InfinityToggledCC true", "tick 7");
		String shown = type("show Eve");
		// Draining 5 from 3 stops at 0 rather than going negative. Once empty, both the variable
		// InfinityToggled and the tag InfinityToggledCC are off.
		assertTrue(shown.contains("CursedEnegry=0.0") && shown.contains("InfinityToggled=0") && shown.contains("InfinityToggledCC=0"), shown);
	}

	@Test
	void infinityBlocksFoodPotionsAndMilkOnly() throws Exception {
		type("join Fay");
		assertEquals("Fay used apple", type("use Fay apple"));
		type("tag Fay InfinityToggledCC true");
		// Food, a potion and milk are each stopped at three points of the use, and the use is
		// ended; the stick shows that other items still work.
		for (String item : new String[] {"apple", "potion", "milk_bucket"})
			assertEquals("Fay's " + item + " was blocked at: right-click, start of use, use tick; use stopped", type("use Fay " + item));
		assertEquals("Fay used stick", type("use Fay stick"));
	}

	@Test
	void sixeyesregenAddsTheAmountOnARegenTick() throws Exception {
		type("join Gus", "set Gus SixEyes true", "set Gus CursedEnegry 10", "set Gus CursedEnegryMax 100", "set Gus TickFix 3", "/sixeyesregen 2.5", "tick");
		// On a tick with TickFix at 3 the configured 2.5 is added to 10.
		assertTrue(type("show Gus").contains("CursedEnegry=12.5"));
	}

	@Test
	void sixEyesRegenIsCappedAndSkipsOffTicksAndBlockingStates() throws Exception {
		String[] blockers = {"set %s SixEyes false", "set %s TickFix 4", "set %s holdability true", "set %s MaximumOutput true", "set %s InfinityToggled true", "set %s Flow true",
				"set %s AbilityToCast 3", "set %s DivergenFist true", "tag %s InOwnDomain true", "tag %s Clashing true", "effect %s", "set %s CursedEnegry 100"};
		type("/sixeyesregen 5", "join Cap", "set Cap SixEyes true", "set Cap CursedEnegry 98", "set Cap CursedEnegryMax 100", "set Cap TickFix 3");
		// Each of Gus0 to Gus11 gets one blocker. The maximum is built as the text "10" + i,
		// giving 100, 101, ... 1011, so no player starting at 10 is held back by its cap.
		for (int i = 0; i < blockers.length; i++)
			type("join Gus" + i, "set Gus" + i + " SixEyes true", "set Gus" + i + " CursedEnegry 10", "set Gus" + i + " CursedEnegryMax 10" + i, "set Gus" + i + " TickFix 3", blockers[i].formatted("Gus" + i));
		type("tick");
		// Cap at 98 plus 5 would reach 103 but stops at its maximum of 100.
		assertTrue(type("show Cap").contains("CursedEnegry=100.0"));
		for (int i = 0; i < blockers.length - 1; i++)
			assertTrue(type("show Gus" + i).contains("CursedEnegry=10.0"), blockers[i]);
	}

	@Test
	void domainAmplificationFollowsDomainsAndShrinesWithin256Blocks() throws Exception {
		String[] kinds = {"domain_entity", "shrine", "incomplete_shrine"};
		for (int i = 0; i < kinds.length; i++)
			type("join Oli" + i, "tp Oli" + i + " " + i * 1000 + " 0 0", "spawn cursedfate:" + kinds[i] + " " + (i * 1000 + 250) + " 0 0");
		type("join Far", "tp Far 5000 0 0", "tick");
		for (int i = 0; i < kinds.length; i++)
			assertTrue(type("show Oli" + i).contains("DomainAmplification=1"), kinds[i]);
		// Far at 5000 is 2750 blocks from the nearest entity, the one at 2250.
		assertTrue(type("show Far").contains("DomainAmplification=0"));
		type("tp Oli1 1600 0 0", "tick");
		// At 1600, Oli1 is 350 blocks from the shrine at 1250 and out of range, so the flag is
		// cleared on the next tick.
		assertTrue(type("show Oli1").contains("DomainAmplification=0"));
	}
}
