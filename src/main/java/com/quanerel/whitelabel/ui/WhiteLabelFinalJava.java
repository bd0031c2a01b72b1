/*
 * Draws a download indicator onto a Canvas and maps content rectangles into target rectangles.
 * drawDownload makes three strokes of width 6: a circle inset inside frame in baseColor, a square
 * in the middle in accentColor, and a round-capped accentColor arc on that same circle whose
 * length depends on totalProgress. Each coordinate is a fraction of frame's width or height, so
 * the drawing follows frame's size. The Paint, RectF and Path objects come from CacheForDownload
 * and are reused by every call, which resets or sets each one before drawing with it.
 */
package com.quanerel.whitelabel.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class WhiteLabelFinalJava {

    public static void drawDownload(Canvas canvas, RectF frame, float totalProgress, int baseColor, int accentColor) {
        // Local Variables
        Paint paint = CacheForDownload.getPaint();
        RectF ovalRect = CacheForDownload.getOvalRect();
        // For a 0,0,240,240 frame: left = floor(13.9992+0.1)+0.4 = 14.4, top =
        // floor(13.0008+0.2)+0.3 = 13.3, right = floor(226.0008-0.1)+0.6 = 225.6, bottom =
        // floor(225)+0.5 = 225.5.
        ovalRect.set(frame.left + (float) Math.floor(frame.width() * 0.05833F + 0.1F) + 0.4F, frame.top + (float) Math.floor(frame.height() * 0.05417F + 0.2F) + 0.3F, frame.left + (float) Math.floor(frame.width() * 0.94167F - 0.1F) + 0.6F, frame.top + (float) Math.floor(frame.height() * 0.9375F) + 0.5F);
        Path ovalPath = CacheForDownload.getOvalPath();
        ovalPath.reset();
        ovalPath.addOval(ovalRect, Path.Direction.CW);

        // The shared paint is reset before each shape, so the round cap set for the arc does not
        // carry into the next call's circle.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(6F);
        paint.setStrokeMiter(10);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(baseColor);
        canvas.drawPath(ovalPath, paint);
        canvas.restore();

        // Rectangle Drawing
        RectF rectangleRect = CacheForDownload.getRectangleRect();
        // For a 240×240 frame at the origin this gives left 81.1, top 80, right 160, bottom 158.9,
        // roughly the middle third.
        rectangleRect.set(frame.left + (float) Math.floor(frame.width() * 0.3375F + 0.4F) + 0.1F, frame.top + (float) Math.floor(frame.height() * 0.33333F + 0.5F), frame.left + (float) Math.floor(frame.width() * 0.66667F + 0.5F), frame.top + (float) Math.floor(frame.height() * 0.6625F - 0.4F) + 0.9F);
        Path rectanglePath = CacheForDownload.getRectanglePath();
        rectanglePath.reset();
        rectanglePath.moveTo(rectangleRect.left, rectangleRect.top);
        rectanglePath.lineTo(rectangleRect.right, rectangleRect.top);
        rectanglePath.lineTo(rectangleRect.right, rectangleRect.bottom);
        rectanglePath.lineTo(rectangleRect.left, rectangleRect.bottom);
        rectanglePath.close();

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(6F);
        paint.setStrokeMiter(10);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(accentColor);
        canvas.drawPath(rectanglePath, paint);
        canvas.restore();

        // Oval 3 Drawing
        RectF oval3Rect = CacheForDownload.getOval3Rect();
        // These are the same bounds as the first circle, so the arc runs along its outline.
        oval3Rect.set(frame.left + (float) Math.floor(frame.width() * 0.05833F + 0.1F) + 0.4F, frame.top + (float) Math.floor(frame.height() * 0.05417F + 0.2F) + 0.3F, frame.left + (float) Math.floor(frame.width() * 0.94167F - 0.1F) + 0.6F, frame.top + (float) Math.floor(frame.height() * 0.9375F) + 0.5F);
        Path oval3Path = CacheForDownload.getOval3Path();
        oval3Path.reset();

        float oval3StartAngle = 0F - 90;
        float oval3SweepAngle = totalProgress + 90;
        // With start -90 (the top) and sweep parameter totalProgress+90, the drawn sweep is
        // -totalProgress, plus ceil(totalProgress/360)*360 when totalProgress > 0. For example, 90
        // gives 270 degrees clockwise from the top, 10 gives 350, and 0 or 360 give an empty arc.
        oval3Path.addArc(oval3Rect, oval3StartAngle, -oval3StartAngle - oval3SweepAngle + (-oval3SweepAngle < oval3StartAngle ? (float) Math.ceil((oval3SweepAngle + oval3StartAngle) / 360) * 360 : 0));

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(6F);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeMiter(10);
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(accentColor);
        canvas.drawPath(oval3Path, paint);
        canvas.restore();
    }

    public static void resizingBehaviorApply(ResizingBehavior behavior, RectF rect, RectF target, RectF result) {
        // rect.equals(null) returns false, so a null target still reaches the second test, and
        // result becomes a copy of rect.
        if (rect.equals(target) || target == null) {
            result.set(rect);
            return;
        }


        if (behavior == ResizingBehavior.Stretch) {
            result.set(target);
            return;
        }

        // The ratios are target over rect: for a 100×50 rect and a 200×200 target, xRatio is 2 and
        // yRatio is 4.
        float xRatio = Math.abs(target.width() / rect.width());
        float yRatio = Math.abs(target.height() / rect.height());
        float scale = 0F;

        switch (behavior) {
            case AspectFit:
                scale = Math.min(xRatio, yRatio);
                break;
            case AspectFill:
                scale = Math.max(xRatio, yRatio);
                break;
            case Center:
                scale = 1F;
                break;
            default:
                break;
        }


        // Continuing the example, AspectFit scales by 2 to 200×100, AspectFill by 4 to 400×200,
        // and Center keeps 100×50.
        float newWidth = Math.abs(rect.width() * scale);
        float newHeight = Math.abs(rect.height() * scale);
        // The scaled size is always centred on target's centre, so with AspectFill it can reach
        // past target's edges.
        result.set(target.centerX() - newWidth / 2, target.centerY() - newHeight / 2, target.centerX() + newWidth / 2, target.centerY() + newHeight / 2);
    }

    public enum ResizingBehavior {
        AspectFit, /// The content is proportionally resized to fit into the target rectangle.
        AspectFill, /// The content is proportionally resized to completely fill the target rectangle.
        Stretch, /// The content is stretched to match the entire target rectangle.
        Center /// The content is centered in the target rectangle, but it is NOT resized

    }

    /**
     * One static set of drawing objects is shared by every drawDownload call, which overwrites
     * them each time instead of allocating new ones.
     */
    private static class CacheForDownload {
        private static Paint paint = new Paint();
        private static RectF ovalRect = new RectF();
        private static Path ovalPath = new Path();
        private static RectF rectangleRect = new RectF();
        private static Path rectanglePath = new Path();
        private static RectF oval3Rect = new RectF();
        private static Path oval3Path = new Path();

        static Path getOval3Path() {
            return oval3Path;
        }

        static RectF getOval3Rect() {
            return oval3Rect;
        }

        static Path getOvalPath() {
            return ovalPath;
        }

        static RectF getOvalRect() {
            return ovalRect;
        }

        static Paint getPaint() {
            return paint;
        }

        static Path getRectanglePath() {
            return rectanglePath;
        }

        static RectF getRectangleRect() {
            return rectangleRect;
        }
    }
}
