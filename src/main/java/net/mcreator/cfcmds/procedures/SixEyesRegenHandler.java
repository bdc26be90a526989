package net.mcreator.cfcmds.procedures;

import cursedfate.init.CursedfateModMobEffects;
import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.ReturnPlayerClashingProcedure;
import cursedfate.procedures.ReturnPlayerInHisOwnDomainProcedure;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the extra Cursed Energy regeneration for players using Six Eyes.
 *
 * The amount added each regen tick is controlled by MapVariables.ExtraSixEyesRegenAmount,
 * which can be set at any time with the /sixeyesregen command.
 *
 * The bonus is skipped while a technique is held, Maximum Output, Infinity or Flow is active,
 * an ability is being cast, Divergent Fist is active, the player is in their own domain or
 * clashing, or has the stop-cursed-energy-regen effect.
 */
@Mod.EventBusSubscriber
public class SixEyesRegenHandler {

    /**
     * Runs once per tick in the END phase. The cheap field checks come first so the domain and
     * clash procedures are only called when regen could actually apply.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only act at the END phase of the player tick
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.m_9236_().m_5776_()) return; // server-side only

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cfCap -> {
            // ── Must be using Six Eyes ────────────────────────────────────────
            if (!cfCap.SixEyes) return;

            // ── Regen is blocked by these states ──
            if (cfCap.holdability)        return; // technique is being held
            if (cfCap.MaximumOutput)      return; // Maximum Output active
            if (cfCap.InfinityToggled)    return; // Infinity toggled
            if (cfCap.Flow)               return; // Flow active
            if (cfCap.AbilityToCast > 0)  return; // actively casting an ability
            if (cfCap.DivergenFist)       return; // Divergent Fist active
            // Returning here at max also keeps newCE from being clamped back to the current value
            // below.
            if (cfCap.CursedEnegry >= cfCap.CursedEnegryMax) return; // already at max

            // Only regen on every third TickFix value
            if (cfCap.TickFix % 3 != 0) return;

            // ── Not in own domain, not clashing, regen not stopped ───────────
            if (ReturnPlayerInHisOwnDomainProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
                    player.m_20189_(), player)) return;
            // Clashing blocks the bonus just as being in one's own domain does.
            if (ReturnPlayerClashingProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(),
                    player.m_20189_(), player)) return;
            if (player.m_21023_(CursedfateModMobEffects.STOP_CURSED_ENERGY_REGEN.get())) return;

            // ── Read the config value ─────────────────────────────────────────
            CfcmdsModVariables.MapVariables mapVars =
                    CfcmdsModVariables.MapVariables.get(player.m_9236_());
            // A missing map or an amount of 0 or less means the bonus is off.
            if (mapVars == null || mapVars.ExtraSixEyesRegenAmount <= 0) return;

            // ── Apply the regen (clamped to max) ─────────────────────────────
            double newCE = Math.min(cfCap.CursedEnegry + mapVars.ExtraSixEyesRegenAmount, cfCap.CursedEnegryMax);
            // Skips a needless sync if the addition leaves the value unchanged, for example when
            // the amount is too small to register against a very large CE.
            if (newCE == cfCap.CursedEnegry) return; // nothing changed

            cfCap.CursedEnegry = newCE;
            // The capability is synced only after a real change.
            cfCap.syncPlayerVariables(player);
        });
    }
}
