// Part of the game server stand-in (see GameServer).
package gameserver;

final class PlatformRoutes {
    static void install(GameServer server) {
    }
}
