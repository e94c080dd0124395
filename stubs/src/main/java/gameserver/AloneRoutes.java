// Part of the game server stand-in (see GameServer).
package gameserver;

final class AloneRoutes {
    static void install(GameServer server) {
    }
}
