package unnamed;

/**
 * The scene's right soft key; Scene.layoutButtons places it.
 */
public final class RightSoftKey extends Button
{
    public RightSoftKey(Scene scene, int keyCode)
    {
        super(scene, keyCode);
    }
}
