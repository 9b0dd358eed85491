package cc.pelbedor.locker;

/**
 * Screen area of the lock page's notification list, in pixels.
 */
public class DisplayRect {
    public int left;
    public int top;
    public int width;
    public int height;

    public DisplayRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
