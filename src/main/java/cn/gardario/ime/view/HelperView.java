/*
 * Draws a one-row strip of equal-width text buttons and commits the tapped label as text. The
 * labels depend on a mode: URL fragments, mail domains, digits or symbols. The mode comes from a
 * layout attribute or from setMode. Drawing goes through a cached bitmap: touches and mode changes
 * set flags, and onDraw repaints the cache only when a flag is set or no cache exists.
 * onSizeChanged drops the cache so it is rebuilt at the new size.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.gardario.ime.InputController;
import cn.gardario.ime.util.DisplayUtils;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

public class HelperView extends View {

    /**
     * Label sets for each mode. The strip width is split evenly by array length, so adding an
     * entry narrows every band, both when drawing and when hit-testing touches.
     */
    private final static String[] urlTokens = { "https://", "www.", ".com", ".cn", ".net", ".org" };
    private final static String[] mailDomains = { "qq", "126", "163", "gmail", "sina" };
    private final static String[] digitKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
    private final static String[] symbolKeys = { "!", "@", "#", "$", "%", "^", "&", "*", "(", ")" };

    private HelperMode mode = HelperMode.WWW;
    private Paint paint;
    /**
     * X of the finger while pressed, or -1 for none. -1 lies left of every band, whose lower bound
     * is at least 0, so nothing is highlighted.
     */
    private float touchX = -1;
    private float textBaseline;
    private float barHeight;
    private int textHeight;
    /**
     * Set by every touch event so the next onDraw repaints the cache with the new highlight.
     */
    private boolean redrawPending;
    private int fontHeight;
    private boolean modeChanged;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private Bitmap dividerBitmap;
    private int textColor;
    private int preTextColor;
    private int borderColor;

    public HelperView(Context context) {
        this(context, null, 0);
    }

    public HelperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the mode attribute is read. The integer, defaulting to WWW's ordinal, is mapped
        // through HelperMode.fromValue.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelperView, defStyle, 0);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
            case R.styleable.HelperView_mode:
                mode = HelperMode.fromValue(a.getInt(attr, HelperMode.WWW.ordinal()));
            }
        }
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontHeight = context.getResources().getDimensionPixelSize(R.dimen.composing_font_height);
        paint.setTextSize(fontHeight);
        // The strip is ten elevenths of the top bar dimension, so 44 px gives 40 px, and onMeasure
        // uses this as the view's height. With text size 30 and ascent -28, the baseline below is
        // then (40 - 30) / 2 + 28 = 33.
        barHeight = getResources().getDimension(R.dimen.top_bar_hight) * 10 / 11;
        // 计算baseline的默认公式
        textBaseline = (int) ((barHeight - paint.getTextSize()) / 2 - paint.ascent());

        textColor = context.getResources().getColor(R.color.ime_helper_view_text_color);
        preTextColor = context.getResources().getColor(R.color.associate_txt_pre);
        // 给helper view区域添加上下分割线
        borderColor = context.getResources().getColor(R.color.helpview_bounder_line);
        paint.setColor(textColor);

        touchX = -1f;
        // Text block height from ascent to descent, used to centre the divider bitmap vertically
        // in each band.
        textHeight = (int) Math.abs(paint.ascent() - paint.descent());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = textHeight;
        dividerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vertical_deliver, options);
    }

    /**
     * Repaints the whole cache canvas: it clears it, draws top and bottom border lines, then walks
     * the items left to right. It translates the canvas by one band width per item, so each label
     * is drawn at band-local coordinates. Example: width 1080 with six URL tokens gives bands of
     * 180 px, and a touch at x = 400 falls in band 2 (360 to 540), which gets the highlight fill.
     * The save/restore pair undoes the accumulated translation.
     */
    private void drawItems(Canvas canvas, String[] items) {
        if (canvas != null && !StringUtils.isEmpty(items)) {
            // CLEAR mode wipes the previous frame's pixels, including an old highlight, because
            // the same cache bitmap is reused between draws.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.save();

            // 给helper view区域添加上下分割线
            paint.setColor(borderColor);
            canvas.drawLine(0, 0, getWidth(), 0, paint);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);

            int itemCount = items.length;
            float itemWidth = (float) (getWidth()) / itemCount;
            paint.setColor(textColor);
            paint.setTextSize(fontHeight);
            for (int i = 0; i < itemCount; i++) {
                // Both comparisons are strict, so a touch exactly on a band edge highlights
                // nothing. The same test decides the commit in onTouchEvent.
                if (i * itemWidth < touchX && touchX < (i + 1) * itemWidth) {
                    paint.setColor(preTextColor);
                    // Drawn at x = 0 because the canvas is already translated to this band's left
                    // edge.
                    canvas.drawRect(0, 0, itemWidth, getHeight(), paint);
                    paint.setColor(textColor);
                }
                if (items[i].length() > 0) {
                    // Non-empty labels use a font 4 dp smaller than the base size, and textX
                    // centres the measured label within the band.
                    paint.setTextSize(fontHeight - DisplayUtils.dpToPx(4f));
                    float textX = (itemWidth - paint.measureText(items[i])) / 2;
                    canvas.drawText(items[i], textX, textBaseline, paint);
                } else {
                    paint.setTextSize(fontHeight);
                    float textX = (itemWidth - paint.measureText(items[i])) / 2;
                    canvas.drawText(items[i], textX, textBaseline, paint);
                }

                // After moving to the next band's left edge the divider is drawn there, so each
                // divider marks the right boundary of the item just drawn.
                canvas.translate(itemWidth, 0);
                if (dividerBitmap != null && !dividerBitmap.isRecycled()) {
                    canvas.drawBitmap(dividerBitmap, 0, (getHeight() - textHeight) / 2, paint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * 得到的是当前的模式
     * @return mode : HelperMode
     */
    public final HelperMode getMode() {
        return mode;
    }

    public final float getBarHeight() {
        return barHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cache is rebuilt when a touch flagged it, when none exists yet, or when modeChanged
        // is set. Otherwise the previous bitmap is copied to the screen unchanged.
        if (redrawPending || cacheBitmap == null || modeChanged) {
            redrawPending = false;
            if (cacheBitmap == null || cacheCanvas == null || cacheBitmap.getWidth() != getWidth() || cacheBitmap.getHeight() != getHeight()) {
                // Dimensions are clamped to at least 1 because createBitmap rejects a zero width
                // or height, which the view can have before layout.
                cacheBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            }
            switch (mode) {
            case WWW:
                drawItems(cacheCanvas, urlTokens);
                break;
            case MAIL:
                drawItems(cacheCanvas, mailDomains);
                break;
            case PASSWORD:
                drawItems(cacheCanvas, digitKeys);
                break;
            case PASSWORD_SHIFT:
                drawItems(cacheCanvas, symbolKeys);
                break;
            }
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, paint);
    }

    /**
     * Takes the full width offered by the parent but ignores the height spec, always measuring
     * barHeight tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // XXX: barHeight could be large enough?
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) barHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cache forces the next onDraw to allocate a bitmap matching the new size.
        cacheBitmap = null;
        cacheCanvas = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event records its x and requests a repaint, so the highlight follows the finger
        // during moves.
        touchX = event.getX();
        redrawPending = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            // Cancelled or outside gestures commit nothing and clear the highlight.
            touchX = -1;
            break;

        case MotionEvent.ACTION_UP:
            // On release, the band under the finger is found with the same strict test as in
            // drawing, and its label is committed through InputController. A release on a band
            // edge or beyond the width commits nothing.
            float touchTempX = event.getX();
            int itemCount;
            float itemWidth;
            switch (mode) {
            case WWW:
                itemCount = urlTokens.length;
                // Float division, as in drawing, so the band committed is the one highlighted.
                itemWidth = (float) getWidth() / itemCount;
                for (int i = 0; i < itemCount; ++i) {
                    if (i * itemWidth < touchTempX && touchTempX < (i + 1) * itemWidth) {
                        InputController.getInstance().commitText(urlTokens[i]);
                        break;
                    }
                }
                break;

            case MAIL:
                itemCount = mailDomains.length;
                itemWidth = (float) getWidth() / itemCount;
                for (int i = 0; i < itemCount; ++i) {
                    if (i * itemWidth < touchTempX && touchTempX < (i + 1) * itemWidth) {
                        InputController.getInstance().commitText(mailDomains[i]);
                        break;
                    }
                }
                break;

            case PASSWORD:
                itemCount = digitKeys.length;
                itemWidth = (float) getWidth() / itemCount;
                for (int i = 0; i < itemCount; ++i) {
                    if (i * itemWidth < touchTempX && touchTempX < (i + 1) * itemWidth) {
                        InputController.getInstance().commitText(digitKeys[i]);
                        break;
                    }
                }
                break;

            case PASSWORD_SHIFT:
                itemCount = symbolKeys.length;
                itemWidth = (float) getWidth() / itemCount;
                for (int i = 0; i < itemCount; ++i) {
                    if (i * itemWidth < touchTempX && touchTempX < (i + 1) * itemWidth) {
                        InputController.getInstance().commitText(symbolKeys[i]);
                        break;
                    }
                }
                break;
            }
            // Clearing touchX after the commit lets the repaint requested below remove the
            // highlight.
            touchX = -1;
            break;
        }
        invalidate();
        // Every event is consumed, so this view keeps receiving the rest of a gesture after its
        // down.
        return true;
    }

    /**
     * Switches the label set and clears any highlight left from the old mode before repainting.
     */
    public void setMode(HelperMode mode) {
        touchX = -1f;
        this.mode = mode;
        modeChanged = true;
        invalidate();
    }
}
