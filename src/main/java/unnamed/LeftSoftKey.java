package unnamed;

/**
 * The scene's left soft key; Scene.layoutButtons places it.
 */
public final class LeftSoftKey extends Button
{
    public LeftSoftKey(Scene scene, int keyCode)
    {
        super(scene, keyCode);
    }
}
