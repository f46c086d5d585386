/*
 * Holds fixed printer command byte sequences as public constants for building print jobs.
 */
package app.mobile.print;

public class EscPosCommands {
    /**
     * Each constant is a single shared array, so writing into one changes that command for every
     * later user.
     */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    public static final byte[] BOLD_ON = {0x1B, 0x45, 0x01};
    public static final byte[] BOLD_OFF = {0x1B, 0x45, 0x00};
    public static final byte[] CHAR_SIZE_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] DOUBLE_HEIGHT = {0x1B, 0x21, 0x10};
    public static final byte[] DOUBLE_WIDTH_HEIGHT = {0x1D, 0x21, 0x11};
    public static final byte[] INIT = {0x1B, 0x40};
    public static final byte[] LINE_FEED = {0x0A};
    public static final byte[] UNDERLINE_ON = {0x1B, 0x2D, 0x02};
    public static final byte[] UNDERLINE_OFF = {0x1B, 0x2D, 0x00};
    public static final byte[] DEFAULT_LINE_SPACING = {0x1B, 0x32};
    public static final byte[] ESC_N_CONFIG = {0x1B, 0x4E, 0x03, 0x01};
    public static final byte [] LOGO_CMD = { 0x1F, 0x1B, 0x1F, (byte)0xFA, 0x00 };
}
