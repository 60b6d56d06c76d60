package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Settings and state shared by every scene: screen size and orientation, fonts, images, colours,
 * server addresses, the licence times and the snowflakes.
 */
public final class AppSettings
{
    public static String appVersion = "";
    public static Canvas canvas;

    /**
     * idPrefix starts the program's id; appKey names the store that keeps the key mode.
     */
    public static String idPrefix = "BT";
    public static String appKey = "app";

    public static String[] baseUrls = {"http://localhost:8080", "http://127.0.0.1:8080"};
    public static String pathSuffix = "/CheckVersion.aspx";

    /**
     * Indices into baseUrls: the menu's connection and version checks, the pages, and the expiry
     * check. urlRetries counts the addresses a page has tried.
     */
    public static int serverIndex = 0;
    public static int urlIndex = 0;
    public static int urlRetries = 0;
    public static int expiryState = 0;

    /**
     * Licence times as yyyymmdd: from the connection check, and from the expiry check.
     */
    public static int startTime;
    public static int endTime;
    public static int currentTime;
    public static int expiryTime;

    public static boolean busy = false;
    public static boolean keysLocked = false;
    public static boolean repaintNeeded = false;

    public static int frameDelay = 50;

    public static int orientation = 0;
    public static int screenWidth = 240;
    public static int screenHeight = 320;

    public static BitmapFont font = new BitmapFont("/font/13.png", "/font/13.dat", 0x3a0a1e);
    public static BitmapFont smallFont = new BitmapFont("/font/13.png", "/font/13.dat", 0x1d4e89);
    public static BitmapFont labelFont = new BitmapFont("/font/13.png", "/font/13.dat", 0xa3124a);

    /**
     * The same font as labelFont, so that ScreenManager.rotate turns it with the others.
     */
    public static BitmapFont headerFont = labelFont;

    public static int headerHeight = font.getLineHeight();
    public static int footerHeight = font.getLineHeight();
    public static int scrollbarWidth = 4;

    public static int backgroundColor = 0xffffff;
    public static int[] palette = {0xffe6ee};
    public static int paletteIndex = 0;
    public static int[] fillColors = {0xffffff};
    public static int[] borderColors = {0xa3124a};
    public static int[] highlightColors = {0xf8bbd0};
    public static int[] frameColors = {0xf48fb1};
    public static int themeIndex = 0;

    public static Image bannerImage = GfxUtil.loadImage("/img/banner.png");
    public static Image barImage = GfxUtil.loadImage("/img/bar.png");
    public static Image leftIcon = GfxUtil.loadImage("/img/left.png");
    public static Image rightIcon = GfxUtil.loadImage("/img/right.png");
    public static Image prevIcon = GfxUtil.loadImage("/img/prev.png");
    public static Image nextIcon = GfxUtil.loadImage("/img/next.png");
    public static Image centerIcon = GfxUtil.loadImage("/img/center.png");
    public static Image bottomIcon = GfxUtil.loadImage("/img/bottom.png");
    public static Image snowImage = GfxUtil.loadImage("/img/snow.png");
    public static Image snowImageAlt = GfxUtil.loadImage("/img/snow2.png");
    public static ImageHolder arrowIcon = new ImageHolder(GfxUtil.loadImage("/img/arrow.png"));
    public static ImageHolder cursorIcon = new ImageHolder(GfxUtil.loadImage("/img/cursor.png"));

    /**
     * Flakes start below the screen so the first paint places each one at random.
     */
    public static int flakeCount = 12;
    public static int[] flakeX = new int[flakeCount];
    public static int[] flakeY = new int[flakeCount];
    public static int[] flakeFrame = new int[flakeCount];
    public static int[] flakeKind = new int[flakeCount];
    public static int[] flakeWave = {1, 1, 1, 0, 0, -1, -1, -1, 0, 0};

    static
    {
        for (int i = 0; i < flakeCount; i++)
        {
            flakeY[i] = Integer.MAX_VALUE;
            flakeKind[i] = i % 2;
        }
    }
}
