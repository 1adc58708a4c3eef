package com.example.sbw_ew_addon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Action-bar messages with a per-player hold: while the last tip is held, lower priorities and the
 * same key are dropped.
 */
public final class ActionBarTips {
    private static final Map<UUID, Tip> LAST = new HashMap<>();

    private record Tip(int priority, String key, long until) {}

    private ActionBarTips() {}

    public static void show(ServerPlayer player, Component message, int priority, int holdMs, String key) {
        long now = System.currentTimeMillis();
        Tip held = LAST.get(player.m_20148_());
        if (held != null && now < held.until() && (priority < held.priority() || key.equals(held.key()))) {
            return;
        }
        player.m_5661_(message, true);
        LAST.put(player.m_20148_(), new Tip(priority, key, now + holdMs));
    }
}
