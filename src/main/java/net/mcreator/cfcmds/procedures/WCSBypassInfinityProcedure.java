package net.mcreator.cfcmds.procedures;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Watches each player's cast ability. Two triggers start a timed bypass: the combo 28, 27, 26 cast
 * while chanting, or casting 95 or 97 during Maximum Output. While a bypass runs,
 * DomainAmplification is set on every player in the level and one ability's cooldown override is
 * replaced. When it expires, both are undone.
 */
@Mod.EventBusSubscriber
public class WCSBypassInfinityProcedure {

    // ── Per-player state ────────────────────────────────────────────────
    private static final Map<UUID, Double> lastAbilityCast = new HashMap<>();
    /**
     * All per-player state is kept in memory and keyed by UUID.
     */
    private static final Map<UUID, Long> lastCastTime = new HashMap<>();
    /**
     * Holds the prefix of COMBO_1 matched so far. A full match is cleared at once, so between
     * ticks the list holds at most two entries.
     */
    private static final Map<UUID, LinkedList<Double>> comboSequence = new HashMap<>();

    // Game time at which each player's active bypass ends
    public static final Map<UUID, Long> bypassEndTime = new HashMap<>();

    // Tracks the ability cooldown override active during each bypass, by player UUID
    private static final Map<UUID, Integer> wcsCooldownAbility = new HashMap<>();
    // Stores the previous override for that ability so we can restore it correctly
    private static final Map<UUID, Integer> wcsCooldownOriginal = new HashMap<>();  // -1 = none

    // ── Tunable debounce ────────────────────────────────────────────────
    private static final int CAST_COOLDOWN_TICKS = 5;

    // ── Bypass duration: 100 ticks = 5 seconds ──────────────────────────
    private static final int BYPASS_DURATION_TICKS = 100;

    // ── MO bypass duration: 60 ticks = 3 seconds ────────────────────────
    private static final int MAX_OUTPUT_BYPASS_DURATION_TICKS = 60;

    // ── Combo: abilities 28, 27, 26 in order ────────────────────────────
    private static final LinkedList<Double> COMBO_1 = new LinkedList<Double>() {{
        // Stored as Double because AbilityToCast is a double; equals needs an exact match, so 28.0
        // matches and 28 would not.
        add(28.0);
        add(27.0);
        add(26.0);
    }};

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        UUID pid = player.m_20148_();

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
            long now = player.m_9236_().m_46467_();

            // ── Handle already-active bypass ─────────────────────────────
            if (bypassEndTime.containsKey(pid)) {
                // Expiry is handled before the new cast, so a trigger on the same tick clears the
                // old state first and then sets amplification again.
                if (now >= bypassEndTime.get(pid)) {
                    // Duration expired — remove domain and restore cooldown
                    bypassEndTime.remove(pid);
                    restoreWCSCooldown(player, pid);

                    // Remove domain amplification from every player in the level, unless another
                    // player's bypass in the level still holds it on
                    if (player.m_9236_().m_6907_().stream().noneMatch(other -> bypassEndTime.containsKey(other.m_20148_())))
                        player.m_9236_().m_6907_().forEach(nearby ->
                            nearby.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(nearbyCap -> {
                                nearbyCap.DomainAmplification = false;
                                nearbyCap.syncPlayerVariables(nearby);
                            })
                        );
                } else {
                    // Bypass still active — ensure domain amplification stays on for everyone
                    player.m_9236_().m_6907_().forEach(nearby ->
                            nearby.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(nearbyCap -> {
                                // Only syncs when the flag actually changes, so an active bypass
                                // does not cause a sync every tick.
                                if (!nearbyCap.DomainAmplification) {
                                    nearbyCap.DomainAmplification = true;
                                    nearbyCap.syncPlayerVariables(nearby);
                                }
                            })
                    );
                }
            }

