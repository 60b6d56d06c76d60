/*
 * Keeps a stack of scenes and forwards keys, ticks and painting to the current one. push only
 * displays the first scene, so later scenes must be shown explicitly; back shows the scene below
 * the current one before dropping the top. An idle timer, restarted by every key, blanks the
 * screen once it runs out. rotate swaps the logical screen size and lays out every stacked scene
 * again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ScreenManager {
    public MIDlet midlet;
    private Vector screens;
    public Scene current;
	/**
	 * Idle milliseconds left before blanking; 600000 is ten minutes.
	 */
	private int sleepTimer = 600000;

    public ScreenManager() {
        this.screens = new Vector();
    }

    public ScreenManager(MIDlet midlet) {
        this();
        this.midlet = midlet;
    }

    /**
     * Sets the logical screen size; while the screen is turned (orientation 1) width and height
     * trade places.
     */
    public static void resize(int width, int height) {
        AppSettings.screenWidth = AppSettings.orientation == 1 ? height : width;
        AppSettings.screenHeight = AppSettings.orientation == 1 ? width : height;
    }
	
	public final void rotate() {
		// Entering orientation 1 rotates shared images and fonts by 90 degrees and returning to 0
		// rotates them by 270, undoing the turn; a failure skips the remaining rotations, but the
		// layout below still runs.
		if (AppSettings.orientation == 0) AppSettings.orientation = 1;
		else AppSettings.orientation = 0;
		int tmp = AppSettings.screenHeight;
		AppSettings.screenHeight = AppSettings.screenWidth;
		AppSettings.screenWidth = tmp;
		try {
			AppSettings.bannerImage = GfxUtil.rotateImage(AppSettings.bannerImage, AppSettings.orientation == 0 ? 270 : 90);
			AppSettings.leftIcon = GfxUtil.rotateImage(AppSettings.leftIcon, AppSettings.orientation == 0 ? 270 : 90);
			AppSettings.rightIcon = GfxUtil.rotateImage(AppSettings.rightIcon, AppSettings.orientation == 0 ? 270 : 90);
			AppSettings.smallFont.rotate(AppSettings.orientation == 0 ? 270 : 90);
			AppSettings.font.rotate(AppSettings.orientation == 0 ? 270 : 90);
			AppSettings.labelFont.rotate(AppSettings.orientation == 0 ? 270 : 90);
		}
		catch (Exception e) {
		}
		// Every stacked scene, not only the current one, is laid out again for the new size.
		for (int i = 0; i < screens.size(); i++) {
			Scene s = (Scene) screens.elementAt(i);
			s.layoutButtons();
			s.onEnter();
			if (s.dialog != null) {
				s.dialog.relayout();
			}
			for (int j = 0; j < s.widgets.size(); j++) {
				Widget w = (Widget) s.widgets.elementAt(j);
				if (w instanceof PageView) {
					((PageView) w).rotate(AppSettings.orientation == 0 ? 270 : 90);
				}
				else if (w instanceof PageList) {
					((PageList) w).rotate(AppSettings.orientation == 0 ? 270 : 90);
				}
			}
		}
		AppSettings.repaintNeeded = true;
	}

    public final void push(Scene screen) {
        screens.addElement(screen);
        // Only the first pushed scene becomes current automatically.
        if (screens.size() == 1) {
            show(screen);
        }
    }
	
	public final void dropBottom(int num) {
		if (screens.size() > 0)
			screens.removeElementAt(0);
	}

    public final void show(Scene screen) {
        // Only the current scene is active, and each show restarts its transition.
        if (current != null) current.active = false;
        current = screen;
        if (current != null) {
            current.active = true;
            current.transition.start();
        }
    }

    public final Scene previous() {
        Scene result = null;
        if (current != null) {
            int idx = screens.indexOf(current);
            // With [A, B, C] and C current this gives B; with A current, or with current missing
            // from the stack (indexOf -1), it wraps to the last element, C.
            if (idx - 1 >= 0) result = (Scene) screens.elementAt(idx - 1);
            else result = (Scene) screens.lastElement();
        }
        else if (screens.size() > 0) result = (Scene) screens.lastElement();
        return result;
    }

    public final void back() {
        if (current != null && screens.size() > 1) {
            Scene prev = previous();
            if (prev != null) show(prev);
            // Removes the top element after showing the previous scene, which presumes the current
            // scene is on top.
            screens.removeElementAt(screens.size() - 1);
        }
    }

    public final void dispatchKey(int key) {
        current.handleKey(key);
		// Every key press restarts the idle timer; current must not be null here.
		sleepTimer = 600000;
    }
	
    public void tick(long ms) {
		// Counting stops once the timer is negative, and the screen stays black until the next
		// key.
		if (sleepTimer >= 0) sleepTimer -= ms;
        if (current != null) {
            current.update(ms);
        }
    }

    public void paint(Graphics g) {
        if (current != null) {
            current.drawScene(g);
        }
		// Blanking paints over the scene after it has drawn, so scenes keep updating underneath.
		if (sleepTimer < 0) {
			g.setColor(0, 0, 0);
			GfxUtil.fillRect(g, 0, 0, AppSettings.screenWidth, AppSettings.screenHeight);
		}
    }
}
