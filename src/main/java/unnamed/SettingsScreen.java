package unnamed;

/**
 * "Cài đặt": the left key turns the screen a quarter, or back; the right key goes back.
 */
public final class SettingsScreen extends Scene
{
    public SettingsScreen(ScreenManager host)
    {
        super(host, "Cài đặt");

        leftKey.setLabel(1, "Xoay màn hình");
        rightKey.setLabel(0, "Trở lại");
    }

    public final void onEnter()
    {
    }

    public final void onSelect(int id)
    {
        if (id == 1)
        {
            host.rotate();
        }
        else if (id == 0)
        {
            host.back();
        }
    }

    public final void onAccept(String id, String text)
    {
    }
}
