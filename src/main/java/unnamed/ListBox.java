/*
 * A drop-down selector widget. Closed, it shows the selected caption in a single box row. SELECT
 * toggles expanded, and while expanded UP and DOWN move the selection through a window of
 * visibleRows entries that starts at topIndex. layout decides from the widget's vertical position
 * whether the list opens below or above the box, and how many rows fit. addItem then caps
 * visibleRows at that count, so items added before layout get a cap of zero until the next
 * addItem. paint draws the title, box, arrow and, when expanded, the dropdown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListBox extends Widget {
  /**
   * Horizontal padding in pixels between the box edge and the caption text.
   */
  private static int textInset = 4;
  private static int highlightColor = 0xffc10f;
  private Vector items;
  /**
   * The smaller of pageSize and the item count, recomputed only in addItem.
   */
  private int visibleRows = 0;
  /**
   * The number of dropdown rows that fit on screen, set by layout and never negative.
   */
  private int pageSize;
  private int selectedIndex = -1;
  /**
   * Index of the item drawn first in the dropdown, nearest the box.
   */
  private int topIndex = 0;
  public boolean expanded = false;
  private boolean openUpwards = false;
  private int borderColor = 0xc0d2fb;
  public String title;

  public ListBox(int id, String title, String placeholder) {
    super(id);
    this.items = new Vector();
    this.title = title;
  }

  public final String getSelectedValue() {
    // Returns "" when the list is empty. Otherwise it reads the item at selectedIndex, which
    // layout and clearItems set to 0.
    return this.items.size() > 0 ? ((ListItem) this.items.elementAt(this.selectedIndex)).value : "";
  }

  public final String getSelectedCaption() {
    // Unlike getSelectedValue, an empty list gives null here.
    return this.items.size() > 0 ? ((ListItem) this.items.elementAt(this.selectedIndex)).caption : null;
  }

  @Override
  public final boolean isSelectable() {
    return false;
  }

  @Override
  public final void layout(int x, int y, int w) {
    this.x = x;
    this.y = y;
    this.width = w;

    // Below 60% of the screen, the rows above the widget are used. Example: screenHeight 320, line
    // height 16, y 200. Since 200 > 192, pageSize is 200/16 - 1 = 11 and the list opens upwards.
    if (this.y > AppSettings.screenHeight * 0.6) {
      this.pageSize = this.y / AppSettings.font.getLineHeight() - 1;
      this.openUpwards = true;
    } else {
      this.pageSize = (AppSettings.screenHeight - this.y) / AppSettings.font.getLineHeight();
      // Example: y 100 gives (320-100)/16 = 13 rows, which becomes 10 with a title and 11 without
      // one.
      this.pageSize = this.title.equals("") ? this.pageSize - 2 : this.pageSize - 3;
      this.openUpwards = false;
    }

    if (this.pageSize < 0) {
      this.pageSize = 0;
    }

    this.selectedIndex = 0;
    this.topIndex = 0;
  }

  public final void selectItem(String value) {
    for (int i = 0; i < this.items.size(); ++i) {
      if (((ListItem) this.items.elementAt(i)).value.equals(value)) {
        this.selectedIndex = i;
        // The selected item becomes the top row unless that would run past the end. With 10 items
        // and 4 visible, selecting 2 gives topIndex 2, while selecting 8 gives topIndex 6, which
        // shows items 6 to 9.
        this.topIndex = this.items.size() - this.visibleRows > this.selectedIndex ? this.selectedIndex : this.items.size() - this.visibleRows;
        return;
      }
    }
  }

  public final void addItem(String caption, String value) {
    this.items.addElement(new ListItem(value, caption));
    this.visibleRows = this.pageSize > this.items.size() ? this.items.size() : this.pageSize;
  }

  public final void clearItems() {
    // Selection and scrolling restart at the first entry, as after layout; visibleRows keeps its
    // value until the next addItem.
    this.items.removeAllElements();
    this.selectedIndex = 0;
    this.topIndex = 0;
  }

  @Override
  public final void update(long interval) {}

  @Override
  public final boolean handleKey(int key) {
    // When the list opens upwards, up and down are swapped
    if (this.expanded && this.openUpwards) {
      if (key == KeyCodes.UP) {
        key = KeyCodes.DOWN;
      } else if (key == KeyCodes.DOWN) {
        key = KeyCodes.UP;
      }
    }

    if (key == KeyCodes.SELECT) {
      // SELECT is consumed whether the list was open or closed.
      this.expanded = !this.expanded;
      return true;
    } else if (key == KeyCodes.UP) {
      // When the list is closed, UP falls through to return false, so the caller can handle the
      // key.
      if (this.expanded) {
        --this.selectedIndex;
        if (this.selectedIndex < 0) {
          this.selectedIndex = 0;
        }

        if (this.selectedIndex < this.topIndex) {
          this.topIndex = this.selectedIndex;
        }

        return true;
      }
    } else if (key == KeyCodes.DOWN && this.expanded) {
      ++this.selectedIndex;
      if (this.selectedIndex >= this.items.size()) {
        // This clamps at the last item. On an empty list it leaves selectedIndex at -1.
        this.selectedIndex = this.items.size() - 1;
      }

      if (this.selectedIndex >= this.topIndex + this.visibleRows) {
        // Scrolls so the selection becomes the last visible row. Example: topIndex 0 with 4 rows
        // visible, moving to index 4 gives topIndex 1.
        this.topIndex = this.selectedIndex - this.visibleRows + 1;
      }

      return true;
    }

    return false;
  }

  @Override
  public final void paint(Graphics g) {
    int boxTop;
    GfxUtil.fillPanel(g, 0, this.y, AppSettings.backgroundColor, AppSettings.font.getLineHeight());
    int listX = this.x;
    boxTop = this.y;
    // boxY is the top of the closed box, one row lower when a title is set; boxTop ends up at the
    // same value and the box is drawn there.
    int boxY = this.y + (this.title.equals("") ? 0 : AppSettings.font.getLineHeight());
    int boxWidth = this.width;
    int itemHeight = AppSettings.font.getLineHeight();

    if (!this.title.equals("")) {
      AppSettings.headerFont.drawString(g, this.title, this.x + this.width / 2, this.y, Graphics.HCENTER);
      boxTop += itemHeight;
    }

    GfxUtil.fillPanel(g, this.x, boxTop, this.width, (this.visibleRows + 1) * AppSettings.font.getLineHeight());
    g.setColor(AppSettings.fillColors[AppSettings.themeIndex]);
    GfxUtil.fillRect(g, listX, boxTop, boxWidth, itemHeight);
    // The highlight covers only the caption width plus the inset, not the whole box.
    if (this.selected && this.selectedIndex >= 0 && this.items.size() > 0) {
      g.setColor(AppSettings.highlightColors[AppSettings.themeIndex]);
      GfxUtil.fillRect(g, listX, boxTop, this.font.stringWidth(((ListItem) this.items.elementAt(this.selectedIndex)).caption) + textInset, itemHeight);
    }

    g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
    GfxUtil.drawRect(g, listX, boxTop, boxWidth, itemHeight);

    if (this.items != null && this.items.size() > 0) {
      if (this.selectedIndex >= 0) {
        this.font.drawString(g, ((ListItem) this.items.elementAt(this.selectedIndex)).caption, listX + textInset, boxTop, Graphics.TOP | Graphics.LEFT);
      }

      if (this.selected) {
        g.setColor(highlightColor);
        GfxUtil.drawRect(g, listX + 1, boxTop + 1, boxWidth - 1, itemHeight - 1);
      }

      g.setColor(this.borderColor);
      // Square behind the arrow at the right end of the box, inset by 3 pixels. With itemHeight
      // 16, it is a 13-pixel square starting 13 pixels from the right edge.
      GfxUtil.fillRect(g, listX + boxWidth - itemHeight + 3, boxTop + 2, itemHeight - 3, itemHeight - 3);
      GfxUtil.drawIcon(g, AppSettings.arrowIcon, listX + boxWidth - itemHeight + 3 + (itemHeight - 3 >> 1), boxTop + 2 + (itemHeight - 3 >> 1), Graphics.VCENTER | Graphics.HCENTER);
      int row;
      if (this.expanded) {
        if (this.openUpwards) {
          // boxTop moves one row above the box, so the first visible item is drawn directly above
          // the box and later items are drawn further up.
          int dropdownY = boxTop -= itemHeight;
          g.setColor(AppSettings.fillColors[AppSettings.themeIndex]);
          // With boxTop already one row above the box, this fill spans visibleRows rows and ends
          // exactly at the box's top edge.
          GfxUtil.fillRect(g, listX, boxTop - itemHeight * this.visibleRows + itemHeight, boxWidth, itemHeight * this.visibleRows);

          for (row = this.topIndex; row < this.topIndex + this.visibleRows && row < this.items.size(); ++row) {
            if (row == this.selectedIndex) {
              g.setColor(AppSettings.highlightColors[AppSettings.themeIndex]);
              // boxY is still the box top, so offset k from topIndex lands at boxY -
              // itemHeight*(k+1), the same row where that caption is drawn.
              GfxUtil.fillRect(g, listX, boxY - itemHeight * (this.selectedIndex - this.topIndex + 1), boxWidth, itemHeight);
            }

            this.font.drawString(g, ((ListItem) this.items.elementAt(row)).caption, listX + textInset, dropdownY, Graphics.TOP | Graphics.LEFT);
            dropdownY -= itemHeight;
          }

          if (this.visibleRows < this.items.size()) {
            // The list grows upwards, so the position given is the count of items hidden beyond
            // the window. Example: 10 items, 4 visible and topIndex 0 give 6.
            GfxUtil.drawScrollbar(g, this.x + this.width - AppSettings.scrollbarWidth + 1, boxY - itemHeight * this.visibleRows + 1, this.height - this.font.getLineHeight(), this.items.size(), this.visibleRows, this.items.size() - this.topIndex - this.visibleRows, this.font.getLineHeight());
          }

          g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
          GfxUtil.drawRect(g, listX, boxY - itemHeight * this.visibleRows, boxWidth, itemHeight * this.visibleRows);
        } else {
          // The downward dropdown starts one row below the box. Here the selection is marked with
          // the cursor icon instead of a fill.
          int dropdownY = boxTop + itemHeight;
          g.setColor(AppSettings.fillColors[AppSettings.themeIndex]);
          GfxUtil.fillRect(g, listX, dropdownY, boxWidth, itemHeight * this.visibleRows);

          for (row = this.topIndex; row < this.topIndex + this.visibleRows && row < this.items.size(); ++row) {
            if (row == this.selectedIndex) {
              GfxUtil.drawIcon(g, AppSettings.cursorIcon, listX, dropdownY, Graphics.TOP | Graphics.LEFT);
            }

            this.font.drawString(g, ((ListItem) this.items.elementAt(row)).caption, listX + textInset, dropdownY, Graphics.TOP | Graphics.LEFT);
            dropdownY += itemHeight;
          }

          if (this.visibleRows < this.items.size()) {
            // The scrollbar position is simply topIndex, because rows are drawn in index order
            // going down the screen.
            GfxUtil.drawScrollbar(g, this.x + this.width - AppSettings.scrollbarWidth + 1, boxY + this.font.getLineHeight() + 1, this.height - this.font.getLineHeight(), this.items.size(), this.visibleRows, this.topIndex, this.font.getLineHeight());
          }

          g.setColor(AppSettings.borderColors[AppSettings.themeIndex]);
          GfxUtil.drawRect(g, listX, boxY + itemHeight, boxWidth, itemHeight * this.visibleRows);
        }
      }
    }

    GfxUtil.resetClip(g);
  }
}