            // ── No spell queued — nothing to process ─────────────────────
            if (cap.AbilityToCast == 0) {
                // Only the time is cleared. lastAbilityCast is kept, so casting the same ability
                // twice in a row still counts once, even with an idle gap between.
                lastCastTime.remove(pid);
                return;
            }

            double last = lastAbilityCast.getOrDefault(pid, 0.0);
            long lastTime = lastCastTime.getOrDefault(pid, 0L);

            // While AbilityToCast holds the same value over several ticks, the cast is counted
            // only once.
            if (cap.AbilityToCast == last) return;
            // Debounce: a different ability cast within 5 ticks is dropped and not recorded. For
            // example, after a counted cast at tick 100, a cast at 103 is ignored and one at 105
            // counts.
            if (now - lastTime < CAST_COOLDOWN_TICKS) return;

            double current = cap.AbilityToCast;
            // Recorded before the ability 15 check, so ability 15 still updates the debounce but
            // never resets combo progress.
            lastAbilityCast.put(pid, current);
            lastCastTime.put(pid, now);

            // Ignore ability 15
            if (current == 15.0) return;

            // ── Max Output triggers bypass directly (skip combo) ────────────────
            // Only fires on the cast tick — not while MaximumOutput is merely active
            if (cap.MaximumOutput && (current == 95.0 || current == 97.0)) {
                // Chant is not required on this path, and combo progress is left as it is.
                applyWCSCooldown(player, pid, cap, true);
                bypassEndTime.put(pid, now + MAX_OUTPUT_BYPASS_DURATION_TICKS);
                // Apply domain amplification to every player in the level
                player.m_9236_().m_6907_().forEach(nearby ->
                        nearby.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(nearbyCap -> {
                            nearbyCap.DomainAmplification = true;
                            nearbyCap.syncPlayerVariables(nearby);
                        })
                );
                return;
            }

            LinkedList<Double> seq = comboSequence.computeIfAbsent(pid, k -> new LinkedList<>());

            // The combo only advances while Chant is on. Any cast without it drops all progress.
            if (!cap.Chant) {
                seq.clear();
                return;
            }

            // ── Combo matching ───────────────────────────────────────────
            int seqSize = seq.size();
            // The size check comes before get so it cannot go out of bounds.
            boolean isExpected = (seqSize < COMBO_1.size()) && COMBO_1.get(seqSize).equals(current);

            if (!isExpected) {
                seq.clear();
                // A wrong step that is itself 28 restarts the combo at step one, so 28, 28, 27, 26
                // still completes.
                if (COMBO_1.get(0).equals(current)) seq.addLast(current);
                return;
            }

            seq.addLast(current);

