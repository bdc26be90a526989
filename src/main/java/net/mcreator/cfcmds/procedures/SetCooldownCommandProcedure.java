/*
 * Registers three operator commands that edit a world-wide map from ability id to cooldown
 * seconds, kept as a JSON string in MapVariables.Cooldowns. Each command turns the string into a
 * map with deserialize, changes the map, writes it back with serialize and then calls syncData.
 * WCSBypassInfinityProcedure uses the same two public helpers to put in and take out its temporary
 * overrides, so both share one stored string. Every edit rewrites the whole string.
 */
package net.mcreator.cfcmds.procedures;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetCooldownCommandProcedure {

    // Cached Gson instance — avoids creating a new one on every command execution
    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic Map<Integer,Integer> type, so Gson turns
     * JSON object keys into Integer keys; for example {"28":5} is read as 28 -> 5.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<Integer, Integer>>() {}.getType();

    // ── Serialization helpers (Map<Integer,Integer> ↔ JSON String) ──────────

    public static Map<Integer, Integer> deserialize(String json) {
        // A null, blank or empty-string-literal field gives a new mutable map, so callers can
        // always put or remove without a null check.
        if (json == null || json.isBlank() || json.equals("\"\"")) return new HashMap<>();
        try {
            // fromJson returns null for input such as "null", which the next line turns into an
            // empty map.
            Map<Integer, Integer> map = GSON.fromJson(json, MAP_TYPE);
            return map != null ? map : new HashMap<>();
        } catch (Exception e) {
            // Malformed JSON or non-integer entries land here, and the command goes on with an
            // empty map.
            return new HashMap<>();
        }
    }

    public static String serialize(Map<Integer, Integer> map) {
        // Gson writes the Integer keys as JSON strings, for example {28=5} becomes {"28":5}, and
        // deserialize reads that form back.
        return GSON.toJson(map);
    }

    // ── Command registration ─────────────────────────────────────────────────

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        // /setcooldown <abilityid> <seconds>
        event.getDispatcher().register(Commands.m_82127_("setcooldown").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("abilityid", IntegerArgumentType.integer())
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0)).executes(ctx -> {
                            // abilityid accepts any int, negatives included; seconds has a lower
                            // bound of 0.
                            int abilityId = IntegerArgumentType.getInteger(ctx, "abilityid");
                            int seconds = IntegerArgumentType.getInteger(ctx, "seconds");

                            CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                                    .get(ctx.getSource().m_81372_());
                            Map<Integer, Integer> map = deserialize(mapVars.Cooldowns);
                            // put replaces any existing override for the same id, so running the
                            // command twice keeps only the last value.
                            map.put(abilityId, seconds);
                            mapVars.Cooldowns = serialize(map);
                            // syncData runs only after the new string has been assigned, so it
                            // sends the updated value.
                            mapVars.syncData(ctx.getSource().m_81372_());

                            ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("Set cooldown for ability " + abilityId + " to " + seconds + " seconds"),
                                    true);
                            // Returning 1 reports one successful execution to Brigadier.
                            return 1;
                        }))));

        // /removecooldown <abilityid>  — remove the override for this ability
        event.getDispatcher().register(Commands.m_82127_("removecooldown").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("abilityid", IntegerArgumentType.integer()).executes(ctx -> {
                    int abilityId = IntegerArgumentType.getInteger(ctx, "abilityid");

                    CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                            .get(ctx.getSource().m_81372_());
                    Map<Integer, Integer> map = deserialize(mapVars.Cooldowns);
                    // Removing an id that has no entry does nothing, but the string is still
                    // rewritten and synced, and the success message is still sent.
                    map.remove(abilityId);
                    mapVars.Cooldowns = serialize(map);
                    mapVars.syncData(ctx.getSource().m_81372_());

                    ctx.getSource().m_288197_(
                            () -> Component.m_237113_("Removed cooldown override for ability " + abilityId),
                            true);
                    return 1;
                })));

        // /listcooldowns  — show all currently overridden cooldowns
        event.getDispatcher().register(Commands.m_82127_("listcooldowns").requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                            .get(ctx.getSource().m_81372_());
                    Map<Integer, Integer> map = deserialize(mapVars.Cooldowns);

                    // The map is also empty when the stored string is blank or could not be
                    // parsed.
                    if (map.isEmpty()) {
                        ctx.getSource().m_288197_(
                                () -> Component.m_237113_("No cooldown overrides set."), false);
                    } else {
                        StringBuilder sb = new StringBuilder("Cooldown overrides:\n");
                        // Lines follow HashMap iteration order, not numeric order of ids.
                        map.forEach((id, secs) -> sb.append("  Ability ").append(id)
                                .append(" -> ").append(secs).append(" seconds\n"));
                        ctx.getSource().m_288197_(
                                () -> Component.m_237113_(sb.toString()), false);
                    }
                    return 1;
                }));
    }
}
