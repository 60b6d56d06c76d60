/*
 * Checks the subscription expiry with the server and offers renewal messages. The countdown starts
 * at timeoutMs, so the first update() already reaches it and sends the check request. onResult
 * parses the reply into stored times, a body text and up to six left-key menu entries. Choosing an
 * entry sends its message through SendTask, and showNotice or showSendError report how the send
 * went.
 */
package unnamed;

public final class ExpiryPage extends Scene implements ResultListener, Menu {
	private PageView textView;
	private int retryCount;
	private String[] messages;
	int selectedIndex;
	int countdown;
	int timeoutMs;
	
	public ExpiryPage(ScreenManager mgr) {
		super(mgr, "Hạn sử dụng");
		retryCount = 0;
		messages = new String[6];
		selectedIndex = 0;
		countdown = -1;
		timeoutMs = 3000;
		// expiryState indexes the base URL used for the check; it becomes 1 after two failed
		// checks, which switches later checks to the second URL.
		AppSettings.expiryState = 0;
		rightKey.setLabel(0, "Bỏ qua");
		textView = new PageView(0);
		textView.setStyle(1);
		addWidget(textView);
		setSelectedKind(0);
		textView.setPosition(2, AppSettings.headerHeight);
		textView.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight);
		countdown = timeoutMs;
	}
	
	public final void onEnter() {
	}
	
	public final void onSelect(int id) {
		// Menu ids are the message index plus 1, so id 0 remains the skip action that returns to
		// the previous scene.
		if (id == 0) {
			host.back();
			return;
		}
		selectedIndex = id;
		// Each message is "label|field|field"; the second and third fields go to SendTask, with
		// the version appended to the third.
		String[] messageParts = GfxUtil.split(messages[selectedIndex - 1], "|", 3);
		new SendTask(this, messageParts[1], messageParts[2] + " " + GfxUtil.getVersion() + " 2010").send();
	}
	
	public final void onAccept(String id, String text) {
	}
	
	public final void showNotice() {
		AppSettings.busy = true;
		dialog = new NoticeDialog(this, "Tin nhắn gia hạn của bạn đã được gửi đi, mời bạn kiểm tra lại hạn dùng sau.", "OK");
	}
	
	public final void showSendError() {
		AppSettings.busy = false;
		dialog = new SendRetryDialog(this, "Lỗi gửi tin nhắn. Thử gửi lại?", "Có", "Không");
	}
	
	public final void update(long elapsedMs) {
		super.update(elapsedMs);
		if (countdown >= 0) {
			countdown += elapsedMs;
			if (countdown >= timeoutMs) {
				countdown = -1;
				AppSettings.busy = false;
				new HttpLoader().load(this, AppSettings.baseUrls[AppSettings.expiryState] + "/Charge_ClientCheck.aspx?appid=" + GfxUtil.getVersion(), 3, "Đang kết nối, bạn vui lòng chờ.", "Đóng", "");
			}
		}
	}
	
	public final void onResult(int result, int requestId, Object body) {
		closeDialog();
		AppSettings.busy = false;
		if (result == -4) {
			switch (requestId) {
			case 3: try {
						String bodyStr = (String) body;
						// The reply format is "current#expiry#msg#...#footer", so
						// "100#200#A|x|y#Hi" gives times 100 and 200, one menu entry "A" and
						// footer "Hi". Any parse error silently skips the rest.
						String timeStr = bodyStr.substring(0, bodyStr.indexOf("#"));
						AppSettings.currentTime = Integer.parseInt(timeStr);
						String rest = bodyStr.substring(bodyStr.indexOf("#") + 1);
						timeStr = rest.substring(0, rest.indexOf("#"));
						AppSettings.expiryTime = Integer.parseInt(timeStr);
						bodyStr = rest.substring(rest.indexOf("#") + 1);
						ExpiryUtil.store(AppSettings.currentTime, AppSettings.expiryTime);
						String foot = bodyStr.substring(bodyStr.lastIndexOf('#') + 1);
						messages = GfxUtil.split(bodyStr.substring(0, bodyStr.lastIndexOf('#')), "#", 6);
						leftKey.clearLabel();
						for (int i = 0; i < messages.length; i++) {
							if (messages[i] != null && !messages[i].equals("")) {
								String[] messageParts = GfxUtil.split(messages[i], "|", 3);
								leftKey.setLabel(i + 1, messageParts[0]);
							}
						}
						bodyStr = foot;
						try {
							// Times are then re-read from the "time" record store and override the
							// parsed ones; if that fails, current 1 and expiry 0 make the
							// subscription count as expired.
							RecordStorage s = new RecordStorage("time", 0);
							String timeData = s.readLastString();
							s.close();
							AppSettings.currentTime = Integer.parseInt(timeData.substring(0, timeData.indexOf("|")));
							AppSettings.expiryTime = Integer.parseInt(timeData.substring(timeData.indexOf("|") + 1));
						}
						catch (Exception e) {
							AppSettings.currentTime = 1;
							AppSettings.expiryTime = 0;
						}
						// Turns literal backslash-n pairs in the footer into real newlines.
						while (bodyStr.indexOf("\\n") >= 0) {
							String left = bodyStr.substring(0, bodyStr.indexOf("\\n"));
							String right = bodyStr.substring(bodyStr.indexOf("\\n") + 2);
							bodyStr = left + "\n" + right; 
						}
						
						if (AppSettings.expiryTime < AppSettings.currentTime) {
							timeStr = "Bạn đã hết thời gian sử dụng từ ngày: " + ExpiryUtil.formatDate(AppSettings.expiryTime);
						}
						else {
							timeStr = "Hạn sử dụng của bạn đến hết ngày: " + ExpiryUtil.formatDate(AppSettings.expiryTime);
						}
						timeStr = timeStr + "\n" + bodyStr;
						textView.setText(timeStr, true);
					}
					catch (Exception e) {
					}
					break;
			}
		} else {
			retryCount++;
			// Every failed check counts, and from the second failure on, the next check uses the
			// second base URL.
			if (retryCount >= 2) AppSettings.expiryState = 1;
			dialog = new LoginRetryDialog(this, "Lỗi kết nối mạng, kiểm tra hạn dùng thất bại. Bạn có muốn thử lại không", "Có", "Không");
		}
	}
}
