/*
 * An enum with the single constant GAME, used as a key.
 */
package app.menu;

/** Intent extra keys naming the game a screen opens with. */
public enum GameType
{
	GAME
}
