package unnamed;

/**
 * Key codes of the handset. They start as the common codes; reset switches to the codes of phones
 * whose select key sends -20.
 */
public final class KeyCodes
{
    public static int UP = -1;
    public static int DOWN = -2;
    public static int LEFT = -3;
    public static int RIGHT = -4;
    public static int FIRE = -5;
    public static int SELECT = -5;
    public static int LEFT_SOFT = -6;
    public static int RIGHT_SOFT = -7;

    /**
     * The clear key, which, like the soft keys, never opens a text form.
     */
    public static int CLEAR = -8;

    /**
     * 0 until the first key press, then the key mode: 1 for the common codes, 2 after reset.
     */
    public static int state = 0;

    /**
     * These phones send -21 and -22 for the soft keys, which MainCanvas turns into LEFT_SOFT and
     * RIGHT_SOFT, so the soft keys get codes that the phones themselves never send.
     */
    public static void reset()
    {
        UP = -1;
        DOWN = -6;
        LEFT = -2;
        RIGHT = -5;
        FIRE = -20;
        SELECT = -20;
        LEFT_SOFT = -1021;
        RIGHT_SOFT = -1022;
    }
}
