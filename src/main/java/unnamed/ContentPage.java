/*
 * Displays one page of reading content in a scrolling PageView and lets the reader step to
 * neighbouring pages with LEFT and RIGHT. The content comes over HTTP or from a bundled resource.
 * Fetched text is cut into text and image parts. Text goes into the view at once with placeholders
 * for images, which update() then loads one at a time, 300 ms apart, rebuilding the view as each
 * arrives. onResult receives both page text and images, and on a failed page request it tries the
 * next base URL. The footer shows the page number, arrows and the scroll position within the page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContentPage extends Scene implements Menu {
    private PageView textView;
	private String source = "";
	private boolean autoFlip = false;
	private int pageIndex;
	/**
	 * Parallel arrays indexed by part number: textParts holds either text or an image path,
	 * partTypes is 0 for text and 1 for image, and partImages holds the image once loaded; the 50
	 * slots bound partCount.
	 */
	private String[] textParts = new String[50];
	private int[] partTypes = new int[50];
	private Image[] partImages = new Image[50];
	private int partCount;
	private int pageCount;
	private int style;
	private int lineHeight = AppSettings.font.getLineHeight();
	private String header;
	private String pageLabel = "";
	/**
	 * Index of the next part update() checks for an image to load; it only moves forward.
	 */
	private int loadIndex = 0;
	/**
	 * Milliseconds since image loading was last scheduled; -1 means no image load is pending,
	 * which is also what lets the auto-flip timer run.
	 */
	private int loadDelay = -1;
	private int autoFlipTimer = 0;
	/**
	 * Horizontal centre of the footer's scroll-position indicator, a quarter of the screen width.
	 */
	private int sideMargin = AppSettings.screenWidth / 4;
	
	public ContentPage(ScreenManager mgr, String url, int index, String title, String header, int style, boolean autoFlip) {
		super(mgr, title);
		rightKey.setLabel(0, "Trở lại");
		leftKey.setLabel(1, "Full");
		this.autoFlip = autoFlip;
		this.style = style;
		this.textView = new PageView(0);
		this.textView.setStyle(this.style);
		addWidget(textView);
		setSelectedKind(0);
		// Sizes the view before setup fills it, so the page-label arithmetic in parseParts uses
		// the real view height and line spacing.
		onEnter();
		// The page count is read from the scene shown while this page is being built, which must
		// be an App; an empty url or a negative index leaves it 0.
		if (!url.equals("") && index >= 0) this.pageCount = ((App) host.current).pageList.count;
		setup(url, index, title, header);
	}
	
	private void setup(String url, int index, String title, String header) {
		this.title = title;
		this.source = url;
		this.header = header;
		this.pageIndex = index;
		this.textView.setText(this.header, true);
		if (!this.source.equals("")) loadSource(true, 0);
	}
	
	public final void onEnter() {
		textView.setPosition(2, AppSettings.headerHeight);
		textView.setSize(AppSettings.screenWidth - 6, AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight);
		if (lineHeight == 0) lineHeight = (textView.viewHeight / AppSettings.font.getLineHeight() - 1) * AppSettings.font.getLineHeight(); 
		// Scrolling moves one font line per step, which drawScene relies on when it divides
		// scrollY by lineSpacing.
		textView.lineSpacing = lineHeight;
	}
	
	private void loadSource(boolean showDialog, int loadType) {
		AppSettings.busy = true;
		HttpLoader loader;
		if (source.startsWith("http://")) {
			loader = new HttpLoader();
			loader.load(this, source, loadType, "Đang kết nối...", showDialog ? "Đóng" : "", showDialog ? "Hủy" : "");
			return;
		}
		else if (source.startsWith("/")) {
			loader = new HttpLoader();
			loader.load(this, AppSettings.baseUrls[AppSettings.urlIndex] + source, loadType, "Đang kết nối...", showDialog ? "Đóng" : "", showDialog ? "Hủy" : "");
			return;
		}
			
		AppSettings.busy = true;
		try {
			// local source "<dir>/<page>.<file>" selects page <page> of the resource "/<dir>/<file>"
			int page = Integer.parseInt(source.substring(source.indexOf("/") + 1, source.indexOf(".")));
			// Drops the page number from source, e.g. "book/3.txt" becomes "book/txt", so page 3
			// is read from the resource "/book/txt".
			source = source.substring(0, source.indexOf("/") + 1) + source.substring(source.indexOf(".") + 1);
			String s = new ContentFetcher().fetch("/" + source);
			// The resource is split on '#' into at most 40 pieces, and page n is piece n+1, so
			// text before the first '#' is never shown. Any exception here is swallowed, leaving
			// only the header in the view.
			String[] pages = GfxUtil.split(s, "#", 40);
			parseParts(pages[page + 1]);
		}
		catch (Exception e)	{}
		AppSettings.busy = false;
	}
	
	private void parseParts(String content) {
		textView.setText(header, true);
		partCount = 0;
		int p2 = 0;
		try {
			// Cuts content at each <img>...</img> pair into a text part and an image-path part;
			// "a<img>p.png</img>b" gives "a" (text), "p.png" (image) and "b" (text).
			for (; content.indexOf("<img>") >= 0; ) {
				p2 = content.indexOf("<img>");
				textParts[partCount] = content.substring(0, p2);
				partTypes[partCount] = 0;
				partCount++;
				p2 += "<img>".length();
				// A missing </img> or more than 50 parts throws, and the catch below then shows
				// the still unparsed remainder as plain text with partCount 0.
				int imgEnd = content.indexOf("</img>");
				textParts[partCount] = content.substring(p2, imgEnd);
				partTypes[partCount] = 1;
				partCount++;
				content = content.substring(imgEnd + "</img>".length());
			}
			if (content.length() > 0) {
				textParts[partCount] = content;
				partTypes[partCount] = 0;
				partCount++;
			}
			for (int i = 0; i < partCount; i++ ) {
				if (partTypes[i] == 0) textView.appendText(textParts[i], false, style);
				else textView.appendText("đang load ảnh ...", false, 1);
			}
			// Starts the delayed image loading in update().
			loadDelay = 0;
		}
		catch (Exception e) {
			textView.appendText(content, false, style);
			partCount = 0;
		}
		// Number of scroll steps for the footer label: contentHeight 500, viewHeight 200 and
		// lineSpacing 20 give 299/20+2 = 16. Integer division truncates toward zero, so only
		// content much shorter than the view yields 0 or below, which is shown as 1.
		if (((textView.contentHeight - textView.viewHeight - 1) / textView.lineSpacing + 2) <= 0) {
			pageLabel = "1";
			return;
		}
		pageLabel = "" + ((textView.contentHeight - textView.viewHeight - 1) / textView.lineSpacing + 2);
	}
	
	private void showLoadedParts() {
		// Rebuilds the whole view from the header and parts so that loaded images replace their
		// placeholders; once every part is processed, only the label is recomputed.
		if (loadIndex < partCount) {
			int topPos = textView.scrollY;
			textView.setText(header, true);
			for (int i = 0; i < partCount; i++ ) {
				if (partTypes[i] == 0) {
					textView.appendText(textParts[i], false, 2);
					continue;
				}
				if (partImages[i] != null) {
					textView.appendImage(partImages[i]);
					continue;
				}
				
				textView.appendText("đang load ảnh ...", false, 1);
			}
			// Restores the scroll position so the reader does not jump to the top when the view is
			// rebuilt.
			textView.scrollY = topPos;
		}
		if (((textView.contentHeight - textView.viewHeight - 1) / textView.lineSpacing + 2) <= 0) {
			pageLabel = "1";
			return;
		}
		pageLabel = "" + ((textView.contentHeight - textView.viewHeight - 1) / textView.lineSpacing + 2);
	}
	
	public final void update(long elapsedMs) {
		if (loadDelay >= 0) {
			loadDelay += elapsedMs;
			if (loadDelay >= 300) {
				loadDelay = -1;
				// Scans forward from loadIndex to the next image part, skipping text parts.
				while (loadIndex < partCount) {
					if (partTypes[loadIndex] == 1) {
						// A remote image arrives in onResult case 1, which stores it and restarts
						// the delay; loadDelay stays -1 meanwhile, so no second load starts.
						if (textParts[loadIndex].startsWith("http://")) {
							new HttpLoader().loadImage(this, textParts[loadIndex], 1, "", "", "");
							break;
						}
						if (source.startsWith("/")) {
							new HttpLoader().loadImage(this, AppSettings.baseUrls[AppSettings.urlIndex] + textParts[loadIndex], 1, "", "", "");
							break;
						}
						// Bundled images load synchronously, so the next image is scheduled at
						// once and loads 300 ms later.
						partImages[loadIndex] = GfxUtil.loadImage("/" + textParts[loadIndex]);
						showLoadedParts();
						loadIndex++;
						loadDelay = 0;
						break;
					}
					loadIndex++;
				}
			}
		}
		else {
			if (autoFlip) {
				autoFlipTimer += elapsedMs;
				// With no image pending and auto-flip on, the page is re-requested without a
				// dialog every 90 seconds.
				if (autoFlipTimer >= 90000) {
					autoFlipTimer = 0;
					loadSource(false, 2);
				}
			}
		}
		super.update(elapsedMs);
	}
	
	public final void onSelect(int id) {
		switch (id) {
		case -1: dialog = 
			new MessageDialog(this, "Mã phần mềm trên điện thoại của bạn là: " + GfxUtil.getVersion() +
					  			"\nNếu có ý kiến đóng góp, bạn hãy gửi kèm theo mã này về mail: feedback@mail.example", 
					  			"OK");
			break;
		// Leaving restores header and footer to one font line each; these heights are global, so
		// this undoes full-screen mode for the other scenes too.
		case  0: AppSettings.footerHeight = AppSettings.font.getLineHeight();
			 	 AppSettings.headerHeight = AppSettings.font.getLineHeight();
		         host.back();
		         break;
		// Toggles full-screen by switching header and footer heights between 0 and one font line,
		// then patches the view's geometry in place.
		case  1: if (AppSettings.footerHeight == 0) {
			         AppSettings.footerHeight = AppSettings.font.getLineHeight();
			         AppSettings.headerHeight = AppSettings.font.getLineHeight();
			} else {
			         AppSettings.footerHeight = 0;
			         AppSettings.headerHeight = 0;
			}
			textView.top = AppSettings.headerHeight;
			textView.viewHeight = AppSettings.screenHeight - AppSettings.footerHeight - AppSettings.headerHeight;
			textView.visibleHeight = textView.viewHeight > textView.contentHeight ? textView.contentHeight : textView.viewHeight;
			textView.lineSpacing = lineHeight;
			break;
		}
	}
	
	public final void onAccept(String id, String text) {
	}
	
	public final boolean handleKey(int key) {
		try {
			if (super.handleKey(key)) return true;
			// Only LEFT and RIGHT that the base scene did not consume turn pages, and only when a
			// source is set.
			if (source.equals("") || (key != KeyCodes.LEFT && key != KeyCodes.RIGHT)) return false;
			if (key == KeyCodes.RIGHT && pageIndex >= pageCount - 1) return false;
			if (key == KeyCodes.LEFT && pageIndex <= 0) return false;
			if (key == KeyCodes.RIGHT) pageIndex++;
			else pageIndex--;
			// host.previous() must be the App beneath this page; any failure here is caught, and
			// the key is reported as unhandled.
			PageList pages = ((App) host.previous()).pageList;	
			String pageId = pages.getField(pageIndex, 0);
			String url = ((App) host.previous()).baseUrl + pageId;
			// Auto-flip turns on when the page id appears between '|' marks in the purchased list,
			// e.g. id "34" in "|12|34|".
			autoFlip = ((App) host.previous()).purchased.indexOf("|" + pageId + "|") >= 0;
			setup(url, pageIndex, pages.getField(pageIndex, 1), pages.getField(pageIndex, 2));
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public final void drawScene(Graphics g) {
		super.drawScene(g);
		if (source.equals("")) return;
		if (dialog != null || AppSettings.footerHeight <= 0 || pageIndex < 0) return;
		// Arrows sit 3 pixels outside the centred "n/total" text; the page number is 1-based, so
		// index 0 of 5 draws "1/5" with only the next arrow.
		if (pageIndex > 0) 
			GfxUtil.drawImage(g, AppSettings.prevIcon, 
					          AppSettings.screenWidth / 2 - 3 - AppSettings.font.stringWidth(pageIndex + 1 + "/" + pageCount) / 2,
					          AppSettings.screenHeight - AppSettings.footerHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
		if (pageIndex < pageCount - 1)
			GfxUtil.drawImage(g, AppSettings.nextIcon, 
					          AppSettings.screenWidth / 2 + 3 + AppSettings.font.stringWidth(pageIndex + 1 + "/" + pageCount) / 2,
					          AppSettings.screenHeight - AppSettings.footerHeight / 2, Graphics.LEFT | Graphics.VCENTER);
		AppSettings.font.drawString(g, pageIndex + 1 + "/" + pageCount, 
									AppSettings.screenWidth / 2, 
									AppSettings.screenHeight - AppSettings.footerHeight, Graphics.HCENTER | Graphics.TOP);
		GfxUtil.drawImage(g, AppSettings.centerIcon, sideMargin, AppSettings.screenHeight - AppSettings.footerHeight, Graphics.HCENTER | Graphics.TOP);
		GfxUtil.drawImage(g, AppSettings.bottomIcon, sideMargin, 
						 AppSettings.screenHeight + AppSettings.font.getLineHeight() - AppSettings.footerHeight, Graphics.HCENTER | Graphics.BOTTOM);
		// Shows the current scroll step over pageLabel, e.g. scrollY 40 with lineSpacing 20 reads
		// "3/16".
		AppSettings.labelFont.drawString(g, textView.scrollY / textView.lineSpacing + 1 + "/" + pageLabel, 
										 sideMargin, AppSettings.screenHeight - AppSettings.footerHeight / 2 - 1, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public final void onResult(int result, int requestId, Object body) {
		AppSettings.busy = false;
		closeDialog();
		// -4 marks a successful result; request 0 carries the page text and request 1 the image
		// for the part at loadIndex.
		if (result == -4) {
			switch (requestId) {
			case 0: parseParts((String) body);
				    break;
			case 1: partImages[loadIndex] = (Image) body;
					showLoadedParts();
					loadIndex++;
					loadDelay = 0;
					break;
			}
		}
		else if (requestId == 0) {
			// A failed page request moves to the next base URL and retries, at most
			// baseUrls.length-1 times. With three URLs starting at 0 it tries 1, then 2, then
			// resets both counters and asks the user. urlIndex is global, so a URL that works
			// stays selected for later loads.
			if (AppSettings.urlRetries < AppSettings.baseUrls.length - 1) {
				AppSettings.urlRetries++;
				AppSettings.urlIndex++;
				AppSettings.urlIndex = AppSettings.urlIndex % AppSettings.baseUrls.length;
				loadSource(true, 0);
			}
			else {
				AppSettings.urlRetries = 0;
				AppSettings.urlIndex = 0;
				dialog = new ConfirmDialog(this, "Lỗi kết nối mạng, bạn có muốn thử lại không?", "Có", "Không");
			}
		}
		AppSettings.busy = false;
	}
	
	static void reloadPage(ContentPage page, boolean showDialog, int loadType) {
		// Always loads with a dialog and load type 0, whatever arguments are passed.
		page.loadSource(true, 0);
	}
}
