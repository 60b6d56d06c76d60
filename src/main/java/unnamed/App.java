package unnamed;

/**
 * The list behind "Liên kết": the rows of the source's list, each opening its page from the same
 * folder. Label 1, where the menu sets it, sends the selected entry to a friend by SMS.
 */
public final class App extends Scene implements Menu, ResultListener
{
    public PageList pageList;
    public String baseUrl;
    public String purchased;

    private String source;
    private InputBox giftBox;

    public App(ScreenManager host, String source, String title, String purchased)
    {
        super(host, title);
        this.source = source;
        this.purchased = purchased;
        this.baseUrl = source.substring(0, source.lastIndexOf('/') + 1);

        rightKey.setLabel(0, "Trở lại");

        pageList = new PageList(0);
        addWidget(pageList);
        setSelectedKind(0);
        onEnter();

        // Keeps InputBox's own titles for the phone number form.
        giftBox = new InputBox(1, host, "", "", "");

        new HttpLoader().load(this, address(source), 0, "Đang kết nối...", "Đóng", "Hủy");
    }

    /**
     * ContentPage's rule: "http://" as is, a path after the current server.
     */
    private static String address(String path)
    {
        return path.startsWith("/") ? AppSettings.baseUrls[AppSettings.urlIndex] + path : path;
    }

    public final void onEnter()
    {
        pageList.rotate(0);
    }

    public final boolean handleKey(int key)
    {
        if (super.handleKey(key))
        {
            return true;
        }

        if (key != KeyCodes.SELECT || dialog != null || pageList.count == 0)
        {
            return false;
        }

        int row = pageList.selectedIndex;
        String id = pageList.getField(row, 0);
        ContentPage page = new ContentPage(host, baseUrl + id, row, pageList.getField(row, 1), pageList.getField(row, 2), 2, purchased.indexOf("|" + id + "|") >= 0);

        host.push(page);
        host.show(page);

        return true;
    }

    public final void onSelect(int id)
    {
        if (id == 0)
        {
            host.back();
        }
        else if (id == 1 && pageList.count > 0)
        {
            giftBox.handleKey(KeyCodes.SELECT);
        }
    }

    /**
     * The friend's number from the text form; an empty one sends nothing.
     */
    public final void onAccept(String label, String number)
    {
        if (number.equals(""))
        {
            return;
        }

        int row = pageList.selectedIndex;
        new SendTask(this, number, pageList.getField(row, 1) + " " + address(baseUrl + pageList.getField(row, 0))).send();
    }

    public final void onResult(int result, int requestId, Object body)
    {
        closeDialog();

        if (result == -4)
        {
            pageList.setRows((String) body);
        }
        else
        {
            dialog = new MessageDialog(this, "Lỗi kết nối mạng, chưa tải được danh sách.", "OK");
        }
    }

    public final void showNotice()
    {
        dialog = new MessageDialog(this, "Tin nhắn của bạn đã được gửi đi.", "OK");
    }

    public final void showSendError()
    {
        dialog = new MessageDialog(this, "Lỗi gửi tin nhắn, tin chưa được gửi.", "OK");
    }
}
