/*
 * Paints a one-line text field with an optional centred label row above it and an optional hint
 * row below it, and hands editing to a separate TextInputForm screen. Text or a hint too wide for
 * the box scrolls as a marquee, advancing a little on every paint call.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class InputBox extends Widget {
	private int padding = 2;
	private int focusColor = 0xffc10f;
	private boolean showFrame = true;
	private boolean showBorder = true;
	private int scrollOffset = 0;
	private int hintScroll = 0;
	public String text = "";
	public String label = "";
	private String hint = "";
	private ScreenManager owner;
	public String sendTitle = "Gui ban be";
	public String promptText = "Nhap so sien thoai:";
	
	public InputBox(int id, ScreenManager owner, String initialText, String label, String hint) {
		super(id);
		this.owner = owner;
		setBounds(0, 0, 120);
		this.text = initialText;
		this.label = label;
		this.hint = hint;
		height = AppSettings.font.getLineHeight();
		// Height is one font line for the field plus one more for each of label and hint.
		if (!this.label.equals("")) height += AppSettings.font.getLineHeight();
		if (!this.hint.equals(""))  height += AppSettings.font.getLineHeight();
	}
	
	public final void setBounds(int left, int top, int totalWidth) {
		x = left;
		y = top;
		width = totalWidth;
	}
	
	public final boolean handleKey(int key) {
		// Any key other than navigation, soft keys and clear opens the editor seeded with the
		// current text; the key is never consumed.
		if (key != KeyCodes.UP && key != KeyCodes.DOWN && key != KeyCodes.LEFT_SOFT &&
			key != KeyCodes.RIGHT_SOFT && key != KeyCodes.CLEAR && key != KeyCodes.LEFT &&
			key != KeyCodes.RIGHT) {
			InputForm form = new TextInputForm(this, owner, text, 0, sendTitle, promptText);
			Display.getDisplay(form.owner.midlet).setCurrent(form);
		}
		return false;
	}
	
	public final void tick(long elapsedMs) {}
	public final boolean canFocus() { return false; }
	
	public final void paint(Graphics g) {
		GfxUtil.clearRect(g, x - padding, y - padding, width + 2 * padding + 1, height + 2 * padding + 1);
		if (showFrame) {
			g.setColor(AppSettings.frameColors[AppSettings.themeIndex]);
			GfxUtil.fillRect(g, x - padding, y - padding, width + 2 * padding, height + 2 * padding);
		}
		if (!label.equals(""))
			AppSettings.font.drawString(g, label, x + width / 2, y, Graphics.HCENTER);
		if (!hint.equals("")) {
			int hintWidth = AppSettings.smallFont.stringWidth(hint);
			if (width - hintWidth < 0) {
				// The hint sits on the third row. When it is wider than the box, it is drawn twice
				// with a gap and shifted 2 pixels left per paint, wrapping after hintWidth+10, so
				// a 150-pixel hint restarts once the offset passes 160.
				AppSettings.smallFont.drawString(g, hint + "    " + hint, x + 10 - hintScroll, y + 2 * AppSettings.font.getLineHeight(), Graphics.LEFT);
				hintScroll += 2;
				if (hintScroll > hintWidth + 10)
					hintScroll = 0;
			} else
				AppSettings.smallFont.drawString(g, hint, x + width / 2, y + 2 * AppSettings.font.getLineHeight(), Graphics.HCENTER);
		}
		
		g.setColor(AppSettings.fillColors[AppSettings.themeIndex]);
		if (showBorder) {
			GfxUtil.drawRect(g, x - padding, y - padding, width + 2 * padding, height + 2 * padding);
			GfxUtil.drawRect(g, x - padding - 1, y - padding - 1, width + 2 * padding + 2, height + 2 * padding + 2);
		}
		
		// The editable row is the second font line, below the label row.
		GfxUtil.drawRect(g, x, y + AppSettings.font.getLineHeight(), width, AppSettings.font.getLineHeight());
		if (selected) {
			g.setColor(focusColor);
			GfxUtil.drawRect(g, x + 1, y + AppSettings.font.getLineHeight() + 1, width - 2, AppSettings.font.getLineHeight() - 2);
		}
		GfxUtil.clearRect(g, x + padding, y + AppSettings.font.getLineHeight() + 1, width - 2 * padding, height - 2);
		int textWidth = AppSettings.font.stringWidth(text);
		if (width - 2 * padding - textWidth < 0) {
			// Overlong text scrolls the same way, 1 pixel per paint, wrapping after textWidth+10.
			AppSettings.font.drawString(g, text + "      " + text, x + padding + 10 - scrollOffset, y + AppSettings.font.getLineHeight(), Graphics.LEFT);
			scrollOffset++;
			if (scrollOffset > textWidth + 10)
				scrollOffset = 0;
		}
		else
			AppSettings.font.drawString(g, text, x + padding, y + AppSettings.font.getLineHeight(), Graphics.LEFT);
		GfxUtil.resetClip(g);
	}
}
