package ie.welsavik.mylottouk.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview).
 */
public class GraphicOverlay extends View {
    /**
     * Guards the preview size, facing and graphics set, because add(), clear() and
     * setCameraInfo() may run off the UI thread while onDraw() reads them.
     */
    private final Object lock = new Object();
    private int previewWidth;
    private float widthScaleFactor = 1.0f;
    private int previewHeight;
    private float heightScaleFactor = 1.0f;
    private int facing = 0;
    private Set<Graphic> graphics = new HashSet<>();
    private Paint paint = new Paint();

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
     * this and implement the {Graphic#draw(Canvas)} method to define the graphics element.
     */
    public static abstract class Graphic {
        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate() rather than invalidate() so this can be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * Adds a graphic to the overlay.
     */
    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Sets the camera attributes for preview size and facing direction.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    /**
     * Draws the overlay with its associated graphic objects.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Scale factors change only once a preview size is known; until then they stay 1.0,
            // which also avoids dividing by zero. A 1080-px canvas over a 720-px preview gives
            // 1.5.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                widthScaleFactor = (float) canvas.getWidth() / (float) previewWidth;
                heightScaleFactor = (float) canvas.getHeight() / (float) previewHeight;
            }

            // Drawn under the lock so add() and clear() cannot change the set mid-iteration;
            // HashSet order means graphics draw in no fixed order.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
