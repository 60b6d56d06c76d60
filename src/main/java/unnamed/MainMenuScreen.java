/*
 * Builds the home scene: soft-key labels, a menu loaded into the indicator, and onSelect
 * dispatching each label's id. Depending on the id it opens a new screen pushed and shown on the
 * host, asks to confirm exit, or sends an HTTP version check. onAccept opens a fortune screen for
 * a chosen menu entry. Loader replies arrive in onResult, which closes the waiting dialog before
 * branching on the result code and request id.
 */
package unnamed;

/**
 * Home menu that also handles the replies to the two server requests it sends, the version check
 * and the connection check, in onResult.
 */
public final class MainMenuScreen extends Scene implements Menu {
  /**
   * Failed connection checks seen by this screen. It is only ever incremented.
   */
  private int errorCount = 0;

  public MainMenuScreen(ScreenManager mgr) {
    super(mgr, "Bói Tình Duyên");
    // Each time the menu is built it starts again from the first server URL; onResult moves
    // to the second after two failed connection checks.
    AppSettings.serverIndex = 0;
    // Each label's number matches the case in onSelect that handles that action.
    this.leftKey.setLabel(5, "Liên kết");
    this.leftKey.setLabel(4, "Cài đặt");
    this.leftKey.setLabel(2, "Trợ giúp");
    this.leftKey.setLabel(1, "Thông tin");
    this.leftKey.setLabel(0, "Thoát");
    this.leftKey.setLabel(6, "Cập nhật");
    this.leftKey.setLabel(3, "Gia hạn");
    // Initial menu text. A successful reply to request 1 replaces it in onResult.
    this.indicator.load("#.1|Con số định mệnh của họ&tên||#.7|Ngày Sinh & Cách yêu||#.2|Tên của bạn và người ấy||#.10|N.Sinh của bạn và người ấy||#.4|Tên tiết lộ cách yêu||#.6|Ngày Sinh nào-yêu kiểu ấy||#.9|Lòng chung thủy&khuyết điểm||#.3|Họ&tên trong tình duyên||#.8|N.Sinh & Tính cách-Tình yêu||#.5|Tuổi nào làm cô dâu||");
  }

  @Override
  public void onEnter() {}

  @Override
  public void onSelect(int id) {
    switch (id) {
      case 0:
        this.dialog = new ConfirmExitAlert(this, "Bạn chắc chắn muốn thoát?", "Có", "Không");
        break;

      case 7:
        // Rebuild the right soft key and the title for the current menu level
        if (this.rightKey != null) {
          this.rightKey.clearLabel();
        }

        // When the level reached through levelPath at the current depth has more than one entry, a
        // back key is offered and the empty title acts as a marker. The marker is then filled from
        // the indicator after refresh. Otherwise the app title is restored.
        if (this.indicator.levelSizes[this.indicator.levelPath[this.indicator.depth]] > 1) {
          this.rightKey.setLabel(7, "Trở lại");
          this.title = "";
        } else {
          this.title = "Bói Tình Duyên";
        }

        this.indicator.refresh();
        if (this.title.equals("")) {
          this.title = this.indicator.getSelectedLabel();
        }
        break;

      case 5:
        App page = new App(this.host, "/m/LIENKET/LIENKET.gz", "Liên kết", "");
        page.leftKey.setLabel(1, "Gửi tặng");
        this.host.push(page);
        this.host.show(page);
        break;

      case 4:
        SettingsScreen screen = new SettingsScreen(this.host);
        this.host.push(screen);
        this.host.show(screen);
        break;

      case 2:
        String info = new ContentFetcher().fetch("/data/info.txt");
        // The info file holds the about text before its first '#' and the help text after it. With
        // no '#', idx is -1 and the help shows the whole file.
        int idx = info.indexOf("#");
        String help = info.substring(idx + 1);
        help = help + "\n\n*Mây Trắng*";
        ContentPage helpPage = new ContentPage(this.host, "", 0, "Trợ giúp", help, 2, false);
        this.host.push(helpPage);
        this.host.show(helpPage);
        break;

      case 1:
        info = new ContentFetcher().fetch("/data/info.txt");
        idx = info.indexOf("#");
        String aboutContent = info.substring(0, idx);
        aboutContent = aboutContent + "\n*Mây Trắng*";
        ContentPage aboutPage = new ContentPage(this.host, "", 0, "Thông tin", aboutContent, 1, false);
        this.host.push(aboutPage);
        this.host.show(aboutPage);
        aboutPage.leftKey.clearLabel();
        // This label uses id -1, which matches no case in onSelect.
        aboutPage.leftKey.setLabel(-1, "Xem Mã");
        break;

      case 6:
        // Request id 0 marks the version check; its reply and its failure both come back to
        // onResult as request 0.
        new HttpLoader().load(
            this, AppSettings.baseUrls[AppSettings.serverIndex] + AppSettings.pathSuffix, 0, "Đang kiểm tra phiên bản, bạn vui lòng chờ.", "Đóng", "Hủy");
        break;

      case 3:
        ExpiryPage extendPage = new ExpiryPage(this.host);
        this.host.push(extendPage);
        this.host.show(extendPage);
        break;

      default:
        break;
    }
  }

