package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorSelectionListener;

/**
 * Stand-in for the colour picker library's view, which no registry here serves: `density` hue
 * swatches laid out as petals around a centre that shows the selected colour. A tap on a
 * swatch selects it and tells the listener.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer[] colors = new Integer[0];
    private int selectedColor;
    private ColorSelectionListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1, 1});
        }
        invalidate();
    }

    public Integer[] getAllColors() {
        return colors;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(ColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /** The centre and radius of swatch i: {x, y, radius}. */
    private float[] swatch(int i) {
        float ring = getWidth() * 0.35f;
        double angle = 2 * Math.PI * i / colors.length;
        return new float[]{getWidth() / 2f + ring * (float) Math.cos(angle),
                getHeight() / 2f + ring * (float) Math.sin(angle),
                ring * (float) Math.sin(Math.PI / colors.length) * 0.9f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle(canvas, getWidth() / 2f, getHeight() / 2f, getWidth() * 0.15f, selectedColor, true);
        for (int i = 0; i < colors.length; i++) {
            float[] s = swatch(i);
            circle(canvas, s[0], s[1], s[2], colors[i], colors[i] == selectedColor);
        }
    }

    /** A filled circle, ringed in dark grey when outlined, so that white shows on white too. */
    private void circle(Canvas canvas, float x, float y, float radius, int color, boolean outlined) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        if (outlined) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < colors.length; i++) {
                float[] s = swatch(i);
                if (Math.hypot(event.getX() - s[0], event.getY() - s[1]) <= s[2]) {
                    setSelectedColor(colors[i]);
                    if (listener != null) {
                        listener.onColorChanged(colors[i]);
                    }
                }
            }
        }
        return true;
    }
}
