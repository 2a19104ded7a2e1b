package gamelib.core.graphics;

/**
 * The texture loader that LoongActivity hands to AudioManager.attach (LoongActivity.renderer).
 * Nothing creates one and no caller uses a member of it.
 */
public class TextureLoader
{
}