  @Override
  public void onAccept(String pageId, String title) {
    LoveFortuneScreen screen = new LoveFortuneScreen(this.host, pageId, title);
    this.host.push(screen);
    this.host.show(screen);
  }

  @Override
  public void onResult(int result, int requestId, Object body) {
    this.closeDialog();
    // Result -4 is the only code whose body is parsed. Any other result is handled as a failed
    // request for the given id.
    if (result == -4) {
      String url;
      String content;
      String[] indexed;
      switch (requestId) {
        case 0: {
          content = (String) body;
          // Drops everything up to and including the first '#', then splits into at most two
          // parts: version and update URL. Example: "xx#2.0#U" gives ["2.0", "U"]. A version of
          // "OK", or one equal to appVersion, counts as current.
          for (; content.charAt(0) != '#'; content = content.substring(1));
          content = content.substring(1);
          indexed = GfxUtil.split(content, "#", 2);
          url = indexed[1];

          if (indexed[0].equals("OK") || indexed[0].equals(AppSettings.appVersion)) {
            this.dialog = new LatestVersionAlert(this, "Bạn đang dùng phiên bản mới nhất: " + AppSettings.appVersion, "OK");
            break;
          } else {
            this.dialog = new UpdateAvailableAlert(
                this, "Đã có phiên bản mới: " + indexed[0] + ", bạn có muốn cập nhật ngay không?", "Có", "Không", url);
            break;
          }
        }

        case 1: {
          content = (String) body;
          // The expected reply is start#end#menu. The menu keeps its leading '#', like the text
          // loaded in the constructor. Example: "100#200#.1|A||" gives start 100, end 200 and menu
          // "#.1|A||".
          AppSettings.startTime = Integer.parseInt(content.substring(0, content.indexOf("#")));
          content = content.substring(content.indexOf("#") + 1);
          AppSettings.endTime = Integer.parseInt(content.substring(0, content.indexOf("#")));
          content = content.substring(content.indexOf("#"));
          this.indicator.load(content);
          ExpiryUtil.store(AppSettings.startTime, AppSettings.endTime);

          // Both times are stored before this check. An end before the start only adds the expired
          // alert.
          if (AppSettings.endTime < AppSettings.startTime) {
            this.dialog = new ExpiredAlert(
                this, "Bạn đã hết thời gian sử dụng từ ngày: " + ExpiryUtil.formatDate(AppSettings.endTime) + ". Mời bạn vào Tùy chọn -> Gia hạn để được hướng dẫn gia hạn dùng.", "OK");
          }
          break;
        }
      }
    } else if (requestId == 1) {
      this.errorCount++;
      if (this.errorCount >= 2) {
        // From the second failure on, later requests use the second base URL.
        AppSettings.serverIndex = 1;
      }

      this.dialog = new RetryConnectAlert(this, "Lỗi kết nối mạng, bạn muốn Thử kết nối mạng lại hay Thoát?", "Thử lại", "Thoát");
    } else if (requestId == 0) {
      this.dialog = new ConnectFailAlert(this, "Lỗi kết nối mạng, chưa kiểm tra được phiên bản.", "OK");
    }
  }

  /**
   * Request id 1 routes the reply to the start/end/menu branch of onResult.
   */
  static void checkConnection(MainMenuScreen screen) {
    // The URL is built from the current serverIndex, so after two failures the retry goes to the
    // second server.
    new HttpLoader().load(
        screen, AppSettings.baseUrls[AppSettings.serverIndex] + "/Charge_ClientCheck.aspx?Menu=1&appid=" + GfxUtil.getVersion() + "&gz=.gz", 1, "Đang kết nối, bạn vui lòng chờ.", "Thoát", "");
  }
}
