package unnamed;

/**
 * The first scene: it reads back the key mode kept by an earlier start and asks whether to go on,
 * since the program uses the network. Going on opens the main menu and runs its connection check.
 */
public final class Launcher extends Scene
{
    public Launcher(ScreenManager host)
    {
        super(host, "Bói Tình Duyên");

        RecordStorage store = new RecordStorage(AppSettings.appKey, 0);
        String mode = store.readLastString();
        store.close();

        if (mode != null)
        {
            KeyCodes.state = Integer.parseInt(mode);

            if (KeyCodes.state == 2)
            {
                KeyCodes.reset();
            }
        }

        dialog = new ExitDialog(this, "Chương trình cần kết nối mạng (GPRS) để kiểm tra và tải nội dung. Bạn có muốn tiếp tục?", "Tiếp tục", "Thoát");
    }

    public final void onEnter()
    {
    }

    public final void onSelect(int id)
    {
    }

    public final void onAccept(String id, String text)
    {
    }

    static void finish(Launcher launcher)
    {
        ScreenManager host = launcher.host;
        MainMenuScreen menu = new MainMenuScreen(host);

        host.push(menu);
        host.show(menu);
        host.dropBottom(1);

        MainMenuScreen.checkConnection(menu);
    }
}