            if (seq.equals(COMBO_1)) {
                seq.clear();
                applyWCSCooldown(player, pid, cap, false);
                // Triggering during an active bypass moves its end to now + 100 ticks.
                bypassEndTime.put(pid, now + BYPASS_DURATION_TICKS);
                player.m_9236_().m_6907_().forEach(nearby ->
                        nearby.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(nearbyCap -> {
                            nearbyCap.DomainAmplification = true;
                            nearbyCap.syncPlayerVariables(nearby);
                        })
                );
            }
        });
    }

    /**
     * Applies the WCS cooldown override to the ability that triggered the bypass:
     *  - Via combo:         the ability in the currently held slot
     *  - Via Max Output:    the first slot holding ability 95 or 97
     *
     * CfcmdsModVariables.MapVariables.WCSCooldown must be > 0 to enable this feature.
     */
    private static void applyWCSCooldown(Player player, UUID pid,
            CursedfateModVariables.PlayerVariables cap, boolean isMaxOutput) {
        CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                .get(player.m_9236_());
        double wcsCooldown = mapVars.WCSCooldown;

        // Returning before anything is recorded means expiry finds no entry and leaves Cooldowns
        // untouched.
        if (wcsCooldown <= 0) return; // feature disabled

        double abilityId;

        if (isMaxOutput) {
            // Stays -1 if no slot holds 95 or 97.
            abilityId = -1;
            double[] slots = {
                cap.AbilityNum1,  cap.AbilityNum2,  cap.AbilityNum3,
                cap.AbilityNum4,  cap.AbilityNum5,  cap.AbilityNum6,
                cap.AbilityNum7,  cap.AbilityNum8,  cap.AbilityNum9,
                cap.AbilityNum10, cap.AbilityNum11
            };
            // Take the first slot holding ability 95 or 97
            for (double slot : slots) {
                if (slot == 95.0 || slot == 97.0) { abilityId = slot; break; }
            }
        } else {
            // Combo case: target the ability in the held slot
            int slot = (int) cap.AbilityNumHeld;
            // The cast drops any fraction of the held slot. Values outside 1 to 11 give -1.
            abilityId = switch (slot) {
                case 1  -> cap.AbilityNum1;
                case 2  -> cap.AbilityNum2;
                case 3  -> cap.AbilityNum3;
                case 4  -> cap.AbilityNum4;
                case 5  -> cap.AbilityNum5;
                case 6  -> cap.AbilityNum6;
                case 7  -> cap.AbilityNum7;
                case 8  -> cap.AbilityNum8;
                case 9  -> cap.AbilityNum9;
                case 10 -> cap.AbilityNum10;
                case 11 -> cap.AbilityNum11;
                default -> -1;
            };
        }

        // Also skips a slot whose stored ability id is negative.
        if (abilityId < 0) return; // nothing to target

        // Only one pending restore is kept per player, so a second trigger before expiry first
        // restores the override that the first one replaced.
        restoreWCSCooldown(player, pid);
        Map<Integer, Integer> overrides = SetCooldownCommandProcedure
                .deserialize(mapVars.Cooldowns);
        // -1 tells "no override" apart from an override of 0, which the command allows.
        int previous = overrides.getOrDefault((int) abilityId, -1);
        // While another player's bypass holds this ability, the original it saved is kept.
        for (Map.Entry<UUID, Integer> other : wcsCooldownAbility.entrySet())
            if (other.getValue() == (int) abilityId) previous = wcsCooldownOriginal.get(other.getKey());

        wcsCooldownAbility.put(pid, (int) abilityId);
        wcsCooldownOriginal.put(pid, previous);

        // A fractional WCSCooldown is truncated, for example 7.9 becomes 7.
        overrides.put((int) abilityId, (int) wcsCooldown);
        mapVars.Cooldowns = SetCooldownCommandProcedure.serialize(overrides);
        mapVars.syncData(player.m_9236_());
    }

    /**
     * Puts back the cooldown override that the player's pending bypass replaced, unless another
     * player's bypass still holds the same ability.
     */
    private static void restoreWCSCooldown(Player player, UUID pid) {
        if (!wcsCooldownAbility.containsKey(pid)) return;
        int abilityId = wcsCooldownAbility.remove(pid);
        // Both maps are filled together in applyWCSCooldown, so an original is
        // always present when an ability is.
        int originalCooldown = wcsCooldownOriginal.remove(pid);
        if (wcsCooldownAbility.containsValue(abilityId)) return;

        CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                .get(player.m_9236_());
        Map<Integer, Integer> overrides = SetCooldownCommandProcedure.deserialize(mapVars.Cooldowns);
        // -1 means no override existed before the bypass, so the entry is removed
        // instead of written back.
        if (originalCooldown < 0) {
            overrides.remove(abilityId);
        } else {
            overrides.put(abilityId, originalCooldown);
        }
        mapVars.Cooldowns = SetCooldownCommandProcedure.serialize(overrides);
        mapVars.syncData(player.m_9236_());
    }

    // No tick of a player who left can end their bypass, so it ends as they leave, and a server that
    // stops saves no bypass override for good.
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        bypassEndTime.remove(event.getEntity().m_20148_());
        restoreWCSCooldown(event.getEntity(), event.getEntity().m_20148_());
    }
}
